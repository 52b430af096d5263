/*
 * Fills friend_item_new rows from a list of FriendEntity, reusing each row's ViewHolder through
 * its tag. getView loads a round avatar, sets the nickname, and writes one info line of province,
 * city and sex, with fixed fallback text for values it treats as unknown.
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

public class NewFriendAdapter extends BaseAdapter {

    private List<FriendEntity> fusionProInfos;

    private Context ctx;

    private LayoutInflater inflater;

    public NewFriendAdapter(Context ctx, List<FriendEntity> fusionProInfos) {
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
        // A null entry skips binding, so a recycled row keeps the previous friend's content.
        FriendEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_item_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (fusionProInfo != null) {
            String pic = fusionProInfo.getHeader();
            // The header URL is loaded as given, cropped round, with the default user icon while
            // loading and on error.
            Glide.with(ctx).load(pic)
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.goodspic);

            holder.tv_author.setText(fusionProInfo.getNickname());

            // A sex of "0" maps to the first label. Any other non-empty value, such as "1" or "2",
            // maps to the second. Null or empty gives the unknown label.
            String sex = "";
            if (fusionProInfo.getSex() != null && !fusionProInfo.getSex().equals("")) {
                if (fusionProInfo.getSex().equals("0")) {
                    sex = "女";
                } else {
                    sex = "男";
                }
            } else {
                sex = "未知";
            }
            // Province and city are replaced only when they equal the text "null", so neither
            // getter may return an actual null. For example, province "null", city "Xi'an" and sex
            // "0" give the fallback, then " Xi'an | ", then the first sex label.
            holder.tv_info.setText((fusionProInfo.getProvince().equals("null") ? "未知" : fusionProInfo.getProvince()) + " " +
                    (!fusionProInfo.getCity().equals("null") ? fusionProInfo.getCity() : "未知") + " | " + sex);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.goodspic)
        ImageView goodspic;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_info)
        TextView tv_info;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
