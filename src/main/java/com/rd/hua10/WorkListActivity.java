/*
 * Shows a paged, pull-to-refresh staggered grid of works loaded from one of two server lists,
 * chosen by the "type" intent extra. onCreate binds the views, reads the stored account, builds
 * the grid with a load-more footer and a material pull header, then asks getData for page 1.
 * getData moves currentPage and requests that page through OrganService. The callback's onResponse
 * turns the "data" array into WorkEntity objects in newslist, which GoodsListAdapter shows, and
 * onAfter ends the refresh animation and may roll the page back. Pulling down reloads page 1, and
 * stopping a scroll with the footer as the last visible position loads the next page.
 */
package com.rd.hua10;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.adapter.GoodsListAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.MessageService;
import com.rd.hua10.service.OrganService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.LinkedList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own scroll listener, so onScroll can record the last visible position that
 * onScrollStateChanged compares with the footer's position.
 */
public class WorkListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    @Bind(R.id.list_news)
    StaggeredGridView list_news;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Wraps newslist directly, so the callbacks change the list in place and then call
     * notifyDataSetChanged to redraw the grid.
     */
    private GoodsListAdapter newsListAdapter;
    MessageService newsService;
    /**
     * One list for the activity's whole life, shared by the adapter and every request callback.
     */
    private LinkedList<WorkEntity> newslist;
    /**
     * Footer view whose button text shows the loading and no-data states; it sits one position
     * past the adapter's last item.
     */
    private View loadMoreView;
    private Button loadMoreButton;
    Context ctx;
    /**
     * One-based page number of the most recent request.
     */
    int currentPage = 1;
    private int visibleLastIndex;// 最后一个可视的item
    private int visibleItemCount;// 当前窗口可见项总数
    /**
     * Only "guangzhu" (account-based list) and "last" (latest list) start a request in getData.
     */
    private String type = "";
    private String title = "";
    /**
     * First stored Account row, or null when none is stored; the "guangzhu" list cannot load
     * without it.
     */
    private Account account;
    // Set while onAfter calls autoRefresh, so onRefreshBegin does not start another load.
    private boolean headerFlashOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        ctx = this;
        newsService = new MessageService();
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // The query runs twice, and only the first row of the second result is kept.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // With the footer added, the grid has one more position than the adapter has items, which
        // is what onScrollStateChanged relies on.
        list_news.addFooterView(loadMoreView);
        newslist = new LinkedList<WorkEntity>();
        newsListAdapter = new GoodsListAdapter(ctx, newslist);
        list_news.setAdapter(newsListAdapter);
        list_news.setOnScrollListener(this);

        MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height fitted to the
        // header's content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header is set as the frame's header view and also added as a UI handler, so it gets
        // the pull and refresh events it animates.
        header.setPtrFrameLayout(mPtrFrame);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Keeps the grid in place while the header is shown, instead of pushing it down.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts a refresh only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is only true for the length of the autoRefresh call in onAfter, so it
                // blocks only callbacks made during that call.
                if (headerFlashOnly) {
                    return;
                }
                // A pull started by the user plays a sound and reloads from page 1.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        // First load at startup; the header is not shown until onAfter flashes it.
        getData(0);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes through AppManager, which this activity joined in onCreate.
                AppManager.getAppManager().finishActivity(WorkListActivity.this);
            }
        });
    }

    /**
     * state 0 reloads from page 1 and clears the list once data arrives. Any other value appends
     * the next page. currentPage moves before the request; it is rolled back when a further page
     * fails, but not on an empty page, so repeated load-more calls keep advancing.
     */
    private void getData(final int state) {
        // Every call shows the loading text. Only an empty page or a missing account replaces it,
        // with the no-data text.
        loadMoreButton.setText("正在加载……");
        // Example: with page 1 shown, a load-more asks for page 2; if that request fails, onAfter
        // sets the page back to 1; if page 2 comes back empty, the page stays 2 and the next
        // load-more asks for page 3.
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        if (type.equals("guangzhu")) {
            // Without an account there is nothing to load, so the grid is hidden and the footer
            // shows the no-data text.
            if (account == null) {
                mPtrFrame.setVisibility(View.GONE);
                loadMoreButton.setText(getResources().getString(R.string.nodata));
                return;
            }
            // The account's mobile and nickname are sent with the page number.
            new OrganService().getWorkList(account.getMobile(), account.getNickname(), currentPage, new ICStringCallback(ctx) {
                // Scoped to this one request; it becomes true only after a response has been
                // parsed and shown without an exception.
                boolean loaded = false;

                //服务端连接错误
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                //在当前用户token过期时的回调方法
                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // After a fresh login the load is repeated with the same state.
                    getData(state);
                }

                //网络数据返回后的回调方法
                @Override
                public void onAfter() {
                    super.onAfter();
                    // After a reload the header is flashed via autoRefresh. The flag stops
                    // onRefreshBegin from fetching page 1 a second time.
                    if (state == 0) {
                        headerFlashOnly = true;
                        mPtrFrame.autoRefresh(true);
                        headerFlashOnly = false;
                    }
                    // Runs after every request, ending both a pull started by the user and the
                    // flash just above.
                    mPtrFrame.refreshComplete();
                    // Rolls back a further page that never loaded, so the next load-more asks for
                    // the same page again.
                    if (!loaded && state != 0) {
                        currentPage--;
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.e(response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // "data" is read as a string and parsed again. A missing or non-array
                        // value throws, so the code goes to the catch and nothing in the list
                        // changes.
                        JSONArray array = new JSONArray(jsonObject.optString("data"));
                        // The old items are cleared only once a reload has brought data, so a
                        // failed or empty reload leaves them in place.
                        if (array.length() > 0) {
                            if (state == 0) {
                                newslist.removeAll(newslist);
                            }
                            mPtrFrame.setVisibility(View.VISIBLE);
                            // Each field is copied with optString, so an absent key does not throw
                            // and the item is still added.
                            for (int i = 0; i < array.length(); i++) {
                                WorkEntity work = new WorkEntity();
                                work.setId(array.getJSONObject(i).optString("id"));
                                work.setMember_id(array.getJSONObject(i).optString("member_id"));
                                work.setNickname(array.getJSONObject(i).optString("nickname"));
                                work.setHeader(array.getJSONObject(i).optString("header"));
                                work.setUrl(array.getJSONObject(i).optString("url"));
                                work.setTitle(array.getJSONObject(i).optString("title"));
                                work.setDescription(array.getJSONObject(i).optString("description"));
                                work.setAuthor(array.getJSONObject(i).optString("author"));
                                work.setAlbum_id(array.getJSONObject(i).optString("album_id"));
                                work.setViews(array.getJSONObject(i).optString("views"));
                                work.setComments(array.getJSONObject(i).optString("comments"));
                                work.setLikes(array.getJSONObject(i).optString("likes"));
                                work.setFavs(array.getJSONObject(i).optString("favs"));
                                work.setPraises(array.getJSONObject(i).optString("praises"));
                                work.setTags(array.getJSONObject(i).optString("tags"));
                                work.setTop(array.getJSONObject(i).optString("top"));
                                work.setTop_time(array.getJSONObject(i).optString("top_time"));
                                work.setIs_public(array.getJSONObject(i).optString("is_public"));
                                work.setStatus(array.getJSONObject(i).optString("status"));
                                work.setIs_verified(array.getJSONObject(i).optString("is_verified"));
                                work.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                work.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                work.setLocation(array.getJSONObject(i).optString("location"));
                                work.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));
                                newslist.add(work);
                            }
                        } else {
                            // An empty first page hides the grid. An empty later page keeps the
                            // items already shown and only marks the footer.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                        // Runs for both the filled and the empty case, so the grid always matches
                        // newslist after a parsed response.
                        newsListAdapter.notifyDataSetChanged();
                        loaded = true;
                    } catch (Exception e) {
                        // A parse error plays an error sound and leaves loaded false, so onAfter
                        // rolls back a further page.
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                }

            });
        } else if (type.equals("last")) {
            // The latest-works list needs no account; its callback handles loading, errors and
            // paging as the branch above does.
            new OrganService().getLastWorkList(currentPage, new ICStringCallback(ctx) {
                // Same role as above: set only after this request's response has been parsed
                // without error.
                boolean loaded = false;

                //服务端连接错误
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                //在当前用户token过期时的回调方法
                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    getData(state);
                }

                //网络数据返回后的回调方法
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Same header flash as above; the flag keeps onRefreshBegin from requesting
                    // page 1 again.
                    if (state == 0) {
                        headerFlashOnly = true;
                        mPtrFrame.autoRefresh(true);
                        headerFlashOnly = false;
                    }
                    mPtrFrame.refreshComplete();
                    if (!loaded && state != 0) {
                        currentPage--;
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.e(response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // A missing or non-array "data" throws here and goes to the error sound
                        // below.
                        JSONArray array = new JSONArray(jsonObject.optString("data"));
                        if (array.length() > 0) {
                            if (state == 0) {
                                newslist.removeAll(newslist);
                            }
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                WorkEntity work = new WorkEntity();
                                work.setId(array.getJSONObject(i).optString("id"));
                                work.setMember_id(array.getJSONObject(i).optString("member_id"));
                                work.setNickname(array.getJSONObject(i).optString("nickname"));
                                work.setHeader(array.getJSONObject(i).optString("header"));
                                work.setUrl(array.getJSONObject(i).optString("url"));
                                work.setTitle(array.getJSONObject(i).optString("title"));
                                work.setDescription(array.getJSONObject(i).optString("description"));
                                work.setAuthor(array.getJSONObject(i).optString("author"));
                                work.setAlbum_id(array.getJSONObject(i).optString("album_id"));
                                work.setViews(array.getJSONObject(i).optString("views"));
                                work.setComments(array.getJSONObject(i).optString("comments"));
                                work.setLikes(array.getJSONObject(i).optString("likes"));
                                work.setFavs(array.getJSONObject(i).optString("favs"));
                                work.setPraises(array.getJSONObject(i).optString("praises"));
                                work.setTags(array.getJSONObject(i).optString("tags"));
                                work.setTop(array.getJSONObject(i).optString("top"));
                                work.setTop_time(array.getJSONObject(i).optString("top_time"));
                                work.setIs_public(array.getJSONObject(i).optString("is_public"));
                                work.setStatus(array.getJSONObject(i).optString("status"));
                                work.setIs_verified(array.getJSONObject(i).optString("is_verified"));
                                work.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                work.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                work.setLocation(array.getJSONObject(i).optString("location"));
                                work.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));
                                newslist.add(work);
                            }
                        } else {
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                        newsListAdapter.notifyDataSetChanged();
                        loaded = true;
                    } catch (Exception e) {
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                }

            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 10 items the adapter's positions are 0 to 9 and the footer is at 10, so
        // lastIndex is 10.
        int itemsLastIndex = newsListAdapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        // Loads the next page only when scrolling has stopped and the footer is the last visible
        // position. A list that never scrolls gets no idle event here.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible position 6 with 5 positions visible gives 10; with 10 items that
        // is the footer.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
