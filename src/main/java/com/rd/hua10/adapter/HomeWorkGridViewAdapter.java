/*
 * Shows one page of works in a grid. Each cell is a square cover image with the title in 《》, and a
 * tap opens WorkDetailActivity with the whole WorkEntity as an extra. curIndex and pageSize select
 * a slice of the shared list, and each position is offset by curIndex * pageSize. Cells are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.ScreenUtils;

import java.io.Serializable;
import java.util.List;

/**首页创作作品gridview
 */
public class HomeWorkGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	private List<WorkEntity> mDatas;
	private int curIndex;
	private int pageSize;
	private Context ctx;

	/**
	 *
	 * @param context 上下文
	 * @param mDatas 数据集
	 * @param pIndex 当前页码
	 * @param pSize 页面容量
	 */
	public HomeWorkGridViewAdapter(Context context, List<WorkEntity> mDatas, int pIndex, int pSize) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.curIndex = pIndex;
		this.pageSize = pSize;
	   	this.ctx=context;
	}

	@Override
	public int getCount() {
		// Example: 5 works with pageSize 4 count 4 on page 0 and 5 - 4 = 1 on page 1.
		if (mDatas.size() > ((curIndex + 1) * pageSize)) {
			return pageSize;
		}
		return mDatas.size() - curIndex * pageSize;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position + curIndex * pageSize);
	}

	@Override
	public long getItemId(int position) {
		return position + curIndex * pageSize;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(view==null){
			view=inflater.inflate(R.layout.item_gridview3, parent,false);
			viewHolder=new ViewHolder();

			viewHolder.tv=(TextView) view.findViewById(R.id.textView);
			viewHolder.iv=(ImageView) view.findViewById(R.id.imageView);
			viewHolder.ll_parent=(LinearLayout) view.findViewById(R.id.ll_parent);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
		}
		final int pos = position + curIndex * pageSize;
		viewHolder.tv.setText(mDatas.get(pos).getTitle());
		// The text left on screen is the title wrapped in 《》 brackets.
		viewHolder.tv.setText("《"+mDatas.get(pos).getTitle()+"》");
		// The cover is decoded as a square of half the screen width minus DensityUtils.dp2px(ctx,
		// 10) and center-cropped; a 1080px-wide screen gives 540px less that margin per side.
		// dontAnimate stops Glide's fade when a recycled cell is rebound.
		Glide.with(ctx)
				.load(mDatas.get(pos).getUrl() + "?imageMogr2/thumbnail/300x")
				.error(R.mipmap.user_pic) // 设置错误图片
				.placeholder(R.mipmap.user_pic)
				.dontAnimate()
				.centerCrop()
				.override((ScreenUtils.getScreenWidth(ctx)/2)-DensityUtils.dp2px(ctx,10),(ScreenUtils.getScreenWidth(ctx)/2)-DensityUtils.dp2px(ctx,10))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(viewHolder.iv);

		viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 作品详情
				ctx.startActivity(new Intent(ctx, WorkDetailActivity.class).putExtra("work", (Serializable) mDatas.get(pos)));
			}
		});
		return view;
	}

	class ViewHolder{
		public TextView tv;
		public ImageView iv;
		LinearLayout ll_parent;
	}
}
