/*
 * Feeds album rows to a list view from a list of AlbumEntity, showing each album's cover, its name
 * and, for non-public albums, a private marker over a half background. getView recycles the
 * passed-in row and its tagged ViewHolder, or inflates album_item and binds a fresh one, then
 * fills the holder from the entity at that position.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context ctx;
    private List<AlbumEntity> fusionProInfos;
    private LayoutInflater inflater;

    public AlbumAdapter(Context ctx, List<AlbumEntity> fusionProInfos) {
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

    	ViewHolder holder = null;
        if (null == view) {
        	view = inflater.inflate(R.layout.album_item, null);
        	holder = new ViewHolder(view);
        	view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }

        AlbumEntity fusionProInfo = fusionProInfos.get(position);

        // The cover is a center-cropped square half the screen width; for example, a 1080 px
        // screen gives 540 x 540. A thumbnail query suffix is appended to the face URL before
        // loading.
        int width = (ScreenUtils.getScreenWidth(ctx));
        int middlePageSize =  width / 2; 

        // A null entry skips all binding, and the row view is returned as it is.
        if(fusionProInfo!=null) {
        	String url = fusionProInfo.getFace();
        	Glide.with(ctx).load(url+"?imageMogr2/thumbnail/300x").error(R.mipmap.album_default).placeholder(R.mipmap.album_default).dontAnimate().override(middlePageSize,middlePageSize).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.goodspic);
        	holder.goodsname.setText(fusionProInfo.getName());
        	
    	
        	// getIs_public must not be null, since equals is called on it. Only exactly "0" shows
        	// the private marker and half background, and any other string hides both. Setting
        	// visibility in both branches resets reused rows.
        	if(fusionProInfo.getIs_public().equals("0")){
        		holder.iv_private.setVisibility(View.VISIBLE);
        		holder.ll_halfbg.setVisibility(View.VISIBLE);
        	} else {
        		holder.iv_private.setVisibility(View.GONE);
        		holder.ll_halfbg.setVisibility(View.GONE);
        	}
        }
        return view;
    }



    static class ViewHolder {
        @Bind(R.id.goodspic)
        ImageView goodspic;
        @Bind(R.id.goodsname)
        TextView goodsname;
        @Bind(R.id.iv_private)
        ImageView iv_private;
        @Bind(R.id.ll_halfbg)
        LinearLayout ll_halfbg;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
