/*
 * Lazily builds a news grid for one category and loads pages from GoodsService.getNewsList, with
 * pull-to-refresh and load-more from the footer button or from scrolling. The category comes from
 * the threeclass_id argument; its getMall_goods_val value, or an empty string, is sent with every
 * request. getData(0) resets to page 1 and replaces items, and getData(1) advances and appends.
 * Each request's loaded flag tells onAfter whether to step a failed load-more back. A successful
 * login started from the no-login dialog reloads page 1 with the newly stored account.
 */
package com.rd.hua10.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.GoodsListAdapter;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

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

public class NewsListFragment extends LazyFragment implements View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Category read from the arguments in onCreate. It can stay null, and requests then send an
	 * empty category value.
	 */
	GoodsTypeModel threeclass_id;
	private GoodsListAdapter adapter;
	Account account;

	List<WorkEntity> items = new ArrayList<>();
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Assigned by findViewById in onCreateViewLazy, so it is null until the lazy view is built.
	 */
	PtrClassicFrameLayout mPtrFrame;
	StaggeredGridView lv_oranList;

	private int visibleLastIndex;
	private int visibleItemCount;
	/**
	 * 1-based page sent with each request; getData moves it before the call and onAfter rolls back
	 * a failed load-more.
	 */
	int currentPage = 1;
	DialogUtils dialogUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read only when there is no saved state; a fragment recreated with saved
		// state keeps threeclass_id null.
		if (savedInstanceState == null) {
			threeclass_id = (GoodsTypeModel) getArguments().getSerializable("threeclass_id");
			if (threeclass_id == null) {
				// Without a category the fragment returns before setRetainInstance, so it is not
				// retained.
				return;
			}
			setRetainInstance(true);
		}
	}


	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// Runs when the lazy fragment first builds its view; every view lookup below depends on
		// this layout.
		setContentView(R.layout.fragment_malllist);
		dialogUtils = new DialogUtils(getActivity());
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		lv_oranList = (StaggeredGridView) findViewById(R.id.list_news);
		loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(this);
		//添加加载项到ListView中
		lv_oranList.addFooterView(loadMoreView);
		MaterialHeader header = new MaterialHeader(getActivity());
		header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
		header.setBackgroundResource(R.color.transparent);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(mPtrFrame);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setPinContent(true);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				PlaySoundUtil.getInstance(getActivity()).playSound();
				getData(0);
			}
		});
		adapter = new GoodsListAdapter(getActivity(), items);
		lv_oranList.setAdapter(adapter);

		lv_oranList.setOnScrollListener(this);
		//延时
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(0);
			}
		}, 150);
	}

	/**
	 * state 0 reloads page 1 and replaces items; any other value requests currentPage + 1 and
	 * appends. Here the rollback of a failed load-more happens in onAfter, not in onError.
	 */
	private void getData(final int state) {
		loadMoreButton.setText("正在加载……");
		if (state == 0) {
			currentPage = 1;
		} else {
			currentPage++;
		}
		String threeclass_id1;
		if (threeclass_id == null) {
			threeclass_id1 = "";
		} else {
			threeclass_id1 = threeclass_id.getMall_goods_val();
		}
		new GoodsService().getNewsList(currentPage, threeclass_id1, new ICStringCallback(getActivity()) {
			// Set only after a response with a success code parses. Each call creates a new
			// callback, so the flag belongs to one request.
			boolean loaded = false;

			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
			}

			@Override
			public void onAfter() {
				// Example: a load-more from page 2 sets currentPage to 3. If that request errors
				// or its JSON fails to parse, loaded stays false and this line sets it back to 2.
				// It relies on onAfter running after onResponse.
				mPtrFrame.refreshComplete();
				if (!loaded && state != 0) {
					currentPage--;
				}
				super.onAfter();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				JSONObject obj_login = null;
				try {
					obj_login = new JSONObject(response);
					// Only code "000" counts; any other code leaves loaded false, so a failed
					// load-more rolls back.
					if (obj_login.getString("code").equals("000")) {
						JSONArray array = new JSONArray(obj_login.getString("data"));
						if (state == 0) {
							// Refresh empties the list the adapter was built with instead of
							// replacing it.
							items.removeAll(items);
						}
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								WorkEntity item = new WorkEntity();
								// Missing keys become empty strings through optString; no timehint
								// is set here.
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
							adapter.notifyDataSetChanged();
						} else {
							// An empty first page hides the whole refresh frame. loaded is still
							// set, so an empty later page keeps the advanced currentPage.
							if (currentPage == 1) {
								mPtrFrame.setVisibility(View.GONE);
							}
							loadMoreButton.setText(getResources().getString(R.string.nodata));
						}
						loaded = true;
					}
				} catch (JSONException e) {
					// A parse failure only shows a toast; loaded stays false.
					ToastUtils.show(getApplicationContext(), getActivity().getResources().getString(R.string.dataerr));
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
		// Example: getCount 8 puts the footer at position 8, so the next page loads when scrolling
		// stops with visibleLastIndex 8.
		int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			getData(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Position of the last visible row, counting the footer.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loadMoreButton:
				getData(1);
				break;
			// Prompts for login only when no account is stored. The dialog's button starts
			// LoginActivity with request code 1, which onActivityResult answers.
			case R.id.tv_meth:
				if (account == null) {
					DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
						}
					});
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1 re-reads the first stored account and reloads
		// page 1.
		if (resultCode == getActivity().RESULT_OK && requestCode == 1) {
			if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
				account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
			}
			getData(0);
		}
	}
}
