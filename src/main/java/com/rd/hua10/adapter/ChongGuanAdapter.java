/*
 * Shows a list of exam entries, one row per entry, and each entry's success flag sets the row's
 * look and tap behaviour. Rows whose issuccess is 1 get the open icon, the highlight colour and a
 * click listener on the parent layout. Other rows get the down icon and grey text. A tap on an
 * active row starts the exam display screen for a result with request code 1, passing the entry as
 * the extra "exam", but only while that entry's isopen is 0.
 */
package com.rd.hua10.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.ExamShowActivity;
import com.rd.hua10.R;
import com.rd.hua10.entity.ExamEntity;

import java.util.List;

public class ChongGuanAdapter extends BaseAdapter {
    private Context ctx;
    private List<ExamEntity> fusionProInfos;
    private LayoutInflater inflater;

    public ChongGuanAdapter(Context context, List<ExamEntity> datas) {
        this.ctx = context;
        this.fusionProInfos = datas;
        inflater = LayoutInflater.from(ctx);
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
        // The position is returned as the id, so ids are not tied to a particular entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ExamEntity fusionProInfo = fusionProInfos.get(position);
        // Only a fresh row is inflated and tagged with its holder; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chong_guan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(fusionProInfo.getFactory_name());
        if (fusionProInfo.getIssuccess() == 1) {
            holder.iv_icon.setImageResource(R.mipmap.icon_list_open);
            holder.tv_title.setTextColor(ctx.getResources().getColor(R.color.albumcolor));
            // A new listener is attached on each bind so it refers to the entry at this position
            // and not to one from an earlier use of the row.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter to be built with an Activity as its context; any
                    // other Context would throw ClassCastException on tap.
                    if (fusionProInfo.getIsopen() == 0) {
                        ((Activity) ctx).startActivityForResult(new Intent(ctx, ExamShowActivity.class).putExtra("exam", fusionProInfo), 1);
                    }
                }
            });
        } else {
            holder.iv_icon.setImageResource(R.mipmap.icon_list_down);
            holder.tv_title.setTextColor(ctx.getResources().getColor(R.color.gray_friend_color));
            // recycled rows must not keep the listener of a previous item
            holder.ll_parent.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.ll_parent)
        LinearLayout ll_parent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
