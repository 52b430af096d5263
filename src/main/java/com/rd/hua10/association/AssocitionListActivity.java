/*
 * Shows a paged list of associations of one type, passed in the launching intent, with
 * pull-to-refresh to reload and a footer row that asks for the next page when scrolled into view.
 * Both paths go through getData, which moves currentPage and sends the request. Its callback
 * parses each JSON item into an AssocitionEntity held in the shared newslist that the adapter
 * displays. The isLoading and noMoreData flags stop the scroll listener from asking for another
 * page while one is pending or after an empty page. Tapping a public entry opens its home screen.
 */
package com.rd.hua10.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.AssocitionAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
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
import java.util.LinkedList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own scroll listener for the list and its own click listener for the back
 * arrow.
 */
public class AssocitionListActivity extends BaseActivity implements
        AbsListView.OnScrollListener, View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.list_news)
    ListView list_news;
    private AssocitionAdapter newsListAdapter;
    /**
     * The adapter holds this same list object, so getData edits it in place and then calls
     * notifyDataSetChanged.
     */
    private LinkedList<AssocitionEntity> newslist;
    private View loadMoreView;
    private Button loadMoreButton;
    /**
     * Adapter position of the last visible row, footer included, written by onScroll and read by
     * onScrollStateChanged.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * The page most recently requested, starting at 1.
     */
    int currentPage = 1;
    private Account accout;
    private String title;
    /**
     * The default is replaced in onCreate by the intent extra, which is null when the extra is
     * absent.
     */
    private String type = "new";
    /**
     * True from the moment a request is sent until its onAfter callback runs.
     */
    private boolean isLoading;
    /**
     * Set when a page comes back empty and cleared only by a reload from page 1.
     */
    private boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associtionlist);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        tv_title.setText(title);
        // The first stored Account row is used when one exists, otherwise accout stays null when
        // it is passed to the adapter.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        list_news.addFooterView(loadMoreView); // 设置列表底部视图
        newslist = new LinkedList<AssocitionEntity>();
        newsListAdapter = new AssocitionAdapter(ctx, newslist,accout);
        list_news.setAdapter(newsListAdapter); // 为ListView绑定适配器
        list_news.setOnScrollListener(this); // 为ListView绑定滚动事件
        list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used directly as an index into newslist. A tap on the footer row
                // gives position newslist.size(), which is skipped.
                if (position < newslist.size() && newslist.get(position).getIsPublic() == 1) {
                    startActivity(new Intent(ctx, AssoctationHomeActivity.class).putExtra("assoction", (Serializable) newslist.get(position)));
                }
            }
        });

        // The header spans the frame's width (-1) with wrapped height (-2) and a transparent
        // background, and it is also registered as a UI handler so it can animate during the pull.
        final MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new in.srain.cube.views.ptr.PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinning keeps the list in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so pulling
                // in mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        // The first load runs as a reload of page 1.
        getData(0);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                AppManager.getAppManager().finishActivity(this);
            }
            break;
        }
    }

    /**
     * A state of 0 resets to page 1 and replaces the list, and any other value appends the next
     * page. The page number is moved before the request is sent, and a failed load-more moves it
     * back.
     */
    private void getData(final int state) {
        // The footer text is reset because an earlier empty or error reply may have replaced it
        // with the server's message.
        loadMoreButton
                .setText(getResources().getText(R.string.p2refresh_head_load_more));
        // Example: with pages 1 to 3 loaded, a load-more asks for page 4. If it fails, onError
        // moves the page back to 3 so the next try asks for 4 again.
        if (state == 0) {
            currentPage = 1;
            noMoreData = false;
        } else {
            currentPage++;
        }
        isLoading = true;
        AssoctionService assoctionService = new AssoctionService();
        assoctionService.getAssoctionListByType(type, currentPage, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a fresh login the list is reloaded from page 1, whatever the original
                // request was.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // refreshComplete hides the refresh header after a reload. This covers both the
                // first load from onCreate and a pull.
                isLoading = false;
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only replies whose code field equals "000" are parsed. Any other code leaves
                    // the list as it is and shows the reply's msg on the footer.
                    if ("000".equals(jsonObject.optString("code"))) {
                        String data = jsonObject.getString("data");
                        if (state == 0) {
                            // The old items are cleared only once a good reply arrives, so they
                            // stay on screen during a refresh and after a failed one.
                            newslist.removeAll(newslist);
                        }
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            // A non-empty page makes the list visible again after an earlier empty
                            // first page hid it.
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject temp = jsonArray.getJSONObject(i);
                                AssocitionEntity newsEntity = new AssocitionEntity();
                                newsEntity.setId(temp.optInt("id"));
                                newsEntity.setName(temp
                                        .optString("name"));
                                newsEntity.setAdmin1(temp
                                        .optInt("admin1"));
                                newsEntity.setAdmin2(temp
                                        .optInt("admin2"));
                                newsEntity.setAdmin3(temp
                                        .optInt("admin3"));
                                newsEntity.setAdmin4(temp
                                        .optInt("admin4"));
                                newsEntity.setAdmin5(temp
                                        .optInt("admin5"));
                                newsEntity.setFace(temp
                                        .optString("face"));

                                newsEntity.setNotice(temp
                                        .optString("notice"));
                                newsEntity.setBrief(temp
                                        .optString("brief"));
                                newsEntity.setMembers(temp
                                        .optInt("members"));
                                // The JSON boolean is stored as 1 or 0, and the item click handler
                                // checks for 1.
                                newsEntity.setIsPublic(temp
                                        .optBoolean("ispublic")?1:0);
                                newsEntity.setCreateTime(temp
                                        .optString("createtime"));
                                newsEntity.setTop(temp
                                        .optInt("top"));
                                newsEntity.setPosts(temp
                                        .optInt("posts"));
                                newsEntity.setComments(temp
                                        .optInt("comments"));
                                newsEntity.setViews(temp
                                        .optInt("views"));
                                newsEntity.setStatus(temp
                                        .optInt("status"));
                                newsEntity.setWorks(temp.optInt("num"));
                                newsEntity.setAuthor(temp.optString("nickname"));
                                newsEntity.setBackground(temp.optString("background"));
                                newsEntity.setShowindex(temp.optInt("showindex"));
                                newsEntity.setCity(temp.optString("city"));
                                newslist.add(newsEntity);
                            }

                        } else {
                            // Example: an empty page 1 hides the whole list frame, while an empty
                            // page 5 only marks the end and leaves pages 1 to 4 visible.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            noMoreData = true;
                            // The footer shows the server's msg in place of the load-more label.
                            loadMoreButton.setText(jsonObject.optString("msg"));
                        }
                        newsListAdapter.notifyDataSetChanged();
                    } else {
                        loadMoreButton.setText(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON gives an error sound and a toast, and
                    // notifyDataSetChanged is not called.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = newsListAdapter.getCount() - 1; // 数据集最后一项的索引
        // The footer sits right after the last data row, so its position equals the data count.
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        // Example: with 10 items the footer is at position 10. When scrolling stops with row 10 as
        // the last visible row, page currentPage + 1 is requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex && !isLoading && !noMoreData) {
            // Nothing is sent while a request is pending or after the data has ended.
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: a first visible row of 3 with 8 rows showing gives a last visible index of 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
