/*
 * Fills a grid of association members, one cell per AssocationMemberEntity with an avatar above
 * the nickname. getView reuses the passed-in cell and the ViewHolder in its tag, or inflates
 * item_gridview4 and binds a new holder. The members list is read on every call, so changes to it
 * appear after the grid refreshes.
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
import com.rd.hua10.entity.AssocationMemberEntity;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class AssocationManageAdapter extends BaseAdapter {

    private Context ctx;
    private List<AssocationMemberEntity> fusionProInfos;
    private LayoutInflater inflater;

    public AssocationManageAdapter(Context ctx, List<AssocationMemberEntity> fusionProInfos) {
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
        // The position is used as the id, so ids shift when members are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

    	ViewHolder holder = null;
        if (null == view) {
        	view = inflater.inflate(R.layout.item_gridview4, null);
        	holder = new ViewHolder(view);
        	view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }

        AssocationMemberEntity fusionProInfo = fusionProInfos.get(position);
        int width = ScreenUtils.getScreenWidth();

        // The avatar URL gets a thumbnail query suffix and is sized to a fifth of the screen width
        // on each side; for example, a 1080 px screen gives 216 x 216. The image then passes
        // through GlideCircleTransform, and user_pic shows while loading or on failure.
        Glide.with(ctx).load(fusionProInfo.getHeader()+"?imageMogr2/thumbnail/100x").error(R.mipmap.user_pic).placeholder(R.mipmap.user_pic).override((int)(width / 5), (int)(width / 5)).transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv);
        holder.tv.setText(fusionProInfo.getNickname());
        return view;
    }



    static class ViewHolder {
        @Bind(R.id.imageView)
        ImageView iv;
        @Bind(R.id.textView)
        TextView tv;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
