/*
 * Backs a GridView of picked items, each drawn as a square cell whose image depends on the item's
 * name: a fixed add icon, an archive icon for .rar or .zip names, or otherwise the item's image
 * URL loaded by Glide without disk caching. A long press anywhere in the grid turns on a shared
 * delete mode, which shows a delete button on every cell but the last; tapping one removes that
 * entry and turns the mode off. The same list also yields its non-empty image URLs and can be
 * re-sorted by index.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.SelectImgEntity;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择图片
 */
public class SelectPicAdapter extends BaseAdapter {

	/**
	 * This is the caller's list itself, so removals and sorting here change it for the caller too.
	 */
	private List<SelectImgEntity> fusionProInfos;
	private Context ctx;
	/**
	 * Delete mode applies to all cells at once. The grid's long-click listener sets it, a delete
	 * clears it, and every new adapter starts with it false.
	 */
	public boolean isDelEnable = false;
	private LayoutInflater inflater;
	private GridView gridView;

	public SelectPicAdapter(Context ctx, List<SelectImgEntity> list, GridView gridView) {
		this.ctx = ctx;
		this.fusionProInfos = list;
		this.inflater = LayoutInflater.from(ctx);
		this.gridView = gridView;
		// The adapter takes over the grid's long-click handling. Returning true marks the press as
		// consumed.
		this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				isDelEnable = true;
				SelectPicAdapter.this.notifyDataSetChanged();
				return true;
			}
		});
	}

	public int getCount() {
		return this.fusionProInfos.size();
	}

	public Object getItem(int position) {
		return fusionProInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.select_pic_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		SelectImgEntity data = fusionProInfos.get(position);
		if (data != null) {
			// The cell is a quarter of the screen width minus a margin, and its container is 16
			// dp-units larger on each axis. Example: if the screen width is 1080, dp2px(ctx, 20)
			// is 60 and dp2px(ctx, 16) is 48, then picwidth is 270 - 60 = 210 and the container is
			// 258 by 258.
			int picwidth = ScreenUtils.getScreenWidth() / 4 - DensityUtils.dp2px(ctx, 20);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(picwidth + DensityUtils.dp2px(ctx, 16), picwidth + DensityUtils.dp2px(ctx,16));
			holder.rl_parent.setLayoutParams(linearParams);

			// The item named exactly 添加 acts as the add entry and shows the add_images resource
			// instead of any URL.
			if (data.getName().equals("添加")) {
				Glide.with(ctx).load(R.mipmap.add_images)
						.error(R.mipmap.user_default_icon)
						.placeholder(R.mipmap.user_default_icon)
						.override(picwidth, picwidth)
						.centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(holder.item_iv_icon);
			} else {
				if (data.getName().endsWith(".rar")) {
					Glide.with(ctx)
							.load(R.mipmap.icon_rar)
							.error(R.mipmap.user_default_icon)
							.placeholder(R.mipmap.user_default_icon)
							.override(picwidth, picwidth)
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(holder.item_iv_icon);
				} else if (data.getName().endsWith(".zip")) {
					Glide.with(ctx)
							.load(R.mipmap.icon_zip)
							.error(R.mipmap.user_default_icon)
							.placeholder(R.mipmap.user_default_icon)
							.override(picwidth, picwidth)
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(holder.item_iv_icon);
				} else {
					Glide.with(ctx).load(data.getImgurl())
							.error(R.mipmap.user_default_icon)
							.placeholder(R.mipmap.user_default_icon)
							.override(picwidth, picwidth)
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(holder.item_iv_icon);
				}

			}
			// The listener is set on every bind, so a recycled view removes the entry at the
			// position it currently shows. Clearing the flag before the redraw hides every delete
			// button again.
			holder.item_iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fusionProInfos.remove(position);
					isDelEnable = false;
					notifyDataSetChanged();
				}
			});
			// The last cell never gets a delete button in either mode. Every other cell follows
			// isDelEnable.
			if (position == fusionProInfos.size() - 1) {
				holder.item_iv_delete.setVisibility(View.GONE);
			} else {
				if (isDelEnable) {
					holder.item_iv_delete.setVisibility(View.VISIBLE);
				} else {
					holder.item_iv_delete.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	public List<SelectImgEntity> getDatasList() {
		return fusionProInfos;
	}

	/**
	 * Joins each non-null, non-empty image URL with commas and strips the trailing comma. So URLs
	 * "a", "" and "b" give "a,b", and a list with no URLs gives an empty string.
	 */
	public String getImgUrls() {
		String urls = "";
		for (SelectImgEntity info : fusionProInfos) {
			if(info.getImgurl() != null && !info.getImgurl().equals("")){
				urls += info.getImgurl() + ",";
			}
		}
		if (urls.endsWith(",")) {
			urls = urls.substring(0, urls.length() - 1);
		}
		return urls;
	}

	public List<String> getImgLists() {
		List<String> uriList = new ArrayList<>();
		for (SelectImgEntity info : fusionProInfos) {
			if(info.getImgurl() != null && !info.getImgurl().equals("")){
				uriList.add(info.getImgurl());
			}
		}
		return uriList;
	}


	/**
	 * Sorts from the largest index to the smallest, so indexes 1, 3, 2 become 3, 2, 1. It then
	 * sets a new adapter over the same list on the grid, which registers its own long-click
	 * listener and starts with delete mode off.
	 */
	public void updateSort() {
		Collections.sort(fusionProInfos, new Comparator<SelectImgEntity>() {
	            @Override
	            public int compare(SelectImgEntity lhs, SelectImgEntity rhs) {
	                return lhs.getIndex() < rhs.getIndex() ? 1 : -1;
	            }
	        });
		SelectPicAdapter adapter = new SelectPicAdapter(this.ctx,fusionProInfos,this.gridView);
		this.gridView.setAdapter(adapter);
	}

	static class ViewHolder {
		@Bind(R.id.item_iv_icon)
		ImageView item_iv_icon;
		@Bind(R.id.item_iv_delete)
		ImageView item_iv_delete;
		@Bind(R.id.rl_parent)
		RelativeLayout rl_parent;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
