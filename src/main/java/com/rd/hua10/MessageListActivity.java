/*
 * Shows the signed-in account's messages in a paged list with pull-to-refresh and a load-more
 * footer. getData fetches a page from MessageService for the first stored Account: state 0 resets
 * to page 1 and replaces the list, any other state appends the next page, and each result is
 * parsed into newslist, which the adapter renders. Pulling the header down and scrolling to the
 * footer both go through getData, while skipRefreshLoad stops the header animation that a
 * first-page load starts from fetching again. Tapping a row marks it read and may open its url in
 * WebActivity, and the menu icon deletes every message. Both actions update the stored unread
 * count and broadcast "receivemsg".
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

import com.rd.hua10.adapter.SubMessageAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.MessageEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.MessageService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.LinkedList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	@Bind(R.id.list_news)
	ListView list_news;
	private Button loadMoreButton;

	/**
	 * The adapter is built over this instance, which is only cleared and appended to, never
	 * replaced, so notifyDataSetChanged shows every change.
	 */
	private LinkedList<MessageEntity> newslist;
	private SubMessageAdapter newsListAdapter;
	/**
	 * 1-based page of the last request; getData(0) resets it to 1 and any other getData call
	 * increments it before sending.
	 */
	int currentPage = 1;

	private View loadMoreView;
	Context ctx;
	MessageService newsService;

	@Bind(R.id.ptr_frame)
	PtrClassicFrameLayout mPtrFrame;

	@Bind(R.id.iv_back)
	ImageView iv_back;

	@Bind(R.id.iv_meth)
	ImageView iv_meth;
	/**
	 * First Account row from the local database, left null when the table is empty; every request
	 * reads its mobile and nickname.
	 */
	private Account accout;
	/**
	 * True only during the autoRefresh call in getData's onAfter.
	 */
	private boolean skipRefreshLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		AppManager.getAppManager().addActivity(this);
		ButterKnife.bind(this);
		ctx = this;

		newsService = new MessageService();

		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
			accout = DatabaseManager.getInstance().getQueryAll(Account.class)
					.get(0);

		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);

		// The footer is added before setAdapter and follows all adapter rows, which is the
		// position onScrollStateChanged waits for.
		list_news.addFooterView(loadMoreView); // 设置列表底部视图
		newslist = new LinkedList<MessageEntity>();

		newsListAdapter = new SubMessageAdapter(ctx, newslist);

		list_news.setAdapter(newsListAdapter); // 为ListView对象设置适配器

		list_news.setOnScrollListener(this); // 为ListView对象设置滚动监听

		list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position indexes newslist directly, which lines up only because there is no
				// header view. Tapping the footer row gives position == newslist.size(), which
				// is ignored.
				if (position >= newslist.size())
					return;
				String url = newslist.get(position).getUrl();
				// The unread flag is read now, before the server call, so the callback knows
				// whether to lower the stored unread count.
				updateMessageStatus(newslist.get(position).getId(),
						SubMessageAdapter.isUnread(newslist.get(position)));

				if (url == null || url.equals("") || url.equals("null"))
					return;

				// relative links are resolved against the site host
				if (!url.startsWith("http")) {
					url = "http://app.example" + url;
				}
				startActivity(new Intent(ctx, WebActivity.class).putExtra(
						"url", url));
			}
		});

		final MaterialHeader header = new MaterialHeader(ctx);
		header.setColorSchemeColors(getResources().getIntArray(
				R.array.google_colors));
		header.setBackgroundResource(R.color.transparent);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0,
				PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(mPtrFrame);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setPinContent(true);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A real pull plays a sound and reloads page 1, while the programmatic refresh
				// from getData returns here because the data is already loaded.
				if (skipRefreshLoad)
					return;
				PlaySoundUtil.getInstance(getActivity()).playSound();
				getData(0);
			}

		});
		// Initial load of page 1 when the screen is created.
		getData(0);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(
						MessageListActivity.this);
			}
		});

		iv_meth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearData();
			}
		});
	}
	private int curIndex = 0;

	/**
	 * Marks one message read on the server. On success it lowers the stored unread count by one,
	 * never below 0, when the message was unread, broadcasts "receivemsg", and reloads page 1.
	 */
	private void updateMessageStatus(final int messageid, final boolean wasUnread) {
		// On a re-login, onLoginAgainSuccess repeats this call with the same arguments.
		new MessageService().updateMessage(messageid, accout.getMobile(),
				accout.getNickname(), new ICStringCallback(ctx) {
					@Override
					public void onError(Call call, Exception e) {
						handleError(e);
						closeProgressHUD();
					}

					@Override
					public void onLoginAgainSuccess() {
						super.onLoginAgainSuccess();
						updateMessageStatus(messageid, wasUnread);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e(response);
						try {
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");

							if (code.equals("000")) {
								
								// Example: a stored count of 3 becomes 2, and 0 stays 0. A message
								// that was already read leaves the count alone, yet the broadcast
								// and reload still happen.
								int unread=(Integer)SharedPreferencesUtils.getParam(ctx, "unreadcout", 0);
								if (wasUnread)
									SharedPreferencesUtils.setParam(ctx, "unreadcout",unread>0?unread-1:0);
								Intent it = new Intent();
								it.setAction("receivemsg");
								ctx.sendBroadcast(it);
								// Reloading page 1 drops any later pages that were appended.
								getData(0);
								
							}
						} catch (Exception e) {
							ToastUtils.show(ctx, getResources().getString(R.string.dataerr));
						}

					}
				});
	}

	/**
	 * Deletes all of the account's messages on the server. On success it zeroes the stored unread
	 * count, broadcasts "receivemsg" and closes this screen.
	 */
	private void clearData() {
		showProgressHUD("正在删除……");
		new MessageService().delMessage(accout.getMobile(),
				accout.getNickname(), new ICStringCallback(ctx) {
					@Override
					public void onError(Call call, Exception e) {
						handleError(e);
						closeProgressHUD();
					}

					@Override
					public void onLoginAgainSuccess() {
						super.onLoginAgainSuccess();
						clearData();
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e(response);
						closeProgressHUD();
						try {
							JSONObject object = new JSONObject(response);
							String code = object.getString("code");

							if (code.equals("000")) {
								// success
								PlaySoundUtil.getInstance(getActivity())
										.playPublishSound();
								SharedPreferencesUtils.setParam(ctx, "unreadcout", 0);
								Intent it = new Intent();
								it.setAction("receivemsg");
								ctx.sendBroadcast(it);
								finish();
							}
						} catch (Exception e) {
							// A reply that cannot be parsed only plays the error sound, and the
							// screen stays open.
							PlaySoundUtil.getInstance(getActivity())
									.playErrSound();
						}

					}
				});
	}

	/**
	 * Requests one page of messages. With state 0 it reloads from page 1 and, on success, replaces
	 * newslist. Any other value asks for the following page and appends to it. Example: loads with
	 * states 0, 1, 1 ask for pages 1, 2 and 3. currentPage changes before the request, so a failed
	 * request still leaves it advanced.
	 */
	private void getData(final int state) {
		// The footer text is reset on each request and replaced with the no-data text only when a
		// page comes back empty.
		loadMoreButton
				.setText(getResources().getText(R.string.p2refresh_head_load_more));
		if (state == 0)
			currentPage = 1;
		else
			currentPage++;

		newsService.getMessageList(accout.getMobile(), accout.getNickname(),
				currentPage, new ICStringCallback(ctx) {
					@Override
					public void onError(Call call, Exception e) {
						handleError(e);
						closeProgressHUD();
					}

					@Override
					public void onLoginAgainSuccess() {
						super.onLoginAgainSuccess();
						// After a re-login the list restarts from page 1, whatever state the
						// failed request had.
						getData(0);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						// A first-page load also starts the pull-to-refresh animation, and
						// refreshComplete below ends it.
						if (state == 0) {
							// The flag brackets autoRefresh so that onRefreshBegin, if it runs
							// during that call, returns without sending a new request.
							skipRefreshLoad = true;
							mPtrFrame.autoRefresh(true);
							skipRefreshLoad = false;
						}
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						closeProgressHUD();
						LogUtils.e(response);
						try {
							JSONObject object = new JSONObject(response);
							// A missing code fails the check below and falls through to the msg
							// toast.
							String code = object.optString("code");
							if ("000".equals(code)) {

								String data = object.getString("data");
								// Old rows are cleared only after a successful reply, so a failed
								// refresh keeps the current list.
								if (state == 0)
									newslist.removeAll(newslist);

								JSONArray array = new JSONArray(data);
								if (array.length() > 0) {
									mPtrFrame.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										MessageEntity topic = new MessageEntity();
										topic.setId(obj.optInt("id"));
										topic.setCreate_time(obj
												.optString("create_time"));
										topic.setContent(obj
												.optString("content"));
										topic.setRead_time(obj
												.optString("read_time"));
										topic.setUrl(obj.optString("url"));
										topic.setHeader(obj
												.optString("header"));
										topic.setNickname(obj
												.optString("nickname"));
										// The hint comes from create_time and is blanked further
										// down when it repeats.
										topic.setTimehint(DateUtils
												.getHintFromDate3(obj
														.optString("create_time")));
										topic.setFrom_id(obj
												.optString("from_id"));
										newslist.add(topic);
									}

									// show each time hint only on its first message
									for (int i = 0; i < newslist.size() - 1; i++) {
										for (int j = i + 1; j < newslist.size(); j++) {
											if (newslist.get(j).getTimehint()
													.equals(newslist.get(i).getTimehint()))
												newslist.get(j).setTimehint("");
										}
									}
								} else {
									// An empty first page hides the whole list frame, while an
									// empty later page only changes the footer text.
									if (currentPage == 1)
										mPtrFrame.setVisibility(View.GONE);
									loadMoreButton.setText(getResources()
											.getString(R.string.nodata));
								}
								newsListAdapter.notifyDataSetChanged();
							} else {
								ToastUtils.show(ctx, object.optString("msg"));
							}

						} catch (JSONException e) {
							PlaySoundUtil.getInstance(getActivity())
									.playErrSound();
							ToastUtils.show(ctx,
									ctx.getResources().getString(
											R.string.dataerr));
						}
					}
				});
	}

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer comes after every adapter row, so its position equals getCount(). Example:
		// with 20 rows the footer is position 20. If onScroll reports firstVisibleItem 12 and 9
		// visible items, visibleLastIndex is 20, and stopping the scroll there loads the next
		// page.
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
		// Index of the last row on screen, footer included; onScrollStateChanged compares it with
		// the footer position.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}
}
