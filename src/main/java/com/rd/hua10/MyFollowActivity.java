/*
 * Shows the signed-in account's followed works as a paged list. Pull-to-refresh reloads it from
 * page one, and stopping a scroll on the footer appends the next page. onCreate binds the views,
 * builds the adapter over newslist and the pull header, then calls getData(0). Both the refresh
 * handler and onScrollStateChanged go through getData, which requests currentPage from
 * OrganService and fills newslist from the JSON reply. currentPage and newslist are shared by
 * every callback, and onAfter rolls back a page counter that advanced for a failed append.
 */
package com.rd.hua10;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.FollowAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.OrganService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowActivity extends BaseActivity implements AbsListView.OnScrollListener {
	@Bind(R.id.list_news)
	ListView list_news;
	Context ctx;
	OrganService newsService;
	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.iv_meth)
	ImageView iv_meth;
	private List<WorkEntity> newslist;
	Account account;

	private View loadMoreView;
	private Button loadMoreButton;
	private FollowAdapter newsListAdapter;
	private int visibleLastIndex;
	private int visibleItemCount;

	int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		AppManager.getAppManager().addActivity(this);
		ButterKnife.bind(this);
		ctx = this;
		newsService = new OrganService();

		// Uses the first stored Account row; when the table is empty, account stays null, and
		// getData reads its mobile and nickname.
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			account = DatabaseManager.getInstance()
					.getQueryAll(Account.class).get(0);
		}
		// The footer must exist before getData runs, because getData writes its button text. It is
		// added before setAdapter, which older Android versions require for footers.
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		list_news.addFooterView(loadMoreView);// 设置列表底部视图
		// The adapter holds this same list object, so later adds and clears in onResponse show up
		// after notifyDataSetChanged.
		newslist = new ArrayList<WorkEntity>();
		newsListAdapter = new FollowAdapter(ctx, newslist);
		newsListAdapter.setOnIconClickListener(new FollowAdapter.OnIconClickListener() {
			@Override
			public void OnIconClick(WorkEntity wk) {
				// Opens the author's space with the work's nickname and a fixed mobile extra of
				// 123.
				startActivity(new Intent(ctx, UserSpaceActivity.class)
						.putExtra("mobile", "123").putExtra("nickname", wk.getNickname()));
			}
		});
		list_news.setAdapter(newsListAdapter);
		list_news.setOnScrollListener(this);
		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the footer view has no entry in the list
				if (arg2 >= newslist.size()) {
					return;
				}
				// With no header views, the click position is the index into newslist.
				Intent it = new Intent(ctx, WorkDetailActivity.class);
				it.putExtra("work", (Serializable) newslist.get(arg2));
				ctx.startActivity(it);
			}
		});

		// header
		final MaterialHeader header = new MaterialHeader(ctx);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setBackgroundResource(R.color.transparent);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the header
		// itself.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0,
				PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(mPtrFrame);
		mPtrFrame.setHeaderView(header);
		// The header is both the drawn view and a UI handler, so it receives the pull progress to
		// animate.
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setPinContent(true);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Allows a refresh only when the list is scrolled to its top, as decided by the
				// library's default check.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull always restarts from page one.
				PlaySoundUtil.getInstance(getActivity()).playSound();
				getData(0);
			}
		});
		getData(0);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(MyFollowActivity.this);
			}
		});
		iv_meth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx,SocialActvity.class));
			}
		});
	}

	private int curIndex = 0;

	/**
	 * state 0 means reload from page one and clear the list on success; any other value appends
	 * the next page. Example: on page 2, getData(1) asks for page 3.
	 */
	private void getData(final int state) {
		loadMoreButton.setText("正在加载……");
		if (state == 0) {
			currentPage = 1;
		} else {
			currentPage++;
		}
		newsService.getFollow(currentPage, account.getMobile(),account.getNickname(),
				new ICStringCallback(ctx) {
					// Set only after a successful, fully parsed reply; onAfter uses it to decide
					// whether the page bump must be undone.
					boolean loaded = false;

					@Override
					public void onError(Call call, Exception e) {
						handleError(e);
						MyFollowActivity.this.closeProgressHUD();
					}

					@Override
					public void onLoginAgainSuccess() {
						super.onLoginAgainSuccess();
						// After a fresh login, the list is fetched again from page one.
						getData(0);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						mPtrFrame.refreshComplete();
						// Rolls back a failed append. If page 3 was requested and failed,
						// currentPage returns to 2, so the next scroll asks for 3 again. A failed
						// reload keeps page 1.
						if (!loaded && state != 0) {
							currentPage--;
						}
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						MyFollowActivity.this.closeProgressHUD();
						LogUtils.e(response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// "000" is the success code; other codes show the server's msg as a
							// toast and leave the list unchanged.
							if ("000".equals(jsonObject.optString("code"))) {
								String data = jsonObject.optString("data");

								if (state == 0) {
									// Removing the list from itself empties it, so a reload
									// replaces rather than appends.
									newslist.removeAll(newslist);
								}
								JSONArray re = new JSONArray(data);
								if (re.length() > 0) {
									mPtrFrame.setVisibility(View.VISIBLE);
									for (int i = 0; i < re.length(); i++) {
										// Each array object becomes one WorkEntity; optString
										// yields an empty string for absent keys, so missing
										// fields never throw.
										WorkEntity temp = new WorkEntity();
										temp.setId(re.getJSONObject(i).optString(
												"id"));
										temp.setMember_id(re.getJSONObject(i)
												.optString("member_id"));
										temp.setNickname(re.getJSONObject(i)
												.optString("nickname"));
										temp.setHeader(re.getJSONObject(i).optString(
												"header"));
										temp.setUrl(re.getJSONObject(i).optString(
												"url"));
										temp.setTitle(re.getJSONObject(i).optString(
												"title"));
										temp.setDescription(re.getJSONObject(i)
												.optString("description"));
										temp.setAuthor(re.getJSONObject(i).optString(
												"author"));
										temp.setAlbum_id(re.getJSONObject(i).optString(
												"album_id"));
										temp.setViews(re.getJSONObject(i).optString(
												"views"));
										temp.setComments(re.getJSONObject(i)
												.optString("comments"));
										temp.setLikes(re.getJSONObject(i).optString(
												"likes"));
										temp.setFavs(re.getJSONObject(i).optString(
												"favs"));
										temp.setPraises(re.getJSONObject(i).optString(
												"praises"));
										temp.setTags(re.getJSONObject(i).optString(
												"tags"));
										temp.setTop(re.getJSONObject(i).optString("top"));
										temp.setTop_time(re.getJSONObject(i).optString(
												"top_time"));
										temp.setIs_public(re.getJSONObject(i)
												.optString("is_public"));
										temp.setStatus(re.getJSONObject(i).optString(
												"status"));
										temp.setIs_verified(re.getJSONObject(i)
												.optString("is_verified"));
										temp.setGroup_id(re.getJSONObject(i).optString(
												"group_id"));
										temp.setCreate_time(re.getJSONObject(i)
												.optString("create_time"));
										temp.setLocation(re.getJSONObject(i).optString(
												"location"));
										temp.setWork_create_date(re.getJSONObject(i)
												.optString("work_create_date"));
										newslist.add(temp);
									}
									newsListAdapter.notifyDataSetChanged();
								}else{
									// An empty first page hides the whole pull frame; an empty
									// later page keeps the rows already shown.
									if(currentPage==1){
										mPtrFrame.setVisibility(View.GONE);
									}
									loadMoreButton.setText(getResources().getString(
											R.string.nodata));
								}
								loadMoreButton.setText(getResources().getString(
										R.string.p2refresh_head_load_more));
								loaded = true;
							} else {
								ToastUtils.show(ctx, jsonObject.optString("msg"));
							}
						} catch (JSONException e) {
							// Malformed JSON plays the error sound, shows a data-error toast and
							// leaves loaded false, so an append's page number is rolled back.
							PlaySoundUtil.getInstance(getActivity()).playErrSound();
							ToastUtils.show(ctx, ctx.getResources().getString(
									R.string.dataerr));
						}
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With n rows the footer sits at adapter position n, so lastIndex equals n. Example: 10
		// rows put the footer at 10; when scrolling stops with it as the last visible item, the
		// next page is requested.
		int itemsLastIndex = newsListAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			getData(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible position, footer included: a first visible item of 5 with 6
		// items visible gives 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
