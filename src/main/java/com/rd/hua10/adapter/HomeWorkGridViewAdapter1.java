/*
 * Shows one page of discovered works as a grid of square tiles, each a center-cropped cover with
 * its title, sized to a quarter of the screen width. The shared list is sliced by page, with each
 * position offset by curIndex * pageSize. getView recycles cells through a ViewHolder in the
 * view's tag. No click handler is attached to the cells.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.util.ScreenUtils;

import java.util.List;

/**首页发现作品gridview
 */
public class HomeWorkGridViewAdapter1 extends BaseAdapter {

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
	public HomeWorkGridViewAdapter1(Context context, List<WorkEntity> mDatas, int pIndex, int pSize) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.curIndex = pIndex;
		this.pageSize = pSize;

	   	this.ctx=context;
	}

	@Override
	public int getCount() {
		// Example: 9 works with pageSize 4 count 4 on pages 0 and 1, and 9 - 8 = 1 on page 2.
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
			view=inflater.inflate(R.layout.item_gridview2, parent,false);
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
		// Forces the cell container to a square a quarter of the screen width on each side, for
		// example 270 x 270 px on a 1080px-wide screen.
		viewHolder.ll_parent.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(ctx)/4,ScreenUtils.getScreenWidth(ctx)/4));
		// Requests the image at that same quarter-width square so the decoded bitmap matches the
		// tile, and centerCrop fills it without distortion.
		Glide.with(ctx)
				.load(mDatas.get(pos).getUrl() + "?imageMogr2/thumbnail/300x")
				.error(R.mipmap.user_pic) // 设置错误图片
				.placeholder(R.mipmap.user_pic)
				.dontAnimate()
				.override(ScreenUtils.getScreenWidth(ctx)/4,ScreenUtils.getScreenWidth(ctx)/4)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(viewHolder.iv);

		return view;
	}

	class ViewHolder{
		public TextView tv;
		public ImageView iv;
		LinearLayout ll_parent;
	}
}
