/*
 * Shows another user's profile page: avatar, name, city, sex and age, counts, a follow toggle and
 * a paged grid of that user's works with pull-to-refresh and load-more. onCreate works out who to
 * show from intent extras and calls LoadUserInfo. A successful reply fills friendEntity and calls
 * BindInfo, which fills the views and then starts LoadIsFollow and getData(0). The request methods
 * share friendEntity, items, currentPage and isfollow. Each request's callback calls its own
 * method again after onLoginAgainSuccess, so the request is retried once the session is renewed.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.adapter.UserWorkAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.MyGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSpaceActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	@Bind(R.id.tv_title)
	TextView    tv_title;
	@Bind(R.id.iv_meth)
	ImageView   iv_meth;
	@Bind(R.id.iv_back)
	ImageView   iv_back;
	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;

	@Bind(R.id.iv_usericon)
	ImageView iv_usericon;
	@Bind(R.id.tv_nickname)
	TextView tv_nickname;
	@Bind(R.id.tv_city)
	TextView tv_city;
	@Bind(R.id.tv_fanss)
	TextView tv_fanss;
	@Bind(R.id.rl_album)
	RelativeLayout rl_album;

	@Bind(R.id.list_news)
	MyGridView lv_oranList;
	@Bind(R.id.ll_nodata)
	LinearLayout ll_nodata;
	@Bind(R.id.srollview)
	BottomScrollView srollview;
	@Bind(R.id.loadMoreView)
	LinearLayout loadMoreView;
	@Bind(R.id.loadMoreButton)
	Button loadMoreButton;
	@Bind(R.id.tv_sign)
	TextView tv_sign;
	@Bind(R.id.tv_gz)
	TextView tv_gz;
	@Bind(R.id.rl_cj)
	RelativeLayout rl_cj;

	/**
	 * The single list behind the grid; getData clears it on a reload and appends each page to it.
	 */
	List<WorkEntity> items = new ArrayList <>();
	private UserWorkAdapter adapter;
	/**
	 * Starts at 1. getData(0) resets it to 1 and getData(1) increments it before the request; a
	 * failed load-more takes it back.
	 */
	int currentPage = 1;//1 代表第一页
	/**
	 * Written in onScroll and read in onScrollStateChanged to detect that the end of the grid is
	 * visible.
	 */
	private int visibleLastIndex;//最后一个可视的item
	private int visibleItemCount;//当前窗口显示的item
	/**
	 * The first stored Account row, or null when none is stored; null turns off the follow
	 * features.
	 */
	Account account;
	/**
	 * Set from the intent if present, otherwise created by LoadUserInfo's reply; once set it takes
	 * priority over nickname and mobile.
	 */
	FriendEntity friendEntity;
	/**
	 * onClick reads this to choose between sending "remove" and "add".
	 */
	boolean isfollow=false;
	/**
	 * Used only while friendEntity is still null.
	 */
	private String nickname;
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_space);
		ButterKnife.bind(this);
		// A serialized "UserEntity" extra takes priority over the separate "nickname" and "mobile"
		// extras.
		friendEntity=(FriendEntity)getIntent().getSerializableExtra("UserEntity");
		if(friendEntity!=null) {
			nickname=friendEntity.getNickname();
			mobile=friendEntity.getMobile();
		}else {
			nickname=getIntent().getStringExtra("nickname");
			mobile=getIntent().getStringExtra("mobile");
		}
		tv_title.setText("画友");
		// The same query runs twice: once to test for any row and once to take the first.
		if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0) {
			account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
		iv_meth.setOnClickListener(this);
		rl_album.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_cj.setOnClickListener(this);
		loadMoreButton.setOnClickListener(this);
		//添加下拉刷新
		final MaterialHeader header = new MaterialHeader(ctx);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setBackgroundResource(R.color.transparent);
		// The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(mPtrFrame);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		// Keeps the content in place while only the header moves.
		mPtrFrame.setPinContent(true);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the content cannot scroll up any further.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				PlaySoundUtil.getInstance(getActivity()).playSound();
				// A refresh reloads page one; the callback's onAfter calls refreshComplete to end
				// the header animation.
				getData(0);
			}
		});
		lv_oranList.setOnScrollListener(this);
		LoadUserInfo();

	}
	/**
	 * Fetches the profile for nickname and mobile, showing a progress dialog that both onError and
	 * onResponse close.
	 */
	private void LoadUserInfo(){
		showProgressHUD("正在加载……");
		new UserService().getUserInfo(nickname,mobile ,new ICStringCallback(ctx) {
			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				LoadUserInfo();
			}

			@Override
			public void onResponse(String t) {
				super.onResponse(t);
				closeProgressHUD();
				LogUtils.e("userinfo:"+t);
				try {
					JSONObject obj=new JSONObject(t);
					// Only code "000" is handled; any other code closes the dialog and changes
					// nothing else.
					if(obj.getString("code").equals("000")) {
						JSONArray array=new JSONArray(obj.getString("data"));
						if(array.length()>0) {
							// Every element overwrites the same friendEntity and calls BindInfo.
							// With n elements, BindInfo runs n times, the last element is what
							// stays on screen, and each run starts its own follow check and
							// page-one load.
							for (int i=0;i<array.length();i++){
								if(friendEntity==null){
									friendEntity=new FriendEntity();
								}
								// optString gives "" for a missing key, so the setters below never
								// get null from a missing field.
								friendEntity.setId(array.getJSONObject(i).optString("id"));
								friendEntity.setEmail(array.getJSONObject(i).optString("email"));
								friendEntity.setHeader(array.getJSONObject(i).optString("header"));
								friendEntity.setNickname(array.getJSONObject(i).optString("nickname"));
								friendEntity.setSex(array.getJSONObject(i).optString("sex"));
								friendEntity.setBirthday(array.getJSONObject(i).optString("birthday"));
								friendEntity.setMemo(array.getJSONObject(i).optString("memo"));
								friendEntity.setCreate_at(array.getJSONObject(i).optString("create_at"));
								friendEntity.setMobile(array.getJSONObject(i).optString("mobile"));
								friendEntity.setProvince(array.getJSONObject(i).optString("province"));
								friendEntity.setCity(array.getJSONObject(i).optString("city"));
								friendEntity.setRole(array.getJSONObject(i).optString("role"));
								friendEntity.setTop(array.getJSONObject(i).optString("top"));
								friendEntity.setFollows(array.getJSONObject(i).optString("follows"));
								friendEntity.setVip(array.getJSONObject(i).optString("vip"));
								friendEntity.setFans(array.getJSONObject(i).optString("fans"));
								BindInfo();
							}
						}
					}
				} catch (JSONException e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
				}
			}
		});
	}
	/**
	 * Fills the profile views from friendEntity, then starts the follow check and the first works
	 * page, so it must run only after friendEntity is filled.
	 */
	private void BindInfo() {
		Glide.with(ctx).load(friendEntity.getHeader()).error(R.mipmap.user_default_icon)
				.placeholder(R.mipmap.user_default_icon)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideCircleTransform(ctx)).into(iv_usericon);
		// An empty name or the literal text "null" falls back to the mobile number.
		if(friendEntity.getNickname()!=null && !friendEntity.getNickname().equals("") && !friendEntity.getNickname().equals("null")){
			tv_nickname.setText(friendEntity.getNickname());
		}else {
			tv_nickname.setText(friendEntity.getMobile());
		}
		tv_city.setVisibility(View.VISIBLE);
		// Removes every occurrence of the text "null", so a memo of "null" shows as blank.
		tv_sign.setText(friendEntity.getMemo().replace("null",""));

		String sex=friendEntity.getSex();
		if(sex!=null && !sex.equals("")){
			// "0" and "1" become labels; any other non-empty code is shown as it is, and only an
			// empty or null value shows the unknown label.
			if(sex.equals("0")){
				sex="女";
			}else if(sex.equals("1")){
				sex="男";
			}
		}else {
			sex="未知";
		}
		String age="保密";
		// The age stays at the default label when the birthday is blank or "null", or when
		// getAgeByBirthday throws.
		if(friendEntity.getBirthday()!=null && !friendEntity.getBirthday().equals("") && !friendEntity.getBirthday().equals("null")){
			try {
				age = DateUtils.getAgeByBirthday(friendEntity.getBirthday())+"岁";
			}catch (Exception e){

			}
		}
		// Example: city "Beijing", sex "1" and a birthday 25 years back give "Beijing | 男 | 25岁";
		// a city of "null" shows the unknown label instead.
		tv_city.setText((friendEntity.getCity().equals("null")?"未知":friendEntity.getCity()) +" | "+sex+" | "+age);
		tv_fanss.setText(SpannableStringUtil.getBigNumber(getActivity(), "粉丝："+friendEntity.getFollows(), ""+friendEntity.getFollows()));
		tv_gz.setText(SpannableStringUtil.getBigNumber(getActivity(), "关注："+friendEntity.getFans(), ""+ friendEntity.getFans()));

        // Because these run on every bind, a follow change that reloads the profile also resets
        // the works grid to page one.
        LoadIsFollow();
		getData(0);
	}


	/**
	 * type is "add" or "remove". Nothing is sent without a logged-in account and a known friend,
	 * because the request needs the friend's id.
	 */
	private void UpdateFollow(final String type){
		if(account==null || friendEntity==null){
			return;
		}
		new UserService().updateFollow(type,account.getNickname(),account.getMobile(),friendEntity.getId() ,new ICStringCallback(ctx) {
			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
			}
			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
							UpdateFollow(type);
			}
			@Override
			public void onResponse(String t) {
				super.onResponse(t);
				LogUtils.e(t);
				try {
					JSONObject obj=new JSONObject(t);
					if(obj.getString("code").equals("000")) {
						// Success is judged by the success text appearing anywhere in data; any
						// other reply leaves isfollow and the icon unchanged.
						if(obj.getString("data").indexOf("成功")>-1){
							PlaySoundUtil.getInstance(getActivity()).playPublishSound();
							if(type.equals("add")){
								isfollow=true;
								iv_meth.setImageResource(R.mipmap.jian_gz);
							}else{
								isfollow=false;
								iv_meth.setImageResource(R.mipmap.jia_gz);
							}
							// Reloads the profile so the counts reflect the change; that reload
							// also runs BindInfo again.
							LoadUserInfo();
						}
					}
				} catch (JSONException e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
				}

			}
		});
	}

    /**
     * Reads friendEntity.getId(), so it relies on being called from BindInfo after friendEntity is
     * set.
     */
    private void LoadIsFollow(){
        if(account==null){
            return;
        }
        new UserService().getIsFollow(account.getNickname(),account.getMobile(),friendEntity.getId() ,new ICStringCallback(ctx) {
                @Override
                public void onError(Call call, Exception e) {
                    handleError(e);
                }
                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    LoadIsFollow();
                }
                @Override
                public void onResponse(String t) {
                    super.onResponse(t);
                    LogUtils.e("isfollow:"+t);
                    try {
						JSONObject obj=new JSONObject(t);
						if(obj.getString("code").equals("000")) {
							// data that contains the not-followed text means no follow; any other
							// data under code "000" counts as followed.
							if(obj.getString("data").indexOf("未关注")>-1){
								isfollow=false;
								iv_meth.setImageResource(R.mipmap.jia_gz);
							}else{
								isfollow=true;
								iv_meth.setImageResource(R.mipmap.jian_gz);
							}
						}
					} catch (JSONException e) {
						PlaySoundUtil.getInstance(getActivity()).playErrSound();
						ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
					}

                }
            });
    }
	/**
	 * state 0 reloads from page one; any other value asks for the next page. Pages hold 6 works.
	 */
	private void getData(final int state) {
		loadMoreButton.setText("正在加载……");
		if(state==0){
			currentPage=1;
		}else{
			currentPage++;
		}
		new GoodsService().getUserWorkList(currentPage,6,friendEntity!=null?friendEntity.getNickname():nickname,friendEntity!=null?friendEntity.getMobile():mobile,new ICStringCallback(ctx) {
			// One flag per request; it becomes true only when a "000" reply is fully parsed, and
			// onAfter reads it.
			boolean loaded = false;
			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				getData(state);
			}
			@Override
			public void onAfter() {
				super.onAfter();
				mPtrFrame.refreshComplete();
				// Example: a load-more moves currentPage from 2 to 3; if the request fails or
				// returns another code, onAfter puts it back to 2, so the next attempt asks for
				// page 3 again. Reloads need no undo because they always set page one.
				if(!loaded && state!=0){
					currentPage--;
				}
			}
			@Override
			public void onResponse(String t) {
				super.onResponse(t);
				LogUtils.e("work:"+t);
				try {
					JSONObject obj=new JSONObject(t);
					if(obj.getString("code").equals("000")) {
						JSONArray array=new JSONArray(obj.getString("data"));
						// Cleared only after a "000" reply, so a failed refresh leaves the old
						// works on screen.
						if(state==0){
							items.removeAll(items);
						}
						// An empty page keeps the list and shows the no-data text, but still
						// counts as loaded. So if page 2 comes back empty, currentPage stays 2 and
						// the next load-more asks for page 3.
						if(array.length()>0) {
							for (int i=0;i<array.length();i++){
								WorkEntity item= new WorkEntity();

								item.setId(array.getJSONObject(i).optString("id"));
								item.setMember_id(array.getJSONObject(i).optString("member_id"));
								item.setNickname(array.getJSONObject(i).optString("nickname"));
								item.setHeader(array.getJSONObject(i).optString("header"));
								item.setUrl(array.getJSONObject(i).optString("url"));
								item.setTitle(array.getJSONObject(i).optString("title"));
								item.setDescription(array.getJSONObject(i).optString("description"));
								item.setAuthor(array.getJSONObject(i).optString("author"));
								item.setAlbum_id(array.getJSONObject(i).optString("album_id"));
								item.setViews(array.getJSONObject(i).optString("views"));
								item.setComments(array.getJSONObject(i).optString("comments"));
								item.setLikes(array.getJSONObject(i).optString("likes"));
								item.setFavs(array.getJSONObject(i).optString("favs"));
								item.setPraises(array.getJSONObject(i).optString("praises"));
								item.setTags(array.getJSONObject(i).optString("tags"));
								item.setTop(array.getJSONObject(i).optString("top"));
								item.setTop_time(array.getJSONObject(i).optString("top_time"));
								item.setIs_public(array.getJSONObject(i).optString("is_public"));
								item.setStatus(array.getJSONObject(i).optString("status"));
								item.setIs_verified(array.getJSONObject(i).optString("is_verified"));
								item.setGroup_id(array.getJSONObject(i).optString("group_id"));
								item.setCreate_time(array.getJSONObject(i).optString("create_time"));
								item.setLocation(array.getJSONObject(i).optString("location"));
								item.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));


								items.add(item);
							}
							// A new adapter over the whole items list is set on every non-empty
							// page.
							adapter = new UserWorkAdapter(ctx,items);
							lv_oranList.setAdapter(adapter);
							loadMoreButton.setText(R.string.p2refresh_head_load_more);
						}else {
							loadMoreButton.setText(getResources().getString(R.string.nodata));
						}
						loaded=true;
					}
				} catch (JSONException e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
				}

			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The trigger index equals the item count. Example: with 6 items, lastIndex is 6. A scroll
		// that stops with firstVisibleItem 2 and 5 visible items makes visibleLastIndex 6, which
		// starts getData(1).
		int itemsLastIndex = adapter.getCount() - 1;//数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;//加上底部的loadMoreView项
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			//到达底部，加载更多
			getData(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row: first visible index plus visible count minus one.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				AppManager.getAppManager().finishActivity(this);
				break;
			case R.id.iv_meth://关注
				// Following needs a logged-in account; without one only the toast is shown.
				if(account==null){
					ToastUtils.show(ctx, "您当前未登陆，请登陆的后操作");
					return;
				}
				if(isfollow){
					UpdateFollow("remove");
				}else {
					UpdateFollow("add");
				}
				break;
			case R.id.loadMoreButton:
				getData(1);
				break;
			case R.id.rl_album://相册
				// Opens the album for the user shown here, using friendEntity's mobile and
				// nickname when it is set and the intent values otherwise.
				startActivity(new Intent(ctx, UserAlbumActivity.class).putExtra("mobile",friendEntity!=null?friendEntity.getMobile():mobile).putExtra("nickname",friendEntity!=null?friendEntity.getNickname():nickname));
				break;
			case R.id.rl_cj://我的成就
				// Uses the same identity choice as the album case, for the achievements page.
				startActivity(new Intent(ctx, MyScoreActivity.class).putExtra("mobile",friendEntity!=null?friendEntity.getMobile():mobile).putExtra("nickname",friendEntity!=null?friendEntity.getNickname():nickname));
				break;
		}
	}
}
