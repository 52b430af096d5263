/*
 * Provides a search screen for video lessons: a query typed in the box or picked from saved
 * history is stored locally and sent to WeiKeService, and the returned rows fill a staggered grid
 * whose tapped entry plays fullscreen. getData serves every request, restarting at page 1 for a
 * new query or pull-to-refresh and moving on a page when scrolling stops on the footer row. The
 * loading flag, currentPage and the shared items list tie these callers together, and the footer
 * button doubles as a status line for each request.
 */
package com.rd.hua10.weike;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.WeiKeAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.WeiKeEntity;
import com.rd.hua10.entity.WkHistroyEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.WeiKeService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ClearEditText;
import com.rd.hua10.view.SearchTipsGroupView;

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

public class VkSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Pull-to-refresh container around the grid; onCreate installs its header and handler, and a
     * response that returns no rows on page 1 hides it.
     */
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Adapter position of the last visible row, set by onScroll and compared with the footer's
     * position in onScrollStateChanged.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    @Bind(R.id.list_news)
    StaggeredGridView lv_oranList;
    private WeiKeAdapter adapter;
    Account account;
    /**
     * Page sent with the next request; getData resets it to 1 or advances it, and rolls it back
     * when a next-page request fails.
     */
    int currentPage = 1;
    /**
     * True while a request is in flight; it blocks only next-page loads, never a restart.
     */
    private boolean loading;
    /**
     * Backing list shared with the adapter; responses change it in place and notifyDataSetChanged
     * redraws the grid.
     */
    List<WeiKeEntity> items = new ArrayList<WeiKeEntity>();
    @Bind(R.id.edit_search)
    ClearEditText edit_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.ll_history)
    LinearLayout ll_history;
    @Bind(R.id.search_tips)
    SearchTipsGroupView search_tips;
    /**
     * History texts in stored order, so a chip's position indexes straight into this array.
     */
    String[] list;
    @Bind(R.id.iv_clearhistory)
    ImageView iv_clearhistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vk_search);
        ButterKnife.bind(this);
        // The first stored Account supplies the id sent with every search.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The footer row sits after the adapter's items, so its position equals
        // adapter.getCount(), which onScrollStateChanged relies on.
        loadMoreView = getActivity().getLayoutInflater().inflate(
                R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        lv_oranList.addFooterView(loadMoreView);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a search; other actions and blank input return false
                // and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String text = edit_search.getText().toString().trim();
                    if (text != null && !text.equals("")) {
                        //添加历史记录
                        WkHistroyEntity entity = new WkHistroyEntity();
                        entity.setHistory_text(text);
                        entity.setAddtime(DateUtils.getTodayDatetime());
                        // Queries longer than 50 characters are still searched but not saved to
                        // history.
                        if (text.length() <= 50) {
                            DatabaseManager.getInstance().insert(entity);
                        }
                        ll_history.setVisibility(View.GONE);
                        //搜索数据
                        getData(0);
                        return true;
                    }
                }
                return false;
            }
        });
        // The chips are built once from history at creation, so queries saved during this visit
        // appear only when the screen is opened again.
        if (DatabaseManager.getInstance().getQueryAll(WkHistroyEntity.class).size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            List<WkHistroyEntity> historyEntities = DatabaseManager.getInstance().getQueryAll(WkHistroyEntity.class);
            if (historyEntities.size() > 0) {
                list = new String[historyEntities.size()];
                int i = 0;
                for (WkHistroyEntity entity : historyEntities) {
                    list[i] = entity.getHistory_text();
                    i++;
                }
                search_tips.initViews(list, new SearchTipsGroupView.OnItemClick() {
                    @Override
                    public void onClick(int position) {
                        // Putting the chip text into the box matters because getData reads the
                        // query from edit_search.
                        edit_search.setText(list[position]);
                        ll_history.setVisibility(View.GONE);
                        getData(0);
                    }
                });
            }
        } else {
            ll_history.setVisibility(View.GONE);
        }
        iv_clearhistory.setOnClickListener(this);
        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 is MATCH_PARENT, so the header spans the frame's full width.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinned content stays in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid cannot scroll further up, so ordinary
                // scrolling back toward the top is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh plays the sound, then restarts the search from page 1 with the current
                // text.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        //填充适配器
        adapter = new WeiKeAdapter(ctx, items);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into items, so a click on the footer row
                // is ignored.
                if (position >= items.size()) {
                    return;
                }
                // Opens the player fullscreen with the row's wk_url as the source and its title as
                // the caption.
                JzvdStd.startFullscreenDirectly(ctx, JzvdStd.class, items.get(position).getWk_url(), items.get(position).getTitle());
            }
        });
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_clearhistory:
                // Deletes every stored history row; the chips stay built but are hidden along with
                // the panel.
                DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(WkHistroyEntity.class));
                ll_history.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads a page of search results; state 0 starts again from the first page,
     * any other state loads the next page.
     */
    private void getData(final int state) {
        // A restart (state 0) goes ahead even while another request is loading, but a next-page
        // request is dropped, so two scroll stops in quick succession send one request.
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
        // The query is read from the box at send time, so text edited after a search is used for
        // later pages too.
        new WeiKeService().search(account.getId(), currentPage, edit_search.getText().toString().trim(), new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                // Undoing the increment makes the next scroll ask for the same page again: page 2
                // fails, currentPage drops back to 1, and the next attempt sends 2.
                if (state != 0) {
                    currentPage--;
                }
            }

            @Override
            public void onAfter() {
                // Clearing the flag here lets the next scroll load proceed, and refreshComplete
                // ends the header's refresh for both pulled and typed searches.
                loading = false;
                if (state == 0) {
                    mPtrFrame.autoRefresh(false);
                }
                mPtrFrame.refreshComplete();
                super.onAfter();
            }

            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code "0" marks success; any other code leaves items untouched and shows 暂无数据
                    // on the footer.
                    if (jsonObject.getString("code").equals("0")) {
                        // The list value is read as a string and parsed again, so the server may
                        // send it as an array or as JSON text.
                        JSONArray dataArray = new JSONArray(jsonObject.getString("list"));
                        if (state == 0) {
                            // A restart clears earlier rows only once its response arrives, so the
                            // old results stay on screen while the new query loads.
                            items.removeAll(items);
                        }
                        if (dataArray.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < dataArray.length(); i++) {
                                WeiKeEntity entity = new WeiKeEntity();
                                // Missing fields fall back to the opt defaults: 0 for the id and
                                // an empty string for text fields.
                                entity.setId(dataArray.getJSONObject(i).optInt("id"));
                                entity.setTitle(dataArray.getJSONObject(i).optString("title"));
                                entity.setImg_url(dataArray.getJSONObject(i).optString("img_url"));
                                entity.setClass_name(dataArray.getJSONObject(i).optString("class_name"));
                                entity.setContent_type(dataArray.getJSONObject(i).optString("content_type"));
                                entity.setWk_url(dataArray.getJSONObject(i).optString("wk_url"));
                                entity.setCreate_time(dataArray.getJSONObject(i).optString("create_time"));
                                items.add(entity);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page hides the whole grid until a search finds rows.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(
                                    R.string.nodata));
                        }
                        // Set after both branches, so every successful response leaves the footer
                        // reading 已完成, whether or not rows came back.
                        loadMoreButton.setText("已完成");
                    } else {
                        loadMoreButton.setText("暂无数据");
                    }
                } catch (JSONException e) {
                    // A parse error partway through the array keeps the rows added before it and
                    // shows the dataerr toast.
                    ToastUtils.show(getApplicationContext(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 10 adapter items, itemsLastIndex is 9 and lastIndex is 10, the footer's position.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        // Loads the next page when scrolling stops with the footer visible, unless one is still
        // loading; it keeps asking past the last page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            //如果是自动加载,可以在这里放置异步加载数据的代码
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, firstVisibleItem 4 with 7 visible rows gives 10, which matches the footer
        // in the 10-item case.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, such as by leaving fullscreen, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
