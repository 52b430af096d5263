/*
 * Binds each AdEntity to a tuijian_item cell that shows its picture, centre-cropped through Glide,
 * with the activity logo shown while it loads or if it fails. The cells have no click handling of
 * their own.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rd.hua10.R;
import com.rd.hua10.entity.AdEntity;

import java.util.List;

/**
 * The home page's recommendation grid: one picture per entry; HomeFragment handles the taps.
 */
public class TuiJianAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<AdEntity> list;

    public TuiJianAdapter(Context ctx, List<AdEntity> list) {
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
            convertView = LayoutInflater.from(ctx).inflate(R.layout.tuijian_item, parent, false);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // centerCrop fills the cell and cuts off the overflow; dontAnimate drops the fade, so
        // recycled cells change pictures at once.
        Glide.with(ctx).load(list.get(position).getPic()).error(R.mipmap.activity_logo)
                .placeholder(R.mipmap.activity_logo).dontAnimate().centerCrop().into(iv_pic);
        return convertView;
    }
}
