/*
 * ListView adapter that shows one poster image per ExamEntity. Each row's image is sized to the
 * screen width minus 20dp with a height one third of that width, then filled by Glide from the
 * poster address with a default image while loading or on failure. Rows are recycled through a
 * ViewHolder kept as the row view's tag.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.ExamEntity;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

/**
 * 考试海报列表适配器
 */
public class ExamAdapter extends BaseAdapter {

    private Context ctx;
    private List<ExamEntity> fusionProInfos;
    private LayoutInflater inflater;

    public ExamAdapter(Context ctx, List<ExamEntity> fusionProInfos) {
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return fusionProInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fusionProInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry skips binding, so a recycled row keeps its previous image.
        ExamEntity fusionProInfo = fusionProInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (fusionProInfo != null) {
            // On a 1080px wide screen at density 3, 20dp is 60px, giving a width of 1020px and a
            // height of 340px.
            int width= ScreenUtils.getScreenWidth(ctx)- DensityUtils.dp2px(ctx,20.0F);
            viewHolder.iv_image.setLayoutParams(new LinearLayout.LayoutParams(width,width/3));
            // A fixed query suffix is appended to the poster address. dontAnimate makes a recycled
            // row switch image without a fade, and centerCrop fills the 3:1 box by cropping the
            // edges.
            Glide.with(ctx).load(fusionProInfo.getPoster()+"?imageMogr2/thumbnail/300x").error(R.mipmap.album_default).placeholder(R.mipmap.album_default).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_image);

        }
        return convertView;
    }


    /**
     * Holds the single image view so recycled rows skip the lookup.
     */
    static class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView iv_image;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
