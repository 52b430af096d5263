/*
 * Supplies rows for a list view from a list of ActEntity; each row shows the entity's picture as a
 * wide banner, with its time hint above it or hidden. getView reuses a passed-in row view and the
 * ViewHolder kept in its tag, and inflates and binds a new row only when none is given. The list
 * is kept as the caller's own reference, so count and items follow whatever it holds when asked.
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
import com.rd.hua10.entity.ActEntity;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class ActAdapter extends BaseAdapter {

    private Context ctx;
    private List<ActEntity> fusionProInfos;
    private LayoutInflater inflater;

    public ActAdapter(Context ctx, List<ActEntity> fusionProInfos) {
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
        // The position doubles as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

    	ViewHolder holder = null;
        if (null == view) {
        	view = inflater.inflate(R.layout.act_item, null);
        	holder = new ViewHolder(view);
        	view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }

        ActEntity fusionProInfo = fusionProInfos.get(position);
        // The banner is sized to full screen width by width/3.75; for example, a 1080 px screen
        // gives 1080 x 288. The default user icon shows while loading and on error.
        int width = ScreenUtils.getScreenWidth();
        Glide.with(ctx).load(fusionProInfo.getPic()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).override(width, (int)(width/3.75)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_conver);
        // A null or empty hint hides the title. Both branches set visibility because a reused row
        // may still carry the previous item's state.
        if(fusionProInfo.getTimehint()==null || fusionProInfo.getTimehint().equals("")){
        	holder.tv_title.setVisibility(View.GONE);
        } else {
        	holder.tv_title.setVisibility(View.VISIBLE);
        	holder.tv_title.setText(fusionProInfo.getTimehint());
        }
        return view;
    }



    static class ViewHolder {
        @Bind(R.id.iv_conver)
        ImageView iv_conver;
        @Bind(R.id.tv_title)
        TextView tv_title;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
