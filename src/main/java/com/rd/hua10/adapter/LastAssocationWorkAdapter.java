/*
 * Lists associated works as cover thumbnails with titles, one entry per item of the list passed
 * in. getView inflates item_gridview3 only for new rows and keeps a ButterKnife ViewHolder in the
 * view's tag. It then loads the cover through Glide and sets the title. No click handling is
 * attached.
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
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

/**关联作品适配器
 */
public class LastAssocationWorkAdapter extends BaseAdapter{

	private List<WorkEntity> fusionProInfos;
	private LayoutInflater inflater;
	private Context ctx;

	public LastAssocationWorkAdapter(Context ctx,List<WorkEntity> fusionProInfos){
		this.ctx=ctx;
		this.fusionProInfos=fusionProInfos;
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

	static class ViewHolder {

		@Bind(R.id.imageView)
		ImageView imageView;

		@Bind(R.id.textView)
		TextView textView;
		
		/**
		 * ButterKnife.bind fills both annotated fields from view and fails if either id is absent.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final WorkEntity entity=fusionProInfos.get(position);
		// 避免View重复创建
		ViewHolder holder=null;
		if(view==null){
			view=inflater.inflate(R.layout.item_gridview3, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		// A null entry skips binding and leaves a recycled row's previous image and title in
		// place.
		if(entity!=null){
			//封面配图
			int px1=ScreenUtils.getScreenWidth(ctx)/4-DensityUtils.dp2px(ctx,10);
			String imgUrl=entity.getUrl();
			Glide.with(ctx)
					.load(imgUrl + "?imageMogr2/thumbnail/300x")
					.error(R.mipmap.user_pic) // 设置错误图片
					.placeholder(R.mipmap.user_pic)
					.dontAnimate()
					.override(px1, px1)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.imageView);

			holder.textView.setText(entity.getTitle());
		}		
		return view;
	}
}
