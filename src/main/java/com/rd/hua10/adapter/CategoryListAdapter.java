/*
 * Adapts a list of ProvinceEntity items to category_item rows that show only each name; the item
 * id is the position.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.entity.ProvinceEntity;

import java.util.List;

/**
 * A list of category names (the weike type and class popups).
 */
public class CategoryListAdapter extends BaseAdapter {
    private final Context ctx;
    /**
     * Kept by reference, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private final List<ProvinceEntity> list;

    public CategoryListAdapter(Context ctx, List<ProvinceEntity> list) {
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
        // A row is inflated only when no recycled view is offered; a reused row just has its name
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.category_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        return convertView;
    }
}
