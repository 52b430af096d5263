/*
 * Lists comments as sub_comment_item2 rows, reusing recycled rows through the ViewHolder kept in
 * the view tag. Each row shows a circular avatar loaded by Glide from the header URL, the creation
 * time formatted by DateUtils.convertTimeToFormat3, the nickname and the plain content text. A
 * null entry leaves its row as inflated or recycled.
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
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

public class SubComment2Adapter extends BaseAdapter {
    private Context ctx;
    private List<CommentEntity> fusionProInfos;
    private LayoutInflater inflater;


    public SubComment2Adapter(Context ctx, List<CommentEntity> list) {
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
        final CommentEntity data = this.fusionProInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.sub_comment_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            // The circle transform is applied to the loaded bitmap, and ALL caching lets repeated
            // avatars come from disk.
            Glide.with(ctx).load(data.getHeader())
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_usericon);

            // create_time must hold a decimal number. Otherwise Long.parseLong throws
            // NumberFormatException and the row is not built.
            holder.tv_createtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(data.getCreate_time())));
            holder.tv_nickname.setText(data.getNickname());
            holder.tv_content.setText(data.getContent());
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_usericon)
        ImageView iv_usericon;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_createtime)
        TextView tv_createtime;
        @Bind(R.id.tv_content)
        TextView tv_content;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
