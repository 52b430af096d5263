/*
 * Lists comments as sub_comment_item rows, where the nickname view carries the whole line: the
 * author's name, a full-width colon, then the content as returned by Contast.CutLong. The name
 * prefix is drawn in albumcolor. If the line contains the marker [查看全部], that marker is also
 * underlined and coloured. The avatar and formatted creation time are set as in the other comment
 * rows.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

public class SubCommentAdapter extends BaseAdapter {
    private Context ctx;
    private List<CommentEntity> fusionProInfos;
    private LayoutInflater inflater;


    public SubCommentAdapter(Context ctx, List<CommentEntity> list) {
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
            convertView = this.inflater.inflate(R.layout.sub_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {
            Glide.with(ctx).load(data.getHeader())
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_usericon);

            // Long.parseLong throws NumberFormatException if create_time is not a decimal number,
            // so such an entry breaks the row.
            holder.tv_createtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(data.getCreate_time())));
            // The content is cut by Contast.CutLong before display, and the marker test below runs
            // on the combined text.
            String showText = data.getNickname() + "：" + Contast.CutLong(data.getContent());
            // Only the first occurrence of the marker is styled. Its span covers the marker's 6
            // characters, so a marker found at index 12 spans 12 to 18.
            if (showText.contains("[查看全部]")) {
                SpannableString ss = new SpannableString(showText);
                int index = showText.indexOf("[查看全部]");
                UnderlineSpan us = new UnderlineSpan();
                ss.setSpan(us, index, index + "[查看全部]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan fcsFive = new ForegroundColorSpan(ctx.getResources().getColor(R.color.albumcolor));
                ss.setSpan(fcsFive, index, index + "[查看全部]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // showText starts with this prefix, so indexUserName is 0. For nickname "Amy" the
                // prefix "Amy：" is 4 characters and the colour spans 0 to 4. The exclusive flags
                // stop text typed at either edge from taking the colour.
                int indexUserName = showText.indexOf(data.getNickname() + "：");
                int sizeUserName = (data.getNickname() + "：").length();
                ForegroundColorSpan fcsUserName = new ForegroundColorSpan(ctx.getResources().getColor(R.color.albumcolor));
                ss.setSpan(fcsUserName, indexUserName, indexUserName + sizeUserName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_nickname.setText(ss);

            } else {
                // Without the marker, only the name prefix is coloured, in the same way as above.
                SpannableString ss = new SpannableString(showText);
                int indexUserName = showText.indexOf(data.getNickname() + "：");
                int sizeUserName = (data.getNickname() + "：").length();
                ForegroundColorSpan fcsUserName = new ForegroundColorSpan(ctx.getResources().getColor(R.color.albumcolor));
                ss.setSpan(fcsUserName, indexUserName, indexUserName + sizeUserName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_nickname.setText(ss);
            }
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
