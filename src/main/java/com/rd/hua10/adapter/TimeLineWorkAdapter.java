/*
 * Binds each WorkEntity to a timeline_item row: a year hint shown only when set, and a thumbnail.
 * Tapping the thumbnail opens WorkDetailActivity for a result with request code 1. The context
 * must be an Activity, since the click handler casts it to one.
 */
package com.rd.hua10.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;

import java.util.List;

/**
 * An album's works on a time line: the year over the first work of each year, then the picture;
 * a tap opens the work.
 */
public class TimeLineWorkAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<WorkEntity> list;

    public TimeLineWorkAdapter(Context ctx, List<WorkEntity> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.timeline_item, parent, false);
        }
        final WorkEntity work = list.get(position);
        TextView tv_year = (TextView) convertView.findViewById(R.id.tv_year);
        tv_year.setText(work.getTimehint());
        // Set or hidden on every bind because rows are recycled; an empty hint hides the year
        // entirely.
        tv_year.setVisibility(TextUtils.isEmpty(work.getTimehint()) ? View.GONE : View.VISIBLE);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // dontAnimate skips Glide's fade, so a recycled row swaps its picture at once.
        Glide.with(ctx).load(work.getUrl() + "?imageMogr2/thumbnail/300x").error(R.mipmap.user_pic)
                .placeholder(R.mipmap.user_pic).dontAnimate().into(iv_pic);
        // The listener is replaced on each bind and captures this row's work, so a reused view
        // opens the right work.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) ctx).startActivityForResult(new Intent(ctx, WorkDetailActivity.class).putExtra("work", work), 1);
            }
        });
        return convertView;
    }
}
