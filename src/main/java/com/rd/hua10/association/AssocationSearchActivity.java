/*
 * Search screen for associations: a search box whose submitted text is saved as history and sent
 * to AssoctionService, a tappable history panel, and a pull-to-refresh list with a load-more
 * footer. Each new search (keyboard action, history tap or pull-down) calls getData(0), which
 * resets to page 1 and replaces items. Stopping a scroll at the footer calls getData(1) to append
 * the next page. items is handed to the adapter, so the response handler changes it in place and
 * then notifies the adapter. currentPage and isLoading are set in getData and adjusted again in
 * the service callbacks.
 */
package com.rd.hua10.association;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rd.hua10.entity.AssocationHistoryEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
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

public class AssocationSearchActivity extends BaseActivity implements
        AbsListView.OnScrollListener, View.OnClickListener {
    @Bind(R.id.edit_search)
    ClearEditText edit_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.ll_history)
    LinearLayout ll_history;
    @Bind(R.id.search_tips)
    SearchTipsGroupView search_tips;
    @Bind(R.id.iv_clearhistory)
    ImageView iv_clearhistory;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    ListView lv_oranList;
    /**
     * Holds the history texts in the order the stored rows were returned; the tips view reports a
     * position into this array when an entry is tapped.
     */
    String[] list;
    private AssocitionAdapter adapter;
    // 最后可见条目的索引
    private int visibleLastIndex = 0;
    // 当前可见条目的数量
    private int visibleItemCount;
    /**
     * One-based page number sent to the search; reset to 1 for a new search, advanced for each
     * next page, and stepped back if that next-page request fails.
     */
    int currentPage = 1;
    /**
     * Set when a request starts and cleared in onAfter; it only blocks next-page requests, while a
     * new search runs regardless.
     */
    private boolean isLoading;
    /**
     * The button in the footer view.
     */
    private Button loadMoreButton;
    /**
     * The view that is used for the footer.
     */
    private View loadMoreView;

    /**
     * Only cleared and appended in place, never reassigned, after it is passed to the adapter.
     */
    List<AssocitionEntity> items = new ArrayList<>();

    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_search);
        ButterKnife.bind(this);
        // Uses the first stored Account if any exist; with none, account stays null and is passed
        // to the adapter as null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Inflated with a null parent because it is only attached as the list's footer.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);

        // Set up the loadMoreButton
        loadMoreButton.setOnClickListener(this);
        // The footer is added before setAdapter below; on platform versions before API 19 a
        // ListView rejects footers added after the adapter is set.
        lv_oranList.addFooterView(loadMoreView);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 6 is the value of EditorInfo.IME_ACTION_DONE, so only the keyboard's done action
                // submits; other actions return false and get default handling.
                if (actionId == 6) {
                    InputMethodManager imm = (InputMethodManager) edit_search
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String search_text = edit_search.getText().toString().trim();
                    // An empty or all-whitespace query returns false, so nothing is saved or
                    // searched.
                    if (search_text == null || search_text.equals(""))
                        return false;

                    AssocationHistoryEntity entity = new AssocationHistoryEntity();
                    entity.setHistory_text(search_text);
                    entity.setAddtime(DateUtils.getTodayDatetime());
                    // Queries longer than 50 characters are still searched but are not written to
                    // history.
                    if (search_text.length() <= 50) {
                        DatabaseManager.getInstance().insert(entity);
                    }
                    // Hides the history panel so the results show; getData(0) then runs a page-1
                    // search with the box's current text.
                    ll_history.setVisibility(View.GONE);
                    getData(0);
                    return true;
                }
                return false;
            }
        });
        // The history panel is shown only when at least one stored history entry exists.
        if (DatabaseManager.getInstance().getQueryAll(AssocationHistoryEntity.class)
                .size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            List list1 = DatabaseManager.getInstance()
                    .getQueryAll(AssocationHistoryEntity.class);
            if (list1.size() > 0) {
                // Copies each entry's text into list in query order, so position i in the tips
                // view maps to list[i].
                list = new String[list1.size()];
                int i = 0;
                for (AssocationHistoryEntity entity : (List<AssocationHistoryEntity>) list1) {
                    list[i] = entity.getHistory_text();
                    i++;
                }
                search_tips.initViews(list, new SearchTipsGroupView.OnItemClick() {
                    @Override
                    public void onClick(int position) {
                        // A history tap fills the search box first because getData reads the query
                        // from edit_search, not from the tapped entry.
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
        // The header spans the frame's width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT) and is
        // registered as both header view and UI handler so it follows the pull.
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinning keeps the list in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top, so pulling mid-list
                // scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                // A pull reloads page 1 and replaces the list.
                getData(0);
            }
        });
        // The adapter receives items itself, so rows added in onResponse appear once
        // notifyDataSetChanged is called.
        adapter = new AssocitionAdapter(ctx, items, account);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position counts the footer too, so positions past the end of items are
                // skipped.
                if(position < items.size() && items.get(position).getIsPublic()==1) {
                    startActivity(new Intent(getActivity(), AssoctationHomeActivity.class).putExtra("assoction",items.get(position)));
                }
            }
        });
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clearhistory:
                // Deletes every stored history row and hides the panel; the search box and current
                // results are left as they are.
                DatabaseManager.getInstance().deleteList(
                        DatabaseManager.getInstance().getQueryAll(
                                AssocationHistoryEntity.class));
                ll_history.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity(
                        AssocationSearchActivity.this);
                break;
        }
    }

    /**
     * state 0 starts a new search from page 1 and replaces items; any other state requests the
     * next page and appends. Example: after pages 1 and 2 are loaded, getData(1) sends page 3; if
     * that call fails, onError takes currentPage back to 2 so the next footer stop asks for page 3
     * again.
     */
    private void getData(final int state) {
        // Only next-page requests are dropped while loading; a new search is sent even if another
        // request is pending.
        if (state != 0 && isLoading) {
            return;
        }
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        // Set before the call is issued so a scroll stop during the request does not ask for a
        // further page.
        isLoading = true;

        new AssoctionService().search(currentPage,edit_search.getText().toString().trim(), new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                // Only a next-page failure undoes its increment; a new search keeps currentPage at
                // 1.
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
            }

            @Override
            public void onAfter() {
                // Clears the loading flag so the footer can request the next page again, and ends
                // the pull-refresh indicator.
                isLoading = false;
                if (state == 0) {
                    mPtrFrame.autoRefresh(false);
                }
                mPtrFrame.refreshComplete();
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);

                    // Only code "000" counts as success; any other code leaves items unchanged and
                    // only changes the footer text.
                    if (jsonObject.getString("code").equals("000")) {
                        // data is read as a string and parsed again, so it must be a JSON array or
                        // its string form; anything else throws JSONException into the catch
                        // below.
                        JSONArray json = new JSONArray(jsonObject.getString("data"));
                        if (state == 0) {
                            // Clears only for a new search, and before the empty check, so a
                            // search with no matches empties the list.
                            items.removeAll(items);
                        }
                        if (json.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject v = json.getJSONObject(i);
                                AssocitionEntity entity2 = new AssocitionEntity();
                                entity2.setId(v.optInt("id"));
                                entity2.setName(v.optString("name"));
                                entity2.setAdmin1(v.optInt("admin1"));
                                entity2.setAdmin2(v.optInt("admin2"));
                                entity2.setAdmin3(v.optInt("admin3"));
                                entity2.setAdmin4(v.optInt("admin4"));
                                entity2.setAdmin5(v.optInt("admin5"));
                                entity2.setFace(v.optString("face"));
                                // ispublic arrives as a boolean and is stored as 1 or 0; the item
                                // click handler opens only entries stored as 1.
                                entity2.setIsPublic(v.optBoolean("ispublic") ? 1 : 0);
                                entity2.setCreateTime(v.optString("createtime"));
                                entity2.setNotice(v.optString("notice"));
                                entity2.setBrief(v.optString("brief"));
                                entity2.setMembers(v.optInt("members"));
                                entity2.setTop(v.optInt("top"));
                                entity2.setPosts(v.optInt("posts"));
                                entity2.setComments(v.optInt("comments"));
                                entity2.setViews(v.optInt("views"));
                                entity2.setStatus(v.optInt("status"));
                                // The works count comes from the num field and the author from
                                // nickname.
                                entity2.setWorks(v.optInt("num"));
                                entity2.setAuthor(v.optString("nickname"));
                                entity2.setBackground(v.optString("background"));
                                entity2.setShowindex(v.optInt("showindex"));
                                entity2.setCity(v.optString("city"));
                                items.add(entity2);
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            // An empty first page hides the whole list; an empty later page keeps
                            // the loaded rows and only changes the footer text.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton
                                    .setText(getResources().getString(R.string.nodata));

                        }
                        // Runs after both the non-empty and empty branches, so the footer ends
                        // with this text whenever code is "000".
                        loadMoreButton.setText("已完成");
                    } else {
                        loadMoreButton.setText("暂无数据");
                    }
                } catch (JSONException e) {
                    // A malformed response shows a toast; rows already cleared or added before the
                    // failure stay that way, and the adapter is not notified.
                    ToastUtils.show(getApplicationContext(), getActivity().getResources().getString(R.string.dataerr));
                }
            }

        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with an adapter count of 10, itemsLastIndex is 9 and the footer is position 10;
        // firstVisibleItem 5 with 6 rows visible gives visibleLastIndex 10 in onScroll, so an idle
        // stop there calls getData(1).
        int itemsLastIndex = adapter.getCount() - 1;
        // the footer view sits one past the last adapter item
        int lastIndex = itemsLastIndex + 1;
        // Fires each time scrolling stops with the footer visible, including after the last page;
        // getData ignores it while a page is still loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen, footer included, since the ListView counts footer rows
        // in these arguments.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }


}
