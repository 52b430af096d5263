/*
 * Lists users with a rounded avatar, nickname, description and popularity count, and marks level-2
 * users with a red nickname and a VIP badge. getView inflates userinfo_item only for new rows and
 * looks up every child with findViewById on each bind. Each row's ll_1 layout carries its UserInfo
 * as a tag, and one shared listener passes that user to the MyClick callback in mc when one is
 * set. addItem appends to the same list the caller passed in.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.UserInfo;
import com.rd.hua10.util.GlideRoundTransform;

import java.util.List;

/**用户列表适配器
 */
public class IndexUserAdapter extends BaseAdapter {

	private List<UserInfo> items;
	private LayoutInflater inflater;
	private MyClick mc;
	/**
	 * 父级context
	 */
	private Context parentContext;

	public IndexUserAdapter(Context parentContext, List<UserInfo> items){
		this.items=items;
		inflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parentContext=parentContext;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view==null){
			view=inflater.inflate(R.layout.userinfo_item,null);
		}
		RelativeLayout ll1=(RelativeLayout)view.findViewById(R.id.ll_1);
		UserInfo userinfo=items.get(position);

		ImageView userheadimg=(ImageView)view.findViewById(R.id.userheadimg);

		TextView tv_renqi=(TextView)view.findViewById(R.id.tv_renqi);
		// Concatenation makes the hit count a String; passing a bare int to setText would look it
		// up as a string resource id.
		tv_renqi.setText(""+userinfo.getHit());

		//头像右上角VIP图标
		ImageView iv_vip=(ImageView)view.findViewById(R.id.iv_vip);

		String headimgurl=userinfo.getHeadimgurl();
		// Loads headimgurl as given, with the uface drawable as placeholder and on error, shaped
		// by GlideRoundTransform with argument 10.
		Glide.with(parentContext)
				.load(headimgurl)
				.error(R.drawable.uface) // 设置错误图片
				.placeholder(R.drawable.uface)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideRoundTransform(parentContext,10))
				.into(userheadimg);

		TextView nickname=(TextView)view.findViewById(R.id.nickname);
		// Both branches set the colour and the badge visibility, because a recycled row may still
		// show the previous user's VIP state.
		if (userinfo.getLevel()==2){
			nickname.setTextColor(parentContext.getResources().getColor(R.color.redcolor));
			iv_vip.setVisibility(View.VISIBLE);
		}else{
			iv_vip.setVisibility(View.GONE);
			nickname.setTextColor(parentContext.getResources().getColor(R.color.userinfotitlecolor));
		}
		nickname.setText(userinfo.getNick());
		TextView mydesc=(TextView)view.findViewById(R.id.mydesc);
		mydesc.setText(userinfo.getMydesc());

		// Storing the user on ll_1 lets the single shared listener know which row was tapped.
		ll1.setTag(userinfo);
		ll1.setOnClickListener(listener);
		return view;
	}

	public void addItem(UserInfo userInfo) {
		items.add(userInfo);
	}

	/**
	 * 设置按钮监听器
	 * @param mc
	 */
	private void setMyClickListener(MyClick mc){
		this.mc=mc;
	}
 
	/**
	 * Shared by all rows; it does nothing while mc is null.
	 */
	private View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			UserInfo entity =(UserInfo)v.getTag();
			if (mc != null) {
				mc.onClick(v, entity);
			}
		}
	};

	private interface MyClick{
		void onClick(View v, UserInfo entity);
	}
}
