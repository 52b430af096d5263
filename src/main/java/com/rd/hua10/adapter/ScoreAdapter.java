/*
 * Shows a list of scored results. Each row has a title, a trophy picked by score band, the score
 * colored to match, and a line joining the creation time with the bracketed factory name. Rows are
 * inflated from score_item and reused through a tag-held ViewHolder bound by ButterKnife.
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
import com.rd.hua10.entity.RankEntity;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {

    private Context ctx;
    private List<RankEntity> fusionProInfos;
    private LayoutInflater inflater;

    public ScoreAdapter(Context ctx, List<RankEntity> fusionProInfos) {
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
        RankEntity fusionProInfo = fusionProInfos.get(i);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.score_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (fusionProInfo != null) {
            vh.tv_title.setText(fusionProInfo.getTitle());
            // getScore must parse as an int; otherwise NumberFormatException is thrown and the row
            // is left unfilled.
            int jszd = Integer.parseInt(fusionProInfo.getScore());
            // The three bands cover every int: above 90 is band a, 60 through 90 is band b, and 59
            // and below is band c. Example: 90 gives the b trophy and friendtitlecolor, while 91
            // gives the a trophy. Each band sets both image and color, so a recycled row is fully
            // overwritten.
            if(jszd>90){
                vh.goodspic.setImageResource(R.mipmap.icon_trophy_a);
                vh.tv_author.setTextColor(ctx.getResources().getColor(R.color.exam3color));
            }else  if(jszd>=60&&jszd<=90){
                vh.goodspic.setImageResource(R.mipmap.icon_trophy_b);
                vh.tv_author.setTextColor(ctx.getResources().getColor(R.color.friendtitlecolor));
            }else if(jszd<=59){
                vh.goodspic.setImageResource(R.mipmap.icon_trophy_c);
                vh.tv_author.setTextColor(ctx.getResources().getColor(R.color.titleright_color));
            }
            vh.tv_author.setText(fusionProInfo.getScore()+"分");
            // Builds text of the form time | 《name》; string concatenation prints a null field as
            // the word null.
            vh.tv_info.setText(fusionProInfo.getCreate_time()+" | 《"+fusionProInfo.getFactory_name()+"》");
        }

        return convertView;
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
        @Bind(R.id.tv_title)
        TextView tv_title;
    }

}
