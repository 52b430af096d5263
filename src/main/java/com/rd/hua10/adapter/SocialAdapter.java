/*
 * Lists friends, one social_item row each, reusing recycled rows through the ViewHolder stored in
 * the view tag. Each row shows a circular avatar that Glide loads from the header URL with full
 * disk caching, the nickname, and an info line built from province, city and sex. Rows whose entry
 * is null are returned as inflated or recycled, unchanged.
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

public class SocialAdapter extends BaseAdapter {
    private Context ctx;
    private List<FriendEntity> fusionProInfos;
    private LayoutInflater inflater;


    public SocialAdapter(Context ctx, List<FriendEntity> list) {
        this.ctx = ctx;
        this.fusionProInfos = list;
        this.inflater = LayoutInflater.from(ctx);
    }

    public int getCount() {
        return this.fusionProInfos.size();
    }

    public Object getItem(int position) {
        return this.fusionProInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FriendEntity data = this.fusionProInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.social_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data != null) {
            // user_pic is shown both while the image loads and when loading fails.
            Glide.with(ctx).load(data.getHeader())
                    .error(R.mipmap.user_pic)
                    .placeholder(R.mipmap.user_pic)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_usericon);
            holder.tv_nickname.setText(data.getNickname());
            // A province or city that is null, empty or the text "null" becomes blank. A sex of
            // "1" shows 男 and any other value shows 女. Example: province "Hubei", city null, sex
            // "1" gives "Hubei  | 男", with two spaces because the blank city still sits between
            // its separators.
            holder.tv_info.setText((data.getProvince() != null && !data.getProvince().equals("") && !data.getProvince().equals("null") ? data.getProvince() : "") + " " + (data.getCity() != null && !data.getCity().equals("") && !data.getCity().equals("null") ? data.getCity() : "") + " | " + (data.getSex().equals("1") ? "男" : "女"));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_usericon)
        ImageView iv_usericon;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_info)
        TextView tv_info;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
