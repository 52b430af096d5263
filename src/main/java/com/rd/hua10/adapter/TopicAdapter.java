/*
 * Binds discussion-group topics to reusable rows of an EasyRecyclerView list. Each row shows pin
 * and review badges, the post time and group, a round avatar and nickname, text cut to 85
 * characters with a tappable read-more label, attachment links and up to three picture tiles.
 * OnCreateViewHolder makes one QuestionViewHolder per row, and its setData rewrites the row from
 * one TopicEntity, resetting the picture and attachment areas first. Taps are handed to three
 * optional listeners held by the adapter; the click handlers read these fields only when a tap
 * happens, so a listener can be set before or after rows are bound.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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

/**
 * 讨论组帖子适配器
 */
public class TopicAdapter extends RecyclerArrayAdapter<TopicEntity> {
    /**
     * Receives picture taps; while null, taps on pictures and the picture strip do nothing.
     */
    private OnPicClickListener onPicClickListener;
    /**
     * Receives taps on a row's main area (ll_1); null means the tap is ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Receives long presses on ll_1; while null the press is still consumed.
     */
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Context used for Glide loads, color and drawable resources, screen width and dp conversion
     * in every bound row.
     */
    private Context ctx;

    /**
     * The flag is kept even though its field is declared lower down: field initializers run right
     * after super(context) and before the rest of this body, so the false default is overwritten
     * by the argument.
     */
    public TopicAdapter(Context context, boolean ismamange) {
        super(context);
        this.ctx = context;
        this.ismamange = ismamange;
    }

    /**
     * Holds the constructor argument; see the constructor for why the false default never survives
     * construction.
     */
    private boolean ismamange = false;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same holder and the topic_item layout.
        return new QuestionViewHolder(parent);
    }

    /**
     * Each field is looked up with $ at construction; field initializers run after super(parent,
     * R.layout.topic_item) has inflated the layout, so the ids are found in this row.
     */
    public class QuestionViewHolder extends BaseViewHolder<TopicEntity> {
        TextView tv_top = $(R.id.tv_top);
        TextView tv_status = $(R.id.tv_status);
        TextView tv_addtime = $(R.id.tv_addtime);
        ImageView iv_header = $(R.id.iv_header);
        TextView tv_nickname = $(R.id.tv_nickname);

        TextView tv_content = $(R.id.tv_content);

        LinearLayout ll_1 = $(R.id.ll_1);
        LinearLayout ll_pics = $(R.id.ll_pics);
        ShapeImageView pic1 = $(R.id.pic1);
        ShapeImageView pic2 = $(R.id.pic2);
        ShapeImageView pic3 = $(R.id.pic3);
        LinearLayout ll_zhezhao = $(R.id.ll_zhezhao);
        TextView tv_count = $(R.id.tv_count);
        TextView tv_views = $(R.id.tv_views);
        TextView tv_commons = $(R.id.tv_commons);
        LinearLayout ll_attach = $(R.id.ll_attach);//附件列表
        TextView tv_groupname = $(R.id.tv_groupname);

        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.topic_item);
        }

        /**
         * Needed because the attachment icon is fetched with Context.getDrawable(int), which
         * exists only from API 21.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void setData(final TopicEntity fusionProInfo) {
            super.setData(fusionProInfo);
            // A null topic leaves every view showing whatever this reused row held before.
            if (fusionProInfo != null) {
                //置顶状态
                tv_top.setVisibility(fusionProInfo.getTop() == 1 ? View.VISIBLE : View.GONE);
                //审核状态
                tv_status.setVisibility(fusionProInfo.getStatus() == 0 ? View.VISIBLE : View.GONE);

                //发帖时间
                tv_addtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong("" + fusionProInfo.getCreatetime())));
                tv_groupname.setText(fusionProInfo.getGroupName());
                //头像
                String header = fusionProInfo.getHeader();
                // The avatar URL gets a fixed query suffix appended, is drawn through a circle
                // transform, and shows the default user icon while loading or on failure.
                Glide.with(ctx).load(header + "?imageMogr2/thumbnail/300x").error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon)
                        .dontAnimate().transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_header);

                //昵称
                tv_nickname.setText(fusionProInfo.getNickname());

                //内容
                if (fusionProInfo.getContent().length() > 85) {
                    // Keeps the first 85 characters, then three dots and the label; a
                    // 100-character text becomes 85 + 3 + 6 = 94 characters.
                    String ssp = fusionProInfo.getContent().substring(0, 85) + "..." + "[阅读全文]";
                    SpannableStringBuilder spantext = new SpannableStringBuilder(ssp);
                    // Tapping the label swaps in the full text as plain text, so the label and its
                    // link disappear for this row until it is bound again.
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            tv_content.setText(fusionProInfo.getContent());
                        }
                    };
                    // In the usual case the label starts right after the 85 kept characters and
                    // the dots, so sta = 88 and sto = 94, one past its last character.
                    int sta = ssp.indexOf("[阅读全文]");
                    int sto = sta + "[阅读全文]".length();
                    // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                    // edge of the label.
                    spantext.setSpan(clickSpan, sta, sto, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spantext);
                    // Colors only the label range blue, matching the clickable range set above.
                    spantext.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.blue)), sta, sto, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_content.setText(spantext);
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableSpan, and the label would not react.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Content of 85 characters or fewer is shown whole, with no label.
                    tv_content.setText(fusionProInfo.getContent());
                }

                //1~3张图片
                int screenWidth = ScreenUtils.getScreenWidth(ctx);
                // Each tile is a third of the screen width less 20dp; on a 1080px screen where
                // 20dp is 60px that gives 360 - 60 = 300px squares.
                int twidth = screenWidth / 3 - DensityUtils.dp2px(ctx, 20);
                // A reused row starts without the attachments and pictures of the topic it showed
                // before.
                ll_attach.removeAllViews();
                ll_attach.setVisibility(View.GONE);
                ll_pics.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps an empty slot's space, so shown pictures stay
                // at fixed positions from the left.
                pic1.setVisibility(View.INVISIBLE);
                pic2.setVisibility(View.INVISIBLE);
                pic3.setVisibility(View.INVISIBLE);
                ll_zhezhao.setVisibility(View.GONE);

                // pic is a comma-separated list that mixes picture URLs and archive attachments.
                if (fusionProInfo.getPic() != null && !fusionProInfo.getPic().equals("")) {
                    // split drops trailing empty entries, so a value like "," yields an empty
                    // array, which the length check below handles.
                    String[] pics = fusionProInfo.getPic().split("\\,");
                    //把附件加到附件列表里面去
                    final List<String> attach = new ArrayList<>();
                    final List<String> url = new ArrayList<>();
                    if (pics.length > 0) {
                        for (String p : pics) {
                            // The extension test is case-insensitive, so ".ZIP" and ".Rar" also
                            // count as attachments; everything else is treated as a picture.
                            if (p.toLowerCase().endsWith(".zip") || p.toLowerCase().endsWith(".rar")) {
                                attach.add(p);
                            } else {
                                url.add(p);
                            }
                        }
                    }
                    if (attach.size() > 0) {
                        ll_attach.setVisibility(View.VISIBLE);
                        for (final String f : attach) {
                            TextView textView = new TextView(ctx);
                            // The link text is the part after the last "/"; with no slash,
                            // lastIndexOf gives -1 and the whole string is shown.
                            textView.setText(f.substring(f.lastIndexOf("/") + 1, f.length()));
                            textView.setTextSize(14);
                            textView.setTextColor(ctx.getResources().getColor(R.color.blue));
                            Drawable drawable1 = ctx.getDrawable(R.mipmap.icon_file);
                            // setCompoundDrawables draws the icon at its set bounds, so without
                            // this 15dp square it would have zero size.
                            drawable1.setBounds(0, 0, DensityUtils.dp2px(ctx, 15), DensityUtils.dp2px(ctx, 15));
                            textView.setCompoundDrawables(drawable1, null, null, null);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The full attachment URL, not the shortened name, is passed
                                    // on when the link is tapped.
                                    Util.toSysWeb(f);
                                }
                            });
                            ll_attach.addView(textView);
                        }
                    }

                    // The LayoutParams classes follow each view's parent: pic1 and pic2 take
                    // LinearLayout params, while pic3 and the ll_zhezhao overlay take FrameLayout
                    // params.
                    pic1.setLayoutParams(new LinearLayout.LayoutParams(twidth, twidth));
                    pic2.setLayoutParams(new LinearLayout.LayoutParams(twidth, twidth));
                    pic3.setLayoutParams(new FrameLayout.LayoutParams(twidth, twidth));

                    // When a topic has only attachments, the picture strip stays hidden.
                    if (url.size() > 0) {
                        ll_pics.setVisibility(View.VISIBLE);
                    }
                    // Each branch fills one slot per picture, scaled to a centre-cropped twidth
                    // square, with the activity logo shown while loading or on failure.
                    if (url.size() == 1) {
                        Glide.with(ctx).load(url.get(0)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic1);
                        pic1.setVisibility(View.VISIBLE);
                    } else if (url.size() == 2) {
                        Glide.with(ctx).load(url.get(0)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic1);
                        pic1.setVisibility(View.VISIBLE);
                        Glide.with(ctx).load(url.get(1)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic2);
                        pic2.setVisibility(View.VISIBLE);
                    } else if (url.size() == 3) {
                        Glide.with(ctx).load(url.get(0)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic1);
                        pic1.setVisibility(View.VISIBLE);
                        Glide.with(ctx).load(url.get(1)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic2);
                        pic2.setVisibility(View.VISIBLE);
                        Glide.with(ctx).load(url.get(2)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic3);
                        pic3.setVisibility(View.VISIBLE);
                    } else if (url.size() > 3) {
                        Glide.with(ctx).load(url.get(0)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic1);
                        pic1.setVisibility(View.VISIBLE);
                        Glide.with(ctx).load(url.get(1)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic2);
                        pic2.setVisibility(View.VISIBLE);
                        Glide.with(ctx).load(url.get(2)).asBitmap()
                                .error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo)
                                .dontAnimate().override(twidth, twidth)
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(pic3);
                        pic3.setVisibility(View.VISIBLE);
                        ll_zhezhao.setVisibility(View.VISIBLE);
                        ll_zhezhao.setLayoutParams(new FrameLayout.LayoutParams(twidth, twidth));
                        tv_count.setText(url.size() + "P");//集合长度
                    }

                    // Each slot reports the whole raw pic string, attachments included, with its
                    // slot index 0, 1 or 2; the listener does the splitting.
                    pic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onPicClickListener != null) {
                                onPicClickListener.OnPicClick(fusionProInfo.getPic(), 0);
                            }
                        }
                    });
                    pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onPicClickListener != null) {
                                onPicClickListener.OnPicClick(fusionProInfo.getPic(), 1);
                            }
                        }
                    });
                    pic3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onPicClickListener != null) {
                                onPicClickListener.OnPicClick(fusionProInfo.getPic(), 2);
                            }
                        }
                    });
                }
                //浏览量跟评论数
                tv_views.setText("" + fusionProInfo.getViews());
                // Counts are turned into text by concatenation so that setText(CharSequence) is
                // used rather than the int resource-id overload.
                tv_commons.setText("" + fusionProInfo.getComments());

                // A tap on the strip outside the tiles opens picture 0; this handler is set even
                // when the strip is hidden.
                ll_pics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPicClickListener != null) {
                            onPicClickListener.OnPicClick(fusionProInfo.getPic(), 0);
                        }
                    }
                });

                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(fusionProInfo);
                        }
                    }
                });

                ll_1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.OnItemLongClick(fusionProInfo);
                        }
                        // Returning true consumes the long press, so the row's ordinary click does
                        // not also fire when the finger lifts.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Any setter here can be called at any time; bound rows see the new listener on their next
     * tap.
     */
    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Called with the topic bound to the tapped row.
     */
    public interface OnItemClickListener {
        void OnItemClick(TopicEntity topic);
    }

    /**
     * 条目长按点击事件
     */
    public interface OnItemLongClickListener {
        /**
         * Called with the topic bound to the long-pressed row.
         */
        void OnItemLongClick(TopicEntity topic);
    }

    public interface OnPicClickListener {
        /**
         * Receives the topic's whole comma-separated pic string and the tapped slot index,
         * starting at 0.
         */
        void OnPicClick(String url, int position);//某个帖子的所有图片
    }

}
