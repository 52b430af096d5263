/*
 * Runs the association home screen: a pull-to-refresh list of topics with a header and a footer
 * button that pages in more topics. The header holds a horizontal strip of the latest works and
 * four category links. onCreate wires the views and listeners, then calls loadLastWork. When that
 * request ends, its onAfter calls getData(0), which reloads the topics from page 1, and a manual
 * pull repeats the same chain. Paging goes through getData(1), from the footer button or from
 * scrolling to the footer, and shares currentPage and isLoading with reloads.
 */
package com.rd.hua10.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseActivity;
import com.rd.hua10.PhotoviewActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.LastAssocationWorkAdapter;
import com.rd.hua10.adapter.MainTopicAdapter;
import com.rd.hua10.adapter.TopicAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.TopicEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.AssocitionListView;
import com.rd.hua10.view.AssoctionHorizontalListView;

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

public class AssociationMainActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_search)
    ImageView iv_search;

    @Bind(R.id.list_news)
    AssocitionListView list_news;
    /**
     * Footer button whose text doubles as the status line: the load-more prompt, a server message
     * or the no-data text.
     */
    private Button loadMoreButton;


    LinearLayout ll_new_assocition;
    LinearLayout ll_hot_assoicition;
    LinearLayout ll_samecity_assoicition;
    LinearLayout ll_my_assocition;


    /**
     * Backing list of the topic adapter; getData empties it on a successful reload and appends
     * each page to it.
     */
    List<TopicEntity> items = new ArrayList<>();
    private MainTopicAdapter adapter;
    private View loadMoreView;

    private View headView;
    /**
     * First stored account, or null when the local database holds none; its id is sent with both
     * requests.
     */
    Account account;

    private AssoctionHorizontalListView horizontal_listview;

    /**
     * Latest works in the header strip, replaced by a new list on each non-empty response.
     */
    private List<WorkEntity> lastWorkList;

    private LastAssocationWorkAdapter lastAssocationWorkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocition_main);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // With this footer and the header below, list positions count the header as row 0 and the
        // footer as the row after the last topic, which onScrollStateChanged relies on.
        list_news.addFooterView(loadMoreView);

        // 头部
        headView = getLayoutInflater().inflate(R.layout.assocition_header, null);
        list_news.addHeaderView(headView);

        horizontal_listview = (AssoctionHorizontalListView) headView.findViewById(R.id.horizontal_listview);

        ll_new_assocition = (LinearLayout) headView.findViewById(R.id.ll_new_assocition);
        ll_new_assocition.setOnClickListener(this);

        ll_hot_assoicition = (LinearLayout) headView.findViewById(R.id.ll_hot_assoicition);
        ll_hot_assoicition.setOnClickListener(this);

        ll_samecity_assoicition = (LinearLayout) headView.findViewById(R.id.ll_samecity_assoicition);
        ll_samecity_assoicition.setOnClickListener(this);

        ll_my_assocition = (LinearLayout) headView.findViewById(R.id.ll_my_assocition);
        ll_my_assocition.setOnClickListener(this);
        // header
        final MaterialHeader header = new MaterialHeader(ctx);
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
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // getData(0) calls autoRefresh when it finishes, which comes back into this
                // callback; returning here keeps that from starting another loadLastWork and
                // looping.
                if (ptrFrameLayout.isAutoRefresh()) {
                    return;
                }
                // Only a manual pull plays the sound, then reloads the works and, through
                // loadLastWork's onAfter, the topics from page 1.
                PlaySoundUtil.getInstance(getActivity()).playSound();

                loadLastWork();

            }

        });

        adapter = new MainTopicAdapter(ctx, items);
        list_news.setAdapter(adapter);
        list_news.setOnScrollListener(this);
        adapter.setOnPicClickListener(new TopicAdapter.OnPicClickListener() {
            @Override
            public void OnPicClick(String urls, int index) {
                // The adapter passes a comma-joined URL string; one trailing comma is dropped,
                // e.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg", and index picks the image shown
                // first.
                String newUrl = urls;
                if (urls.endsWith(",")) {
                    newUrl = urls.substring(0, urls.length() - 1);
                }
                startActivity(new Intent(getActivity(), PhotoviewActivity.class).
                        putExtra("position", index).putExtra("imgs", newUrl));
            }
        });
        adapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(TopicEntity item) {
                // The detail screen gets a minimal association holding only the topic's group id
                // and admin1.
                AssocitionEntity tmp = new AssocitionEntity();
                tmp.setId(item.getGroupid());
                tmp.setAdmin1(item.getAdmin1());
                startActivity(new Intent(getActivity(),
                        AssocationTopicDetailActivity.class).putExtra("asso", tmp).putExtra("topic", item));
            }
        });
        loadLastWork();

    }

    /**
     * 最新作品
     */
    private void loadLastWork() {
        // The topic reload is chained in onAfter, not onResponse, so it follows this request even
        // when parsing its body fails and is swallowed by the catch below.
        new AssoctionService().lastWork(account.getId(), new ICStringCallback(ctx) {
            @Override
            public void onAfter() {
                super.onAfter();
                getData(0);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("resp:" + response);
                try {
                    JSONObject js = new JSONObject(response);

                    String jsonData = js.getString("code");

                    // Only code "000" counts as success; any other code, or an empty data array,
                    // leaves the strip showing the previous works.
                    if (jsonData.equals("000")) {

                        JSONArray dataArr = js.getJSONArray("data");
                        if (dataArr.length() > 0) {
                            lastWorkList = new ArrayList<>();

                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject dataJs = dataArr.getJSONObject(i);

                                WorkEntity workEntity = new WorkEntity();
                                // getString throws on a missing key, and the catch below then
                                // skips the rest, so the strip is not updated. nickname and header
                                // use optString and fall back to an empty string.
                                workEntity.setId(dataJs.getString("id"));
                                workEntity.setMember_id(dataJs.getString("memberId"));
                                workEntity.setUrl(dataJs.getString("url"));
                                workEntity.setTitle(dataJs.getString("title"));
                                workEntity.setDescription(dataJs.getString("description"));
                                workEntity.setAuthor(dataJs.getString("author"));
                                workEntity.setAlbum_id(dataJs.getString("albumId"));
                                workEntity.setCreate_time(dataJs.getString("createTime"));
                                workEntity.setViews(dataJs.getString("views"));
                                workEntity.setComments(dataJs.getString("comments"));
                                workEntity.setLikes(dataJs.getString("likes"));
                                workEntity.setFavs(dataJs.getString("favs"));
                                workEntity.setPraises(dataJs.getString("praises"));
                                workEntity.setTags(dataJs.getString("tags"));
                                workEntity.setTop(dataJs.getString("top"));
                                workEntity.setTop_time(dataJs.getString("topTime"));
                                workEntity.setIs_public(dataJs.getString("isPublic"));
                                workEntity.setStatus(dataJs.getString("status"));
                                workEntity.setIs_verified(dataJs.getString("isVerified"));
                                workEntity.setGroup_id(dataJs.getString("groupId"));
                                workEntity.setNickname(dataJs.optString("nickname"));
                                workEntity.setHeader(dataJs.optString("header"));

                                lastWorkList.add(workEntity);
                            }

                            // A new adapter and click listener are attached on each non-empty
                            // success instead of updating the old adapter.
                            lastAssocationWorkAdapter = new LastAssocationWorkAdapter(ctx, lastWorkList);
                            horizontal_listview.setAdapter(lastAssocationWorkAdapter);
                            horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The click reads lastWorkList at click time; the adapter was
                                    // built on that same list instance.
                                    // The work's editor needs its association; only the id is known here.
                                    AssocitionEntity asso = new AssocitionEntity();
                                    asso.setId(Integer.parseInt(lastWorkList.get(position).getGroup_id()));
                                    startActivity(new Intent(ctx, AssocationWorkDetailActivity.class).putExtra("work", (Serializable) lastWorkList.get(position)).putExtra("asso", asso));
                                }
                            });

                            // The strip spans the screen width and is a quarter of it tall, e.g.
                            // 1080 px wide gives 1080 by 270.
                            int height = ScreenUtils.getScreenWidth() / 4;

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), height);
                            horizontal_listview.setLayoutParams(params);

                        }

                    }


                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_search:
                startActivity(new Intent(ctx, AssocationSearchActivity.class));
                break;

            case R.id.loadMoreButton:
                getData(1);
                break;

            case R.id.ll_new_assocition:
                // All three category links open the same list screen; only the title and type
                // extras differ.
                startActivity(new Intent(ctx, AssocitionListActivity.class).putExtra("title", "新社团").putExtra("type", "new"));
                break;

            case R.id.ll_hot_assoicition:
                startActivity(new Intent(ctx, AssocitionListActivity.class).putExtra("title", "热力团").putExtra("type", "hot"));
                break;

            case R.id.ll_samecity_assoicition:
                // The same-city type is "tc_" plus the account's city with every "市" removed, e.g.
                // "深圳市" gives "tc_深圳".
                startActivity(new Intent(ctx, AssocitionListActivity.class).putExtra("title", "同城团").putExtra("type", "tc_" + account.getCity().replace("市", "")));
                break;
            case R.id.ll_my_assocition:
                startActivity(new Intent(ctx, MyAssoictionMainActivity.class));
                break;

        }
    }

    /**
     * state 0 reloads from page 1 and replaces items; any other value fetches the next page and
     * appends to it. When a paging call fails, currentPage is stepped back so the same page is
     * asked for next time.
     */
    private void getData(final int state) {
        // Only paging is blocked while a request is in flight; a reload always goes ahead.
        if (state != 0 && isLoading) {
            return;
        }
        // Resets the footer text, which an earlier error or empty page may have changed.
        loadMoreButton.setText(getResources().getText(R.string.p2refresh_head_load_more));
        if (state == 0) {
            currentPage = 1;

        } else {
            currentPage++;
        }
        // Set before the call and cleared in onAfter, so scrolling and the button cannot stack
        // page requests.
        isLoading = true;
        new AssoctionService().getAssoctionList(account.getId(), currentPage, new ICStringCallback(ctx) {

            @Override
            public void onError(Call call, Exception e) {
                // An error reports through handleError, rolls a paging page back and closes the
                // progress HUD; isLoading is cleared in onAfter.
                handleError(e);
                if (state != 0) {
                    currentPage--;
                }
                AssociationMainActivity.this.closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                // When the callback reports that a repeated login succeeded, the list restarts
                // from page 1.
                super.onLoginAgainSuccess();
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                if (state == 0) {
                    // A reload plays the header's auto-refresh animation and closes it straight
                    // away; onRefreshBegin ignores that auto refresh.
                    mPtrFrame.autoRefresh(true);
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                AssociationMainActivity.this.closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject js = new JSONObject(response);
                    String code = js.optString("code");
                    // A non-success code shows the server's msg on the footer button and, when
                    // paging, rolls currentPage back.
                    if (!"000".equals(code)) {

                        loadMoreButton.setText(js.optString("msg"));
                        if (state != 0) {
                            currentPage--;
                        }
                    } else {
                        String jsonData = js.getString("data");
                        if (state == 0) {
                            // Emptied only after a successful response, so a failed reload keeps
                            // the old topics on screen.
                            items.removeAll(items);
                        }

                        JSONArray dataArr = new JSONArray(jsonData);

                        // Empty data on page 1 hides the whole frame; on later pages it only shows
                        // the no-data text and the existing topics stay.
                        if (dataArr.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < dataArr.length(); i++) {

                                JSONObject dataJs = dataArr.getJSONObject(i);
                                TopicEntity topicEntity = new TopicEntity();

                                topicEntity.setId(dataJs.optInt("id"));
                                topicEntity.setGroupid(dataJs.optInt("groupid"));
                                topicEntity.setMemberid(dataJs.optInt("memberid"));
                                topicEntity.setViews(dataJs.optInt("views"));
                                topicEntity.setLikes(dataJs.optInt("likes"));
                                topicEntity.setNickname(dataJs.optString("nickname"));
                                topicEntity.setHeader(dataJs.optString("header"));
                                topicEntity.setComments(dataJs.optInt("comments"));
                                topicEntity.setCreatetime(dataJs.optInt("createtime"));
                                topicEntity.setContent(dataJs.optString("content"));
                                topicEntity.setPic(dataJs.optString("pic"));
                                topicEntity.setTop(dataJs.optInt("top"));
                                topicEntity.setStatus(dataJs.optInt("status"));
                                // admin1 uses getInt, so a missing or non-numeric value throws
                                // JSONException, ends parsing at that row and shows the error
                                // toast; the other fields default to 0 or an empty string.
                                topicEntity.setAdmin1(dataJs.getInt("admin1"));
                                topicEntity.setGroupName(dataJs.optString("groupname"));
                                items.add(topicEntity);
                            }


                        } else {
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));

                        }

                        // Notifies even when nothing was added, so a reload that returns empty
                        // data redraws the cleared list.
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Position of the last visible row, header included, kept by onScroll for the idle check.
     */
    private int visibleLastIndex = 0;
    private int visibleItemCount;
    /**
     * Page last requested; set back to 1 by each reload.
     */
    int currentPage = 1;
    private boolean isLoading;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For an adapter count of n, the topics fill rows 1 to n and the footer is row n+1. With
        // 10 topics, itemsLastIndex is 10 and the check passes when visibleLastIndex is 11, which
        // means the footer is the last visible row.
        int itemsLastIndex = adapter.getCount() - 1 + 1;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex - 1 == itemsLastIndex) {

            // Fires when the list comes to rest with the footer showing; getData's isLoading guard
            // drops it while a request is running.
            getData(1);

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // E.g. a first visible row of 5 with 7 rows visible gives 11.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
