/*
 * Shows works as tiles. getView reuses or inflates a newmall_item row, loads the work thumbnail
 * and the poster's round avatar, and writes the title and a nickname-plus-date line. Tapping the
 * tile area ll_1 goes to the registered OnItemClickListener when one is set. Otherwise the adapter
 * itself starts WorkDetailActivity for a result with request code 1, passing the work as the
 * "work" extra. The list given to the constructor is held by reference and drives the count, the
 * items and the rows.
 */
package com.rd.hua10.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private Context ctx;
    private List<WorkEntity> fusionProInfos;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(WorkEntity fusionProInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GoodsListAdapter(Context ctx, List<WorkEntity> fusionProInfos) {
        super();
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos;
        inflater = LayoutInflater.from(this.ctx);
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
        final WorkEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newmall_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row untouched, including the click listener from its
        // earlier entry.
        if (fusionProInfo != null) {

            int screenWidth = ScreenUtils.getScreenWidth(ctx) / 2;
            String url = fusionProInfo.getUrl();
            // The same fixed thumbnail query as the other work lists is appended to the stored
            // URL. The default picture shows while loading and when the load fails.
            Glide.with(ctx).load(url + "?imageMogr2/thumbnail/300x").error(R.mipmap.user_pic).placeholder(R.mipmap.user_pic).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodspic);
            holder.goodsname.setText(fusionProInfo.getTitle());

            Glide.with(ctx).load(fusionProInfo.getHeader())
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_usericon);
            // create_time must be a numeric string, otherwise Long.parseLong throws during the
            // bind.
            holder.tv_addtime.setText(fusionProInfo.getNickname() + "  " + DateUtils.convertTimeToFormat3(Long.parseLong(fusionProInfo.getCreate_time())));
            // The listener is replaced on every bind, so a tap on a recycled tile reports the work
            // it currently shows.
            holder.ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fallback path casts ctx to Activity, so an adapter built from a
                    // non-Activity context throws ClassCastException on tap when no listener is
                    // registered.
                    if (onItemClickListener != null) {

                        onItemClickListener.OnItemClick(fusionProInfo);
                    } else {

                        ((Activity) ctx).startActivityForResult(
                                new Intent(ctx, WorkDetailActivity.class).putExtra("work", fusionProInfo)
                                , 1);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.goodspic)
        ImageView goodspic;

        @Bind(R.id.goodsname)
        TextView goodsname;

        @Bind(R.id.tv_addtime)
        TextView tv_addtime;

        @Bind(R.id.tv_price)
        TextView tv_price;

        @Bind(R.id.ll_1)
        RelativeLayout ll_1;

        @Bind(R.id.iv_usericon)
        ImageView iv_usericon;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
