/*
 * Lists ProvinceEntity items as single-choice rows, each showing a name and one of two icons
 * depending on the entity's issel flag. The selection lives in the entities themselves: setSel
 * rewrites the flags and triggers a redraw, and getSel scans them back. Rows come from choose_item
 * and are reused through a tag-held ViewHolder.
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

import com.rd.hua10.R;
import com.rd.hua10.entity.ProvinceEntity;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private Context ctx;
    private List<ProvinceEntity> fusionProInfos;
    private LayoutInflater inflater;
    private OnSelListener onSelListener;

    public ProvinceAdapter(Context ctx, List<ProvinceEntity> fusionProInfos) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ProvinceEntity pe = fusionProInfos.get(i);
        if (pe != null) {
            vh.tv_title.setText(pe.getName());
            // Both branches set an image, so a reused row never shows the former row's selection
            // state.
            if (pe.issel()) {
                vh.iv_sel.setImageResource(R.mipmap.hy_list_zficon_h);
            } else {
                vh.iv_sel.setImageResource(R.mipmap.hy_list_zficon);
            }
        }


        return convertView;
    }

    /**
     * Walks the whole list, setting the flag only at position and clearing it everywhere else, so
     * at most one entity stays selected. A position outside 0..size-1 clears every flag. Example:
     * with three items and position 1, the flags become false, true, false.
     */
    public void setSel(int position) {
        for (int j = 0; j < fusionProInfos.size(); j++) {
            if (j == position) {
                fusionProInfos.get(j).setIssel(true);
            } else {
                fusionProInfos.get(j).setIssel(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first entity whose flag is set, or null when none is set, such as before any
     * setSel call or after one with an out-of-range position.
     */
    public ProvinceEntity getSel() {
        for (int j = 0; j < fusionProInfos.size(); j++) {
            if (fusionProInfos.get(j).issel()) {
                return fusionProInfos.get(j);
            }
        }
        return null;
    }

    public void setOnSelListener(OnSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.iv_sel)
        ImageView iv_sel;
    }

    public interface OnSelListener {
        void OnSel(int position, ProvinceEntity pe);
    }

}
