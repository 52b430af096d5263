/*
 * Backs a list of favourite entries. The adapter keeps the list passed to its constructor by
 * reference, so count, item and row lookups follow later changes to that list. getView reuses a
 * recycled row when one is given; otherwise it inflates fav_item and stores a ViewHolder in the
 * row's tag. It then fills the thumbnail, the title and a nickname-plus-date line from the entry
 * at that position.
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
import com.rd.hua10.entity.FavEntity;
import com.rd.hua10.util.DateUtils;

import java.util.List;

public class FavAdapter extends BaseAdapter {
    private MyClick mc;
    /**
     * Expects the clicked view's tag to hold a FavEntity, otherwise the cast throws. While mc is
     * null the click is dropped.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FavEntity fusionProInfoP = (FavEntity) v.getTag();
            if (mc != null) {
                mc.onClick(v, fusionProInfoP);
            }
        }
    };

    private Context ctx;
    private List<FavEntity> fusionProInfos;
    private LayoutInflater inflater;

    public FavAdapter(Context ctx, List<FavEntity> fusionProInfos) {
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
        // Ids are just positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fav_item, null);
            holder = new ViewHolder(convertView);
            // The holder rides in the row's tag so that the else branch can recover it from a
            // recycled row without looking the ids up again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all filling, so a recycled row keeps showing the previous entry's
        // picture and text.
        if (fusionProInfo != null) {

            String url = fusionProInfo.getUrl();
            // A fixed thumbnail query is appended to the stored URL. Disk caching is off for this
            // image, and the default user picture shows while loading and when the load fails.
            Glide.with(ctx).load(url + "?imageMogr2/thumbnail/300x").error(R.mipmap.user_pic)
                    .placeholder(R.mipmap.user_pic).dontAnimate().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iv_pic);

            holder.tv_title.setText(fusionProInfo.getTitle());
            // create_time has to be a numeric string, since a non-numeric or null value makes
            // Long.parseLong throw while the row is being built.
            holder.tv_info.setText(fusionProInfo.getNickname() + "  " + DateUtils.convertTimeToFormat3(Long.parseLong(fusionProInfo.getCreate_time())));
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_info)
        TextView tv_info;
        @Bind(R.id.ll_1)
        LinearLayout ll_1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private interface MyClick {
        void onClick(View v, FavEntity fusionProInfo);
    }

    private void setMyClickListener(MyClick mc) {
        this.mc = mc;
    }
}
