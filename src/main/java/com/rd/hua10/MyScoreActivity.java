/*
 * Shows a paged list of score records fetched from ExamService for the mobile and nickname passed
 * in the launching Intent. onCreate sets up a load-more footer, a pull-to-refresh frame and the
 * list, then asks for page 1. Pulling down repeats that request, and stopping the scroll on the
 * footer asks for the next page. Each reply's JSON array is parsed into RankEntity objects in
 * newslist, the same list the ScoreAdapter shows, so a reply either replaces or extends what is on
 * screen. Tapping a row opens ExamResultActivity with that row's details.
 */
package com.rd.hua10;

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

import com.rd.hua10.adapter.ScoreAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.RankEntity;
import com.rd.hua10.service.BaseService;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ParallaxHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity implements AbsListView.OnScrollListener {
	ExamService examService;
	@Bind(R.id.list_news)
	ListView list_news;

	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;

	@Bind(R.id.iv_back)
	ImageView iv_back;

	private View loadMoreView;
	private Button loadMoreButton;
	/**
	 * One-based number of the page last requested; a refresh resets it to 1.
	 */
	int currentPage = 1;
	/**
	 * True from the start of a getData request until its onAfter callback; it holds back next-page
	 * requests only.
	 */
	private boolean loading;
	private List<RankEntity> newslist;
	private ScoreAdapter newsListAdapter;
	/**
	 * visibleLastIndex is the list position of the last visible row as set by onScroll, and it
	 * counts the footer.
	 */
	private int visibleLastIndex,visibleItemCount; //可见索引
	private String mobile, nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscrore);
		// Must follow setContentView, or the required views cannot be found.
		ButterKnife.bind(this);

		mobile = getIntent().getStringExtra("mobile");
		nickname = getIntent().getStringExtra("nickname");
		examService = new ExamService();

		loadMoreView = (View) getLayoutInflater().inflate(R.layout.load_more,
				null);

		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);

		// The footer sits at the position just after the last data row, which is the position
		// onScrollStateChanged compares against.
		list_news.addFooterView(loadMoreView);
		newslist = new ArrayList<RankEntity>();
		// The adapter is given newslist itself, so changes getData makes to that list appear after
		// notifyDataSetChanged.
		newsListAdapter = new ScoreAdapter(ctx, newslist);
		list_news.setAdapter(newsListAdapter);

		list_news.setOnScrollListener(this);

		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int p,
					long arg3) {
				Intent intent = new Intent(ctx, ExamResultActivity.class);
				try {
					JSONObject json = new JSONObject();
					// The URL is the base URL plus the row id; for example, id 42 gives base +
					// "cjd?id=42".
					json.put("cjd_url",BaseService.getNewBaseUrl() + "cjd?id="+newslist.get(p)
							.getId());
					json.put("design",newslist.get(p).getTitle());
					json.put("score",newslist.get(p).getScore());
					intent.putExtra("result", json.toString());
					intent.putExtra("question_factory_id", newslist.get(p)
							.getQuestion_factory_id());
					intent.putExtra("factory_name", newslist.get(p)
							.getFactory_name());
					ctx.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		ParallaxHeader header = new ParallaxHeader(getActivity());
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Refresh is allowed only when the list content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				PlaySoundUtil.getInstance(getActivity()).playSound();
				// State 0 skips the loading check, so a refresh starts even while a next page is
				// loading.
				getData(0);

			}
		});
		getData(0);
		
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(MyScoreActivity.this);
			}
		});

	}

	/**
	 * state 0 restarts at page 1 and replaces the list; any other value advances currentPage and
	 * appends. currentPage is bumped before the request and put back if it fails; no next page
	 * is asked for while one is loading.
	 */
	private void getData(final int state) {
		if (state != 0 && loading) {
			return;
		}
		loading = true;
		loadMoreButton.setText("正在加载……");
		
		if (state == 0) {
			currentPage = 1;
		} else {
			currentPage++;
		}

		// Example: on page 2 with state 1, currentPage becomes 3 before the call and goes back to
		// 2 if the call errors.
		examService.getScore(currentPage, mobile,nickname,new ICStringCallback(ctx) {

			@Override
			public void onError(Call call, Exception e) {
				handleError(e);
				// A failed refresh leaves currentPage at 1.
				if (state != 0) {
					currentPage--;
				}
				closeProgressHUD();

			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// After logging in again, the list restarts from page 1 instead of retrying the
				// page that was asked for.
				getData(0);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Clearing the flag here lets the next idle stop on the footer ask for a page
				// again.
				loading = false;
				mPtrFrame.refreshComplete();

			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				closeProgressHUD();
				LogUtils.e(response);
				try {
					JSONObject json = new JSONObject(response);
					// Only code "000" counts as success; any other code shows the data field as a
					// toast.
					if ("000".equals(json.optString("code"))) {
						String data = json.optString("data");
						if (state == 0) {
							// The list is emptied before parsing, so a refresh that returns an
							// empty array leaves the list empty.
							newslist.removeAll(newslist);
						}
						JSONArray arr = new JSONArray(data);
						if (arr.length() > 0) {
							mPtrFrame.setVisibility(View.VISIBLE);
							for (int i = 0; i < arr.length(); i++) {
								RankEntity news = new RankEntity();
								news.setId(arr.getJSONObject(i).optInt("id"));
								news.setScore(arr.getJSONObject(i).optString(
										"score"));
								news.setNickname(arr.getJSONObject(i)
										.optString("nickname"));
								news.setHeader(arr.getJSONObject(i)
										.optString("header"));
								news.setUsetime(arr.getJSONObject(i).optString(
										"usetime"));
								news.setMobile(arr.getJSONObject(i).optString(
										"mobile"));
								news.setQuestion_factory_id(arr
										.getJSONObject(i).optInt(
												"question_factory_id"));
								news.setFactory_name(arr.getJSONObject(i)
										.optString("factory_name"));
								news.setTitle(arr.getJSONObject(i).optString(
										"title"));
								news.setCreate_time(DateUtils
										.formatDate5(arr.getJSONObject(i)
												.optString("create_time")));
								newslist.add(news);
							}
							newsListAdapter.notifyDataSetChanged();
							loadMoreButton.setText(getResources().getString(
									R.string.p2refresh_head_load_more));
						} else {
							// An empty first page hides the whole frame. An empty later page only
							// changes the footer text, and currentPage keeps that empty page's
							// number, so the next stop on the footer asks for the page after it.
							if (currentPage == 1) {
								mPtrFrame.setVisibility(View.GONE);
							}
							loadMoreButton.setText(getResources().getString(
									R.string.nodata));
						}

					} else {
						ToastUtils.show(ctx,json.optString("data"));
					}
				} catch (JSONException e) {
					PlaySoundUtil.getInstance(getActivity()).playErrSound();
					ToastUtils.show(ctx,ctx.getResources().getString(R.string.dataerr));
				}
			}

		});

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 rows, itemsLastIndex is 9 and lastIndex is 10, which is the footer's position.
		int itemsLastIndex = newsListAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;
		// Paging starts only when the footer is fully reached and scrolling has stopped. Every
		// idle stop on the footer asks for another page once the last one has loaded.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {

			getData(1);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: with the first visible item at 5 and 6 items visible, the last visible index is
		// 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
