/*
 * Shows albums in an easyrecyclerview list with the same album_item layout as the list adapter,
 * and reports taps and long presses on a row to optional listeners. The base adapter calls
 * OnCreateViewHolder for each new row, and the resulting QuestionViewHolder looks up its views
 * once and refills them in setData for every item bound to it. The two listeners live on the
 * adapter and are read only when a click happens, so listeners set after rows are bound still
 * receive events.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.rd.hua10.R;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.util.ScreenUtils;

public class AssocationAlbumAdapter extends RecyclerArrayAdapter<AlbumEntity> {
    private Context ctx;

    private OnItemClickListener onItemClickListener;

    private  OnItemLongClickListener onItemLongClickListener;


    public AssocationAlbumAdapter(Context context) {
        super(context);
        this.ctx = context;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Finds its five views once, at construction, from the inflated album_item. setData then
     * rebinds those same views for whichever item the row currently shows.
     */
    public class QuestionViewHolder extends BaseViewHolder<AlbumEntity> {
        ImageView goodspic;
        TextView goodsname;
        ImageView iv_private;
        LinearLayout ll_halfbg;
        RelativeLayout ll_1;

        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.album_item);
            goodspic = $(R.id.goodspic);
            goodsname = $(R.id.goodsname);
            iv_private = $(R.id.iv_private);
            ll_halfbg = $(R.id.ll_halfbg);
            ll_1 = $(R.id.ll_1);

        }

       @Override
        public void setData(final AlbumEntity fusionProInfo) {
             super.setData(fusionProInfo);
            // The cover is a center-cropped square half the screen width, loaded without a fade;
            // for example, a 720 px screen gives 360 x 360.
            int width = (ScreenUtils.getScreenWidth(ctx));
            int middlePageSize =  width / 2;

            if(fusionProInfo!=null) {
                String url = fusionProInfo.getFace();
                Glide.with(ctx).load(url+"?imageMogr2/thumbnail/300x").error(R.mipmap.album_default).placeholder(R.mipmap.album_default).dontAnimate().override(middlePageSize,middlePageSize).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(goodspic);
                goodsname.setText(fusionProInfo.getName());


                // is_public must be non-null here. "0" shows the private marker and half
                // background, and any other value hides them.
                if(fusionProInfo.getIs_public().equals("0")){
                    iv_private.setVisibility(View.VISIBLE);
                    ll_halfbg.setVisibility(View.VISIBLE);
                } else {
                    iv_private.setVisibility(View.GONE);
                    ll_halfbg.setVisibility(View.GONE);
                }

                // A new listener replaces the previous one on every bind, so a click always
                // reports the item currently bound to this row. A null listener makes the click a
                // no-op.
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onItemClickListener!=null){
                            onItemClickListener.OnItemClick(fusionProInfo);
                        }
                    }
                });

                ll_1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(onItemLongClickListener!=null){
                            onItemLongClickListener.OnItemLongClick(fusionProInfo);
                        }
                        // Returning true consumes the long press even when no listener is set, so
                        // no plain click follows it.
                        return true;
                    }
                });

            }
       }
    }

    /**
     * Receives the AlbumEntity of the tapped row.
     */
    public interface OnItemClickListener {
        void OnItemClick(AlbumEntity info);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(AlbumEntity info);
    }
}
