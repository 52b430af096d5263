/*
 * Binds each MessageEntity to a message_item row. The row shows a time hint that collapses when
 * empty, the sender's nickname, the content, an unread dot, and the sender's round header through
 * Glide. isUnread is public and static, so it can be called without an adapter instance.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.hua10.R;
import com.rd.hua10.entity.MessageEntity;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

/**
 * The message list: a time hint over each day's first message, the sender, the text, and a
 * mark on the ones not read yet.
 */
public class SubMessageAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<MessageEntity> list;

    public SubMessageAdapter(Context ctx, List<MessageEntity> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.message_item, parent, false);
        }
        MessageEntity message = list.get(position);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        tv_time.setText(message.getTimehint());
        // Set on every bind, because a recycled row may still carry another message's hint; GONE
        // also frees the hint's space.
        tv_time.setVisibility(TextUtils.isEmpty(message.getTimehint()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(message.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getContent());
        // INVISIBLE rather than GONE, so read and unread rows keep the same layout.
        convertView.findViewById(R.id.iv_unread).setVisibility(isUnread(message) ? View.VISIBLE : View.INVISIBLE);
        // Each bind starts a new load into the recycled ImageView; a header that fails to load
        // shows the default icon.
        Glide.with(ctx).load(message.getHeader()).error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon).transform(new GlideCircleTransform(ctx))
                .into((ImageView) convertView.findViewById(R.id.iv_usericon));
        return convertView;
    }

    /** A note not read yet: it has no read time. */
    public static boolean isUnread(MessageEntity message) {
        // E.g. a read_time of null, "" or "0" counts as unread, and any other value counts as
        // read.
        return TextUtils.isEmpty(message.getRead_time()) || "0".equals(message.getRead_time());
    }
}
