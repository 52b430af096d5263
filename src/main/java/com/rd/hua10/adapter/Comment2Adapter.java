/*
 * Shows a list of top-level comments, one row each, with the author's avatar, nickname, time,
 * text, like and reply counts, and a nested list of replies. getView reuses rows through a
 * ViewHolder kept as the row's tag. It fills that holder from the CommentEntity at the position
 * and queries the local database by the comment's id to choose the comment icon. Taps on the
 * avatar, like area, comment area, row body and any reply go to listeners installed through the
 * setters; a tap does nothing while its listener is null.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.view.MyListView;

import java.util.List;

public class Comment2Adapter extends BaseAdapter {
    private Context ctx;
    private List<CommentEntity> fusionProInfos;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnCommentClickListener onCommentClickListener;
    /**
     * Uses the OnCommentClickListener type, but only avatar taps fire it, never the comment area.
     */
    private OnCommentClickListener onIconClickListener;
    private OnZanClickListener onZanClickListener;

    public interface OnCommentClickListener {
        void OnComment(CommentEntity fusionProInfo);
    }
    public interface OnZanClickListener {
        /**
         * The listener also receives the tapped row's like ImageView, so it can change that image
         * directly.
         */
        void OnZan(CommentEntity fusionProInfo, ImageView imageView);
    }

    public interface OnItemClickListener {
        void OnItemClick(CommentEntity fusionProInfo);
    }

    /**
     * The list is kept by reference, not copied; getCount, getItem and getView read it on every
     * call.
     */
    public Comment2Adapter(Context ctx, List<CommentEntity> fusionProInfos) {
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
        // Ids are plain positions, so an item's id changes when the items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry still returns the inflated or recycled row, with the content and listeners
        // that row last had.
        final CommentEntity fusionProInfo = fusionProInfos.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the root of
            // comment_item2 are not applied.
            convertView = inflater.inflate(R.layout.comment_item2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (fusionProInfo != null) {
            Glide.with(ctx).load(fusionProInfo.getHeader()).
                    error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_usericon);

            viewHolder.tv_zancount.setText(fusionProInfo.getLikes());
            // getIs_like must not be null. Only the string "1" shows the liked image; any other
            // value shows the unliked one.
            if(fusionProInfo.getIs_like().equals("1")){
                viewHolder.iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
            }
            else{
                viewHolder.iv_zan.setImageResource(R.mipmap.button_praise_b_no);
            }

            // Any locally stored CommentEntity with this id switches the comment icon to its "ok"
            // image; otherwise the selector drawable is used. The query runs on every row bind.
            List<CommentEntity> commentEntityList  =  DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class,"id",new String[]{fusionProInfo.getId()});
            if(commentEntityList.size()>0){
                viewHolder.iv_commentflag.setImageResource(R.mipmap.button_comments_b_ok);
            }
            else{
                viewHolder.iv_commentflag.setImageResource(R.drawable.comment_selector);
            }

            // The count fills two views: a bracketed summary (a count of 3 gives 全部回复（3）) and the
            // bare number. Appending "" makes sure setText gets a string.
            viewHolder.tv_comentcount.setText("全部回复（"+fusionProInfo.getComments()+"）");
            viewHolder.tv_comentcount1.setText(fusionProInfo.getComments()+"");

            viewHolder.tv_nickname.setText(fusionProInfo.getNickname());
            // create_time is parsed as a long before it is formatted; a null or non-numeric value
            // throws NumberFormatException.
            viewHolder.tv_createtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(fusionProInfo.getCreate_time())));
            viewHolder.tv_content.setText(fusionProInfo.getContent());
            // A new SubComment2Adapter is built on each bind because a recycled row may still show
            // another comment's replies. With no replies, the nested list is hidden rather than
            // emptied.
            if(fusionProInfo.getComment_second()!=null && fusionProInfo.getComment_second().size()>0){
                SubComment2Adapter subCommentAdapter = new SubComment2Adapter(ctx, fusionProInfo.getComment_second());
                viewHolder.lv_sublist.setAdapter(subCommentAdapter);
                viewHolder.lv_sublist.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.lv_sublist.setVisibility(View.GONE);
            }

            // Every listener is set again on each bind, so it captures this position's entity and
            // not the one the recycled row showed before.
            viewHolder.iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onIconClickListener != null) {
                        onIconClickListener.OnComment(fusionProInfo);
                    }
                }
            });

            // A tap on any reply reports the parent comment, not the tapped reply; the position
            // and id arguments are ignored.
            viewHolder.lv_sublist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(fusionProInfo);
                    }
                }
            });
            // The holder is copied into a final local so the anonymous listener can reach this
            // row's like image.
            final ViewHolder holder = viewHolder;
            viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onZanClickListener != null) {
                        onZanClickListener.OnZan(fusionProInfo,holder.iv_zan);
                    }
                }
            });
            viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommentClickListener != null) {
                        onCommentClickListener.OnComment(fusionProInfo);
                    }
                }
            });

            viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(fusionProInfo);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Listeners read these fields when a tap happens, so setting one later also affects rows
     * already on screen.
     */
    public void setOnIconClickListener(OnCommentClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a row's views, bound by ButterKnife from the annotated ids. Each inflated row keeps
     * exactly one holder as its tag.
     */
    static class ViewHolder {
        @Bind(R.id.iv_usericon)
        ImageView iv_usericon;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_createtime)
        TextView tv_createtime;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.lv_sublist)
        MyListView lv_sublist;
        @Bind(R.id.ll_parent)
        LinearLayout ll_parent;
        @Bind(R.id.tv_comentcount)
        TextView tv_comentcount;
        @Bind(R.id.ll_zan)
        LinearLayout ll_zan;
        @Bind(R.id.iv_zan)
        ImageView iv_zan;
        @Bind(R.id.ll_comment)
        LinearLayout ll_comment;
        @Bind(R.id.tv_comentcount1)
        TextView tv_comentcount1;
        @Bind(R.id.tv_zancount)
        TextView tv_zancount;
        @Bind(R.id.iv_commentflag)
        ImageView iv_commentflag;

        public ViewHolder(View view) {
            // Binding fails if the row layout lacks any of the annotated ids.
            ButterKnife.bind(this, view);
        }
    }
}
