/*
 * Shows the stored account's favourite works as a paged list with pull-to-refresh and a load-more
 * footer, and opens a work's detail screen when a row is tapped. getData(0) reloads page 1 and
 * replaces the rows, while getData(1) fetches the next page and appends; onCreate, the pull
 * handler, the footer button and scrolling onto the footer all call it. The items list backs the
 * adapter, and currentPage is moved back in onAfter when a next-page request does not load.
 * Tapping a row fetches that work by id, builds a WorkEntity from the reply and passes it to
 * WorkDetailActivity.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.FavAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.FavEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.LogUtils;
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

public class MyFavActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.list_news)
    ListView lv_oranList;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * The footer button both requests the next page and shows the load state through its text.
     */
    private Button loadMoreButton;
    private View loadMoreView;

    //获取ListView最后一条索引
    private int visibleLastIndex = 0;
    /**
     * Stays null until the first non-empty page arrives.
     */
    private FavAdapter adapter;
    //ListView显示个数
    private int visibleItemCount;

    /**
     * Rows in list order; row click positions index into this list.
     */
    List<FavEntity> items = new ArrayList<>();
    Account account;
    /**
     * Page number of the latest request, starting at 1; getData moves it before sending.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        // Inflated without a parent and added as a footer before any adapter is set, which older
        // Android versions require for footers.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        lv_oranList.addFooterView(loadMoreView);

        final MaterialHeader header = new MaterialHeader(ctx);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes its
        // height to its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        //下拉刷新 / 释放刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // onAfter calls autoRefresh after each reload, which comes back here; returning
                // early keeps that from sending another request in an endless loop.
                if (frame.isAutoRefresh()) {
                    return;
                }
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });

        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // work_id must parse as an integer, or parseInt throws.
                loadDetail(Integer.parseInt(items.get(position).getWork_id()));
            }
        });
        // Uses the first stored Account when one exists; otherwise account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        getData(0);
    }

    private void loadDetail(final int work_id) {
        showProgressHUD("正在加载……");
        GoodsService goodsService = new GoodsService();
        goodsService.getWorkDetail(work_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a fresh login, the same work is requested again.
                loadDetail(work_id);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "000" code counts as success; any other reply shows its data field as
                    // a toast.
                    if ("000".equals(jsonObject.optString("code"))) {
                        String data = jsonObject.optString("data");
                        // data holds a JSON object encoded as a string, so it is parsed a second
                        // time; optString yields an empty string for keys the reply lacks.
                        JSONObject jo = new JSONObject(data);
                        WorkEntity item = new WorkEntity();
                        item.setId(jo.optString("id"));
                        item.setMember_id(jo.optString("member_id"));
                        item.setNickname(jo.optString("nickname"));
                        item.setHeader(jo.optString("header"));
                        item.setUrl(jo.optString("url"));
                        item.setTitle(jo.optString("title"));
                        item.setDescription(jo.optString("description"));
                        item.setAuthor(jo.optString("author"));
                        item.setAlbum_id(jo.optString("album_id"));
                        item.setViews(jo.optString("views"));
                        item.setComments(jo.optString("comments"));
                        item.setLikes(jo.optString("likes"));
                        item.setFavs(jo.optString("favs"));
                        item.setPraises(jo.optString("praises"));
                        item.setTags(jo.optString("tags"));
                        item.setTop(jo.optString("top"));
                        item.setTop_time(jo.optString("top_time"));
                        item.setIs_public(jo.optString("is_public"));
                        item.setStatus(jo.optString("status"));
                        item.setIs_verified(jo.optString("is_verified"));
                        item.setGroup_id(jo.optString("group_id"));
                        item.setCreate_time(jo.optString("create_time"));
                        item.setLocation(jo.optString("location"));
                        item.setWork_create_date(jo.optString("work_create_date"));
                        ctx.startActivity(new Intent(ctx, WorkDetailActivity.class).putExtra("work", item));
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    // Unparsable replies play the error sound and show the generic data error
                    // text.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    /**
     * state 0 resets to page 1, any other value moves one page on. Example: with pages 1 and 2
     * loaded, currentPage is 2; a footer tap calls getData(1), making it 3; if that reply fails or
     * lacks a "000" code, onAfter sets it back to 2.
     */
    private void getData(final int state) {
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        UserService userService = new UserService();
        // The list is requested for the stored account's mobile and nickname.
        userService.getFavList(currentPage, account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            // Set only after a "000" reply is parsed; onAfter reads it to decide whether to roll
            // back the page.
            boolean loaded = false;

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a fresh login the list reloads from page 1.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (state == 0) {
                    mPtrFrame.autoRefresh(true);
                }
                // Ends the refresh started by a pull or by the autoRefresh above.
                mPtrFrame.refreshComplete();
                if (!loaded && state != 0) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when the code key is missing, which the catch below
                    // handles.
                    if (jsonObject.getString("code").equals("000")) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        if (state == 0) {
                            // Clears the rows in place on a reload, before the new page is added.
                            items.removeAll(items);
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FavEntity item = new FavEntity();
                                item.setId(jsonArray.getJSONObject(i).optString("id"));
                                item.setMember_id(jsonArray.getJSONObject(i).optString("member_id"));
                                item.setNickname(jsonArray.getJSONObject(i).optString("nickname"));
                                item.setHeader(jsonArray.getJSONObject(i).optString("header"));
                                item.setWork_id(jsonArray.getJSONObject(i).optString("work_id"));
                                item.setTitle(jsonArray.getJSONObject(i).optString("title"));
                                item.setUrl(jsonArray.getJSONObject(i).optString("url"));
                                item.setStatus(jsonArray.getJSONObject(i).optString("status"));
                                item.setCreate_time(jsonArray.getJSONObject(i).optString("create_time"));
                                items.add(item);
                            }
                            // The adapter is built and set once; later pages only notify it, so
                            // the list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new FavAdapter(ctx, items);
                                lv_oranList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            // An empty first page hides the whole pull frame, list included; an
                            // empty later page only changes the footer text.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                        // Also set for an empty page, so an empty next page keeps the advanced
                        // page number.
                        loaded = true;
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadMoreButton:
                getData(1);
                break;
            case R.id.iv_back:
                // Closes the screen through AppManager by its class.
                AppManager.getAppManager().finishActivity(MyFavActivity.class);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //数据集最后一项的索引
        int itemsLastIndex = adapter.getCount() - 1;
        // index of the footer view
        int lastIndex = itemsLastIndex + 1;
        // When scrolling stops with the footer as the last visible item, the next page is
        // requested. Example: 10 rows give itemsLastIndex 9 and lastIndex 10, so a
        // visibleLastIndex of 10 calls getData(1).
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible item, footer included; a first visible item of 3 with 8
        // visible gives 3 + 8 - 1 = 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
