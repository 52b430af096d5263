/*
 * Renders each work in a feed. getView reuses or inflates a follow_item row, then loads the
 * poster's avatar as a circle and stretches the work picture to the screen width. It also builds
 * the date, author, location and description text. The list passed in is held by reference, so it
 * drives getCount and getItem directly. A caller may register an OnIconClickListener, and each
 * avatar tap then reports the work shown in that row.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private Context ctx;
    private List<WorkEntity> fusionProInfos;
    private LayoutInflater inflater;
    /**
     * May stay null, in which case avatar taps do nothing.
     */
    private OnIconClickListener onIconClickListener;

    public interface OnIconClickListener {
        void OnIconClick(WorkEntity fusionProInfo);
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public FollowAdapter(Context ctx, List<WorkEntity> fusionProInfos) {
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
        // This adapter has no null check on the entry, so a null entry throws as soon as its
        // header is read.
        final WorkEntity fusionProInfo = fusionProInfos.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.follow_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(ctx).load(fusionProInfo.getHeader()).error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon)
                .transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_usericon);

        holder.tv_nickname.setText(fusionProInfo.getNickname());
        // A fresh listener is attached on every bind. Through the final local it reports the work
        // the recycled row shows now, not the one it was first inflated for.
        holder.iv_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onIconClickListener != null) {
                    onIconClickListener.OnIconClick(fusionProInfo);
                }
            }
        });
        // The picture view spans the full screen width with content height. The load below is
        // resized to a square of that width, for example 1080 by 1080 on a 1080-pixel-wide screen.
        int screenWidth = ScreenUtils.getScreenWidth(ctx);
        holder.iv_work.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        Glide.with(ctx).load(fusionProInfo.getUrl() + "?imageMogr2/thumbnail/300x").error(R.mipmap.user_pic).dontAnimate().override(screenWidth, screenWidth)
                .placeholder(R.mipmap.user_pic).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_work);
        // create_time must parse as a long or parseLong throws; a fixed label is put in front of
        // the formatted time.
        String create = "发表于：" + DateUtils.timeStampToStr2(Long.parseLong(fusionProInfo.getCreate_time()));

        // The author part is added only when the author is non-null, non-empty and not the literal
        // text "null".
        if (fusionProInfo.getAuthor() != null && !fusionProInfo.getAuthor().equals("") && !fusionProInfo.getAuthor().equals("null")) {
            create += ("  作者：" + fusionProInfo.getAuthor());
        }
        holder.tv_createtime.setText(create);
        // Location is not null-checked, so a null location throws here. An empty value or the
        // literal text "null" shows a fixed placeholder name instead.
        holder.tv_location.setText(fusionProInfo.getLocation().equals("null") || fusionProInfo.getLocation().equals("") ? "神秘之地" : fusionProInfo.getLocation());
        holder.tv_desc.setText(fusionProInfo.getDescription());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_usericon)
        ImageView iv_usericon;

        @Bind(R.id.tv_nickname)
        TextView tv_nickname;

        @Bind(R.id.iv_work)
        ImageView iv_work;

        @Bind(R.id.tv_createtime)
        TextView tv_createtime;

        @Bind(R.id.tv_location)
        TextView tv_location;

        @Bind(R.id.tv_desc)
        TextView tv_desc;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
