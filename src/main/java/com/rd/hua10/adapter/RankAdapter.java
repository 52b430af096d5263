/*
 * Renders ranking rows from RankEntity items: a circular avatar loaded by Glide, the nickname, and
 * a line combining the best time and the score. Tapping the avatar reports that row's entity to an
 * OnIconClickListener. The listener may be set at any time, because it is read only when the click
 * happens. Rows come from rank_item and are recycled through a tag-held ViewHolder.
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
import com.rd.hua10.entity.RankEntity;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context ctx;
    private List<RankEntity> fusionProInfos;
    private LayoutInflater inflater;
    private OnIconClickListener onIconClickListener;

    public RankAdapter(Context ctx, List<RankEntity> fusionProInfos) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        final RankEntity fusionProInfo = fusionProInfos.get(i);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rank_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (fusionProInfo != null) {
            String url = fusionProInfo.getHeader();
            // The same default icon serves as the placeholder while loading and as the fallback on
            // failure. GlideCircleTransform crops the result before it reaches goodspic.
            Glide.with(ctx).load(url).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.goodspic);
            // A new listener is attached on every bind, so a recycled avatar reports the entity
            // now shown rather than the one it showed before. fusionProInfo is final so the
            // anonymous class can capture it.
            vh.goodspic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onIconClickListener != null) {
                        onIconClickListener.OnIconClick(fusionProInfo);
                    }
                }
            });
            vh.tv_author.setText(fusionProInfo.getNickname());
            // getUsetime must be a numeric string: parseInt throws NumberFormatException for
            // anything else, including null, before the text is set. The parsed seconds go to
            // Contast.secToTxt for formatting.
            vh.tv_info.setText("最好成绩：" + Contast.secToTxt(Integer.parseInt(fusionProInfo.getUsetime())) + " 获得" + fusionProInfo.getScore() + "分");
        }

        return convertView;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.goodspic)
        ImageView goodspic;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_info)
        TextView tv_info;
    }

    public interface OnIconClickListener {
        void OnIconClick(RankEntity fusionProInfo);
    }

}
