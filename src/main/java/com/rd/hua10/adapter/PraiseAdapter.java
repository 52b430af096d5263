/*
 * Shows each PriseEntity as one line of text: its praise label followed by a full-width bracketed
 * count colored with titleright_color. Rows are inflated from praise_item once and reused through
 * a tag-held ViewHolder whose field ButterKnife binds.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.entity.PriseEntity;

import java.util.List;

public class PraiseAdapter extends BaseAdapter {

    private Context ctx;
    private List<PriseEntity> fusionProInfos;
    private LayoutInflater inflater;

    public PraiseAdapter(Context ctx, List<PriseEntity> fusionProInfos) {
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
            convertView = inflater.inflate(R.layout.praise_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PriseEntity pe = fusionProInfos.get(i);
        if (pe != null) {
            // Example: praise "好" and count 5 give "好（5）"; indexOf finds the bracket at 1 and the
            // end is 1 + 3 = 4, so only "（5）" is colored. If the label itself already contains the
            // same bracketed text, indexOf returns that earlier place instead.
            String showcontent = pe.getPraise()+"（"+pe.getPcount()+"）";
            SpannableString sp = new SpannableString(showcontent);
            int startindex2 = showcontent.indexOf("（"+pe.getPcount()+"）");
            int endindex2 = startindex2 + ("（"+pe.getPcount()+"）").length();
            sp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.titleright_color)), startindex2, endindex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tv_title.setText(sp);
        }


        return convertView;
    }

    static class ViewHolder {
        /**
         * Binding runs once, in the constructor, so a reused row only needs its tag read back.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.tv_title)
        TextView tv_title;
    }

}
