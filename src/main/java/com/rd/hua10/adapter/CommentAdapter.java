/*
 * ListView adapter that renders each CommentEntity as one row: a circular avatar, like count and
 * liked state, comment count, a flag showing whether the comment's id exists in the local
 * database, a blue nickname, a formatted time, the content, and a nested list of second-level
 * comments. Rows are recycled through a ViewHolder kept as the row view's tag. Taps on the avatar,
 * like area, comment area, whole row and nested items are forwarded to listeners set through the
 * setters. Each listener is checked for null only at tap time, so listeners may be set after rows
 * exist. Two flags fixed at construction, isshowall and showmore, choose how content and the
 * nested list appear.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.view.MyListView;

import java.util.List;

/**
 * 评论Adapter
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * When false, content goes through Contast.CutLong and any "[查看全部]" marker it contains is
     * underlined and coloured; when true the full content is shown as is.
     */
    private boolean isshowall = false;//是否展开全部内容
    /**
     * When true the nested list is limited to its first three entries and tv_more is shown if
     * there are three or more; when false the whole nested list is shown and tv_more stays hidden.
     */
    private boolean showmore = false;

    private Context ctx;
    /**
     * The list is kept by reference, so entries are read from it at every getView call.
     */
    private List<CommentEntity> fusionProInfos;
    private LayoutInflater inflater;
    /**
     * Uses the same callback type as the comment-area listener; the two are told apart only by
     * which setter registered them.
     */
    private OnCommentClickListener onIconClickListener;
    private OnZanClickListener onZanClickListener;
    private OnCommentClickListener onCommentClickListener;
    /**
     * Receives both whole-row taps and taps on any nested sub-comment.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Leaves both flags false: content is cut and the full nested list is shown with tv_more
     * hidden.
     */
    public CommentAdapter(Context ctx, List<CommentEntity> fusionProInfos) {
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos;
        this.inflater = LayoutInflater.from(ctx);
    }

    public CommentAdapter(Context ctx, List<CommentEntity> fusionProInfos, boolean isshowall, boolean showmore) {
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos;
        this.inflater = LayoutInflater.from(ctx);
        this.isshowall = isshowall;
        this.showmore = showmore;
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
        // The id is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the entry is null the whole binding block is skipped, so a recycled row keeps the
        // data and listeners of the comment it showed before.
        final CommentEntity fusionProInfo = fusionProInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the root of comment_item are
            // not applied by the inflater.
            convertView = inflater.inflate(R.layout.comment_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (fusionProInfo != null) {
            // Shows the default icon while loading and on failure, crops the image to a circle
            // through GlideCircleTransform, and caches on disk with DiskCacheStrategy.ALL.
            Glide.with(ctx).load(fusionProInfo.getHeader()).error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon).transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_usericon);

            viewHolder.tv_zancount.setText(fusionProInfo.getLikes());
            // Only the exact string "1" picks the liked icon; every other value picks the unliked
            // one.
            if(fusionProInfo.getIs_like().equals("1")){
                viewHolder.iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
            }else{
                viewHolder.iv_zan.setImageResource(R.mipmap.button_praise_b_no);
            }

            viewHolder.tv_comentcount.setText(fusionProInfo.getComments());
            // Looks up the local table of CommentEntity rows by this comment's id on every bind;
            // any match shows the commented icon, otherwise the selector drawable is used.
            if(DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class,"id",new String[]{fusionProInfo.getId()}).size()>0){//已经评论过
                viewHolder.iv_commentflag.setImageResource(R.mipmap.button_comments_b_ok);
            }else{
                viewHolder.iv_commentflag.setImageResource(R.drawable.comment_selector);
            }
            String nickname = fusionProInfo.getNickname();
            SpannableString spannableString = new SpannableString(nickname);
            // Searching the nickname inside itself always gives 0, and end is the full length, so
            // the span covers the whole name; for "Tom" it runs from 0 to 3.
            int start = nickname.indexOf(fusionProInfo.getNickname());
            int end = fusionProInfo.getNickname().length();
            spannableString.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv_nickname.setText(spannableString);
            // create_time must be a numeric string; Long.parseLong throws NumberFormatException
            // otherwise.
            viewHolder.tv_createtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(fusionProInfo.getCreate_time())));

            if(isshowall==false){
                String content=Contast.CutLong(fusionProInfo.getContent());
                if(content.contains("[查看全部]")){
                    SpannableString conspanstr = new SpannableString(content);
                    // Only the first occurrence of the marker is styled.
                    int index=content.indexOf("[查看全部]");
                    UnderlineSpan underlineSpan=new UnderlineSpan();
                    // The marker "[查看全部]" is six characters long, so both spans cover exactly it;
                    // if it starts at index 10, the spans run from 10 to 16.
                    conspanstr.setSpan(underlineSpan, index, index+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    conspanstr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), index, index+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_content.setText(conspanstr);
                }else{
                    viewHolder.tv_content.setText(content);
                }
            }else{
                viewHolder.tv_content.setText(fusionProInfo.getContent());
            }
            // The nested list and tv_more are shown only when there is at least one second-level
            // comment; otherwise both are hidden.
            if (fusionProInfo.getComment_second() != null && fusionProInfo.getComment_second().size() > 0) {

                // With five sub-comments and showmore true, tv_more is visible; with two, it is
                // hidden whatever showmore is.
                if (fusionProInfo.getComment_second().size() >= 3) {
                    if (showmore == false) {
                        viewHolder.tv_more.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tv_more.setVisibility(View.GONE);
                }
                SubCommentAdapter subCommentAdapter=null;
                if(showmore==false){
                     subCommentAdapter = new SubCommentAdapter(ctx, fusionProInfo.getComment_second());
                }else{
                     // The end index is the smaller of the size and 3, so five entries give
                     // subList(0, 3) and two give subList(0, 2). subList is a view backed by the
                     // entity's own list.
                     subCommentAdapter = new SubCommentAdapter(ctx, fusionProInfo.getComment_second().subList(0, fusionProInfo.getComment_second().size() <= 3 ? fusionProInfo.getComment_second().size() : 3));
                }
                // A new SubCommentAdapter is created on every bind, including when a row is
                // recycled.
                viewHolder.lv_sublist.setAdapter(subCommentAdapter);
                viewHolder.lv_sublist.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lv_sublist.setVisibility(View.GONE);
                viewHolder.tv_more.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, replacing the ones from the row's previous
            // comment, and each captures this position's entity.
            viewHolder.iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIconClickListener != null) {
                        onIconClickListener.OnComment(fusionProInfo);
                    }
                }
            });
            // The tapped sub-comment's position is ignored; the callback always receives the
            // parent comment.
            viewHolder.lv_sublist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(fusionProInfo);
                    }
                }
            });

            // A final copy is needed because viewHolder is reassigned above and cannot be captured
            // by the anonymous class; the listener receives the row's like icon and count so it
            // can update them in place.
            final ViewHolder viewHolder2 = viewHolder;
            viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onZanClickListener != null) {
                        onZanClickListener.OnZan(fusionProInfo, viewHolder2.iv_zan,viewHolder2.tv_zancount);
                    }
                }
            });
            viewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentClickListener != null) {
                        onCommentClickListener.OnComment(fusionProInfo);
                    }
                }
            });
            // A tap on the whole row reaches the same listener as a tap on a nested item.
            viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(fusionProInfo);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Can be called at any time; the new listener takes effect on the next tap, since the stored
     * field is read at tap time.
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

    public interface OnCommentClickListener {
        void OnComment(CommentEntity comment);
    }

    /**
     * The views passed are the ones in the row bound to this comment when the tap happens.
     */
    public interface OnZanClickListener {
        void OnZan(CommentEntity comment, ImageView zanview, TextView zancountview);
    }

    public interface OnItemClickListener {
        void OnItemClick(CommentEntity comment);
    }

    /**
     * Holds the row's views so getView need not look them up again for recycled rows; fields are
     * package-private so the binder class can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.tv_zancount)
        TextView tv_zancount;
        @Bind(R.id.tv_comentcount)
        TextView tv_comentcount;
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
        @Bind(R.id.tv_more)
        TextView tv_more;
        @Bind(R.id.ll_zan)
        LinearLayout ll_zan;
        @Bind(R.id.ll_comment)
        LinearLayout ll_comment;
        @Bind(R.id.iv_zan)
        ImageView iv_zan;
        @Bind(R.id.ll_parent)
        LinearLayout ll_parent;
        @Bind(R.id.iv_commentflag)
        ImageView iv_commentflag;

        public ViewHolder(View view) {
            // Fails if comment_item lacks any of the bound ids.
            ButterKnife.bind(this, view);
        }
    }

}
