/*
 * Lists friends as rows of a round avatar and a nickname. getView either reuses a recycled row
 * with its tagged ViewHolder, or inflates friend_item and tags a new holder. It then fills the row
 * from the entry at that position. Count and item lookups read straight from the list given to the
 * constructor, and item ids are positions.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

    private Context ctx;
    private List<FriendEntity> fusionProInfos;
    private LayoutInflater inflater;

    public FriendAdapter(Context ctx, List<FriendEntity> fusionProInfos) {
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
        final FriendEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips filling, so a recycled row keeps its previous friend's avatar and
        // name.
        if (fusionProInfo != null) {

            String url = fusionProInfo.getHeader();
            // The header URL is cropped to a circle with every cache level allowed. The default
            // icon shows while loading and when the load fails.
            Glide.with(ctx).load(url)
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.goodspic);
            holder.tv_author.setText(fusionProInfo.getNickname());
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.goodspic)
        ImageView goodspic;

        @Bind(R.id.tv_author)
        TextView tv_author;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
