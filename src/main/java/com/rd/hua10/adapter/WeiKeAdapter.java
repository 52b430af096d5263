/*
 * Shows WeiKeEntity items as cards in an AdapterView, with title, a "type | class" subtitle and a
 * cover image. getView reuses a recycled view's WeiKeViewHolder from its tag or inflates
 * weike_item and binds a new one, then fills the card from the entity at that position. Cover size
 * is worked out from the screen width on every bind. A private callback, mc, and a shared click
 * listener pass a tapped view and its WeiKeEntity to mc, doing nothing while mc is null.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.WeiKeEntity;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class WeiKeAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<WeiKeEntity> fusionProInfos;
    /**
     * Callback that the shared listener calls; stays null unless setMyClickListener is called.
     */
    private MyClick mc;

    public WeiKeAdapter(Context context, List<WeiKeEntity> fusionProInfos) {
        this.ctx = context;
        this.fusionProInfos = fusionProInfos;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return fusionProInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return fusionProInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WeiKeEntity fusionProInfo = fusionProInfos.get(i);
        WeiKeViewHolder holder;
        if (view == null) {
            // Inflated once per recycled view and without a parent; the holder is kept in the tag
            // for later binds.
            view = inflater.inflate(R.layout.weike_item, null);
            holder = new WeiKeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (WeiKeViewHolder) view.getTag();
        }
        if (fusionProInfo != null) {
            int screenWidth = ScreenUtils.getScreenWidth(ctx);
            int colum = 2;
            // Half the screen width less 16dp; on a 1080px screen where 16dp is 48px that gives
            // 540 - 48 = 492px.
            int cellwidth = screenWidth / colum - DensityUtils.dp2px(ctx, 16);

            holder.tv_title.setText(fusionProInfo.getTitle());
            // Builds text such as "type  |  class" from the two entity fields, with two spaces
            // around the bar.
            holder.tv_subtitle.setText(fusionProInfo.getContent_type() + "  |  " + fusionProInfo.getClass_name());
            // The cover is requested at cellwidth by half that height (492 x 246 in the example
            // above), centre-cropped, drawn through a circle transform, with the album image shown
            // while loading or on failure.
            Glide.with(ctx).load(fusionProInfo.getImg_url() + "?imageMogr2/thumbnail/300x").error(R.mipmap.album_default).placeholder(R.mipmap.album_default).transform(new GlideCircleTransform(ctx)).dontAnimate().override(cellwidth, cellwidth / 2).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_cover);
        }
        return view;
    }

    /**
     * Private, so mc can only be set from inside this class.
     */
    private void setMyClickListener(MyClick mc) {
        this.mc = mc;
    }

    private interface MyClick {
        void onClick(View v, WeiKeEntity weikeentity);
    }

    static class WeiKeViewHolder {
        @Bind(R.id.iv_cover) ImageView iv_cover;
        @Bind(R.id.tv_subtitle) TextView tv_subtitle;
        @Bind(R.id.tv_title) TextView tv_title;
        @Bind(R.id.ll_1) LinearLayout ll_1;

        public WeiKeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads the clicked view's tag as a WeiKeEntity, so it expects the entity there rather than a
     * holder, and forwards the view and entity to mc only when mc is set.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            WeiKeEntity tag = (WeiKeEntity) view.getTag();
            if (mc != null) {
                mc.onClick(view, tag);
            }
        }
    };
}
