/*
 * Feeds a list widget with news rows, one per NewsModel in the list given to the constructor. The
 * list is held by reference, so getCount and getItem read it live. getView inflates newslist_item
 * once per recycled row and caches its five child views in a ViewHolder kept as the view's tag. It
 * then fills them with an optional Glide-loaded image, the title, a subtitle, a read count and the
 * add date.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.NewsModel;
import com.rd.hua10.util.Contast;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context ctx;
    private List<NewsModel> fusionProInfos;
    private LayoutInflater inflater;

    public NewsListAdapter(Context ctx, List<NewsModel> fusionProInfos) {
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
        // The model is fetched before the recycling branch so the same code fills both new and
        // reused rows.
        final NewsModel fusionProInfo = fusionProInfos.get(i);
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newslist_item, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            vh.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
            vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // An icon counts as missing when it is null, empty, or the literal text "null"; then the
        // image view is hidden. Both branches set visibility, so a recycled row never keeps the
        // previous row's visibility.
        if (fusionProInfo.getIcon() != null && !fusionProInfo.getIcon().equals("")&& !fusionProInfo.getIcon().equals("null")) {
            vh.iv_icon.setVisibility(View.VISIBLE);
            // A value not starting with "http" is prefixed with Contast.gloadImgurl. The result is
            // written back into the model, so later binds of this row test the prefixed string.
            if(!fusionProInfo.getIcon().startsWith("http")){
                fusionProInfo.setIcon(Contast.gloadImgurl+fusionProInfo.getIcon());
            }
            Glide.with(ctx).load(fusionProInfo.getIcon()).asBitmap().centerCrop().error(R.drawable.loading).placeholder(R.drawable.loading).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.iv_icon);
        } else {
            vh.iv_icon.setVisibility(View.GONE);
        }
        vh.tv_title.setText(fusionProInfo.getTitle());
        // Uses the same three missing-value tests as the icon; when the subtitle is missing, the
        // title is shown in its place so the field is never blank or stale.
        if (fusionProInfo.getSubtitle() != null && !fusionProInfo.getSubtitle().equals("")&& !fusionProInfo.getSubtitle().equals("null")) {
            vh.tv_subtitle.setText(fusionProInfo.getSubtitle());
        }else{
            vh.tv_subtitle.setText(fusionProInfo.getTitle());
        }
        vh.tv_hot.setText("阅读数："+fusionProInfo.getUv());
        vh.tv_time.setText(fusionProInfo.getAdd_date());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_hot;
        ImageView iv_icon;
        TextView tv_time;
    }
}
