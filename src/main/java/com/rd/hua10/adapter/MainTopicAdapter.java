/*
 * Fills topic_item rows from a list of TopicEntity, reusing each row's ViewHolder through the
 * row's tag. getView sets the pinned and status flags, the time, group, round avatar, nickname and
 * content. Content over 85 characters is cut and gets a tappable marker that expands it.
 * Comma-separated pic entries are split into .zip/.rar attachment links and up to three image
 * tiles, with a count overlay when there are more. Click callbacks use the listener interfaces
 * nested in TopicAdapter; the setters store them, and each handler reads the field when it fires.
 */
package com.rd.hua10.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.TopicEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.Util;
import com.rd.hua10.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class MainTopicAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so getCount and getView see later changes to it once
     * the list view is told to refresh.
     */
    private List<TopicEntity> fusionProInfos;

    private Context ctx;

    private LayoutInflater inflater;

    /**
     * Null until setOnPicClickListener is called; every pic and ll_pics handler checks for null
     * before calling it.
     */
    private TopicAdapter.OnPicClickListener onPicClickListener;

    /**
     * Null until set; the ll_1 click handler skips the call while it is null.
     */
    private TopicAdapter.OnItemClickListener onItemClickListener;

    /**
     * Null until set; the long-click handler still returns true when it is null.
     */
    private TopicAdapter.OnItemLongClickListener onItemLongClickListener;

    public MainTopicAdapter(Context ctx, List<TopicEntity> fusionProInfos) {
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
        // The id is just the position, so it does not stay with a topic when the list is
        // reordered.
        return position;
    }

    /**
     * Needed because the attachment branch calls Context.getDrawable, which exists only from API
     * 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry skips all binding, and a recycled row then keeps whatever the previous
        // topic put in it.
        final TopicEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder is stored as the
        // tag so later calls can fetch the bound views without looking them up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (fusionProInfo != null) {
            // Only a top value of exactly 1 shows the pinned label, and only a status of exactly 0
            // shows the status label; every other value hides them.
            holder.tv_top.setVisibility(fusionProInfo.getTop() == 1 ? View.VISIBLE : View.GONE);

            holder.tv_status.setVisibility(fusionProInfo.getStatus() == 0 ? View.VISIBLE : View.GONE);

            // Appending "" turns the createtime value into text before parsing it as a long.
            // Non-numeric text, including the text "null", makes parseLong throw
            // NumberFormatException.
            holder.tv_addtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(fusionProInfo.getCreatetime() + "")));
            holder.tv_groupname.setText(fusionProInfo.getGroupName());

            String pic = fusionProInfo.getHeader();
            // The query suffix is appended to the header URL even when getHeader returns null,
            // which makes the string start with "null" rather than passing a null model.
            // dontAnimate avoids a fade on recycled rows, and the error and placeholder both use
            // the default user icon.
            Glide.with(ctx).load(pic + "?imageMogr2/thumbnail/300x")
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(ctx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_header);

            holder.tv_nickname.setText(fusionProInfo.getNickname());

            // getContent must not be null here. For example, 120 characters of content keep the
            // first 85, then get "..." and the 6-character bracketed marker, for 94 characters in
            // total. The marker then starts at index 88 and the spans cover 88 to 94.
            if (fusionProInfo.getContent().length() > 85) {
                String s = fusionProInfo.getContent().substring(0, 85) + "...[阅读全文]";

                // A final copy of the holder, so the anonymous span can reach the row's content
                // view.
                final ViewHolder contentHolder = holder;

                SpannableStringBuilder style = new SpannableStringBuilder(s);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the marker replaces the cut text with the full content of the
                        // entity captured for this row.
                        contentHolder.tv_content.setText(fusionProInfo.getContent());
                    }
                }, s.indexOf("[阅读全文]"), s.indexOf("[阅读全文]") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The text is set again after the colour span is added below, so the shown text
                // carries both the click span and the blue colour.
                holder.tv_content.setText(style);

                style.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)),
                        s.indexOf("[阅读全文]"), s.indexOf("[阅读全文]") + 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(style);

                // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan,
                // and the marker would not expand anything.
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tv_content.setText(fusionProInfo.getContent());
            }

            // Each tile is a third of the screen width minus 20dp. On a 1080 px screen where dp2px
            // returns 60, width is 360 - 60 = 300 px.
            int width = (ScreenUtils.getScreenWidth(ctx) / 3) - DensityUtils.dp2px(ctx, 20);

            // Old link views are removed on every bind. With no pic string, the attachment area
            // stays empty and hidden.
            holder.ll_attach.removeAllViews();
            holder.ll_attach.setVisibility(View.GONE);

            if (fusionProInfo.getPic() != null &&
                    !fusionProInfo.getPic().equals("")) {
                // The argument is a regex that matches a literal comma. Entries ending in .zip or
                // .rar (any case) go to list as attachments, and all others go to list1 as images.
                // For example, "a.jpg,b.ZIP,c.png" gives list1 [a.jpg, c.png] and list [b.ZIP].
                String[] s = fusionProInfo.getPic().split("\\,");

                final List<String> list = new ArrayList<String>();
                List<String> list1 = new ArrayList<String>();

                // A string made only of commas splits into an empty array, because split drops
                // trailing empty strings, so neither list gets anything.
                if (s.length > 0) {
                    for (final String s1 : s) {
                        if (!(s1.toLowerCase().endsWith(".zip") ||
                                s1.toLowerCase().endsWith(".rar"))) {
                            list1.add(s1);
                        } else {
                            list.add(s1);
                        }
                    }
                }

                if (list.size() > 0) {
                    // ll_attach is cleared and hidden above, so a recycled row shows only the
                    // links of this topic.
                    holder.ll_attach.setVisibility(View.VISIBLE);

                    for (final String s1 : list) {
                        TextView t = new TextView(ctx);
                        // The label is the text after the last "/". With no slash, lastIndexOf
                        // gives -1, so the whole entry is shown; ".../files/doc.zip" shows
                        // "doc.zip".
                        t.setText(s1.substring(s1.lastIndexOf("/") + 1, s1.length()));
                        t.setTextSize(14);
                        t.setTextColor(ctx.getResources().getColor(R.color.blue));

                        Drawable c = ctx.getDrawable(R.mipmap.icon_file);
                        // setCompoundDrawables draws with the drawable's own bounds, so a 15dp
                        // square is set first; without bounds the icon would not show at a usable
                        // size.
                        c.setBounds(0, 0, DensityUtils.dp2px(ctx, 15), DensityUtils.dp2px(ctx, 15));
                        t.setCompoundDrawables(c, null, null, null);

                        t.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.toSysWeb(s1);
                            }
                        });

                        holder.ll_attach.addView(t);
                    }
                }

                // The LayoutParams type has to suit each view's parent, so pic3 and, further down,
                // ll_zhezhao get FrameLayout params, while pic1 and pic2 get LinearLayout params.
                // Every tile is set to width by width.
                holder.pic1.setLayoutParams(new LinearLayout.LayoutParams(width, width));

                holder.pic2.setLayoutParams(new LinearLayout.LayoutParams(width, width));

                holder.pic3.setLayoutParams(new FrameLayout.LayoutParams(width, width));

                // ll_pics is shown only when there is at least one image. Individual pic views and
                // the overlay start hidden and are shown below only for this topic's images.
                holder.pic1.setVisibility(View.GONE);
                holder.pic2.setVisibility(View.GONE);
                holder.pic3.setVisibility(View.GONE);
                holder.ll_zhezhao.setVisibility(View.GONE);
                if (list1.size() > 0) {
                    holder.ll_pics.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_pics.setVisibility(View.GONE);
                }

                // Only as many tiles as there are images, up to three, are loaded and shown. Each
                // is decoded as a bitmap at width by width and centre-cropped to fill the square.
                if (list1.size() == 1) {
                    Glide.with(ctx).load(list1.get(0))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);
                } else if (list1.size() == 2) {
                    Glide.with(ctx).load(list1.get(0))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    Glide.with(ctx).load(list1.get(1))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);
                } else if (list1.size() == 3) {
                    Glide.with(ctx).load(list1.get(0))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    Glide.with(ctx).load(list1.get(1))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);

                    Glide.with(ctx).load(list1.get(2))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);
                } else if (list1.size() > 3) {
                    Glide.with(ctx).load(list1.get(0))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic1);
                    holder.pic1.setVisibility(View.VISIBLE);

                    Glide.with(ctx).load(list1.get(1))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic2);
                    holder.pic2.setVisibility(View.VISIBLE);

                    Glide.with(ctx).load(list1.get(2))
                            .asBitmap()
                            .error(R.mipmap.activity_logo)
                            .placeholder(R.mipmap.activity_logo)
                            .dontAnimate()
                            .override(width, width)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.pic3);
                    holder.pic3.setVisibility(View.VISIBLE);

                    holder.ll_zhezhao.setVisibility(View.VISIBLE);
                    holder.ll_zhezhao.setLayoutParams(new FrameLayout.LayoutParams(width, width));

                    holder.tv_count.setText(list1.size() + "P");
                }

                // Each tile passes the raw comma-separated pic string, not list1, together with
                // the tile's fixed index 0, 1 or 2.
                holder.pic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPicClickListener != null) {
                            onPicClickListener.OnPicClick(fusionProInfo.getPic(), 0);
                        }
                    }
                });

                holder.pic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPicClickListener != null) {
                            onPicClickListener.OnPicClick(fusionProInfo.getPic(), 1);
                        }
                    }
                });

                holder.pic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPicClickListener != null) {
                            onPicClickListener.OnPicClick(fusionProInfo.getPic(), 2);
                        }
                    }
                });
            } else {
                // With no pic string, the whole image block is hidden. Tiles, overlay and tile
                // listeners keep their earlier state inside it.
                holder.ll_pics.setVisibility(View.GONE);
            }

            // Appending "" makes the counts into text, so setText never reads them as a string
            // resource id.
            holder.tv_views.setText(fusionProInfo.getViews() + "");
            holder.tv_commons.setText(fusionProInfo.getComments() + "");

            // Set on every bind, even when ll_pics is hidden. Taps on a clickable tile go to the
            // tile's own listener, so this one gets taps on the rest of the block and always
            // reports index 0.
            holder.ll_pics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPicClickListener != null) {
                        onPicClickListener.OnPicClick(fusionProInfo.getPic(), 0);
                    }
                }
            });

            // Reports the whole entity captured for this row, not the position, so the callback
            // gets the topic that was bound when the row was last drawn.
            holder.ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(fusionProInfo);
                    }
                }
            });

            holder.ll_1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(fusionProInfo);
                    }
                    // Returning true consumes the long press, so a normal click does not follow it
                    // on ll_1.
                    return true;
                }
            });
        }

        return convertView;
    }

    /**
     * The listener is read when a tap happens, so it can be set before or after rows are built
     * without refreshing the list.
     */
    public void setOnPicClickListener(TopicAdapter.OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public void setOnItemClickListener(TopicAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(TopicAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Callback with the raw pic string and a tile index.
     */
    public interface OnPicClickListener {
        void OnPicClick(String pic, int count);
    }

    /**
     * Callback with the tapped topic's entity.
     */
    public interface OnItemClickListener {
        void OnItemClick(TopicEntity entity);
    }

    /**
     * Callback with the long-pressed topic's entity.
     */
    public interface OnItemLongClickListener {
        void OnItemLongClick(TopicEntity entity);
    }

    /**
     * One holder is made per inflated row and kept as that row's tag. ButterKnife fills each
     * annotated field from the view with the matching id.
     */
    static class ViewHolder {
        @Bind(R.id.tv_top)
        TextView tv_top;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_addtime)
        TextView tv_addtime;
        @Bind(R.id.iv_header)
        ImageView iv_header;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.ll_1)
        LinearLayout ll_1;
        @Bind(R.id.ll_pics)
        LinearLayout ll_pics;
        @Bind(R.id.pic1)
        ShapeImageView pic1;
        @Bind(R.id.pic2)
        ShapeImageView pic2;
        @Bind(R.id.pic3)
        ShapeImageView pic3;
        @Bind(R.id.ll_zhezhao)
        LinearLayout ll_zhezhao;
        @Bind(R.id.tv_count)
        TextView tv_count;
        @Bind(R.id.tv_views)
        TextView tv_views;
        @Bind(R.id.tv_commons)
        TextView tv_commons;
        @Bind(R.id.ll_attach)
        LinearLayout ll_attach;
        @Bind(R.id.tv_groupname)
        TextView tv_groupname;

        /**
         * Binding happens once, here; recycled rows reuse these references instead of searching
         * the view tree again.
         */
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
