/*
 * Shows a paged list of friend entries for a category taken from the fragment arguments, with
 * pull-to-refresh on top and a load-more footer button below. getData drives every load: argument
 * 0 resets to page 1 and replaces the list, and any other value advances one page and appends to
 * it. Pull-down, the footer button, reaching the footer while idle, a repeated login and an OK
 * result for request code 1 all call into it. The items list is shared by the adapter and the item
 * click handler, and currentPage is rolled back when a later page fails, so the next try asks for
 * the same page.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rd.hua10.R;
import com.rd.hua10.UserSpaceActivity;
import com.rd.hua10.adapter.SocialAdapter;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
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

public class FollowListFragment extends LazyFragment implements
        AbsListView.OnScrollListener, View.OnClickListener {
    private Button loadMoreButton;
    private View loadMoreView;
    private SocialAdapter adapter;
    private int visibleLastIndex; // 最后的可视化索引
    private int visibleItemCount; // 当前窗口可以显示的item数目
    ListView lv_oranList;

    Account account;

    /**
     * Category model read from the arguments; its goods value is sent as the list type on every
     * request.
     */
    GoodsTypeModel threeclass_id;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    List<FriendEntity> items = new ArrayList<FriendEntity>();

    DialogUtils dialogUtils;

    /**
     * Page number of the last request, starting at 1.
     */
    int currentPage = 1;
    PtrClassicFrameLayout mPtrFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh creation; because the instance is retained, the field
        // survives configuration changes. If the argument is missing, the method returns before
        // retaining and threeclass_id stays null.
        if (savedInstanceState == null) {
            threeclass_id = (GoodsTypeModel) getArguments().getSerializable(
                    "threeclass_id");
            if (threeclass_id == null) {
                return;
            }
            this.setRetainInstance(true);
        }

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_followlist);
        // The first stored Account is used when there is one; with an empty table, account stays
        // null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance()
                    .getQueryAll(Account.class).get(0);
        }
        dialogUtils = new DialogUtils(getActivity());

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        lv_oranList = (ListView) findViewById(R.id.list_news);
        // The footer is added before any adapter is set, so the list shows the load-more button
        // from the start.
        loadMoreView = getLayoutInflater(savedInstanceState).inflate(
                R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // 添加底部按钮
        lv_oranList.addFooterView(loadMoreView);
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);


        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout Frame, View content, View header) {
                // A pull only starts a refresh when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(Frame, content, header);
            }
            @Override
            public void onRefreshBegin(final PtrFrameLayout Frame) {
                // A first-page load ends by calling autoRefresh in onAfter, so returning here
                // keeps that programmatic refresh from sending another request.
                if (Frame.isAutoRefresh()) {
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
                // The tapped row's position indexes straight into items, whose order matches the
                // adapter rows.
                startActivity(new Intent(getActivity(), UserSpaceActivity.class).putExtra("UserEntity", items.get(position)));
            }
        });


        getData(0);
    }

    /**
     * firstin 0 means reload from page 1; any other value means fetch the next page. The text set
     * below stays until the response or error handling replaces it.
     */
    private void getData(int firstin) {
        loadMoreButton.setText("正在加载……");

        if (firstin == 0) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        String type = threeclass_id.getMall_goods_val();
        // The account's mobile and nickname are passed as the id and token arguments of the
        // request.
        String id = account.getMobile();
        String token = account.getNickname();

        new GoodsService().getFriendList(currentPage, type, id, token,
                new ICStringCallback(getActivity()) {
                    // Set only when the server answers with code "000", so onAfter can tell a
                    // failed page from a good one.
                    boolean loaded = false;

                    @Override
                    public void onError(Call request, Exception e) {
                        handleError(e);
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        // After logging in again the list is reloaded from page 1 rather than
                        // retrying a later page.
                        getData(0);

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter runs when the request ends, whether it succeeded or failed; it
                        // stops the refresh header.
                        if (firstin == 0) {
                            mPtrFrame.autoRefresh(true);
                        }
                        mPtrFrame.refreshComplete();
                        // Example: at page 2 a load-more sets currentPage to 3; if that page fails
                        // or returns a code other than "000", it goes back to 2, and the next try
                        // requests 3 again.
                        if (!loaded && firstin != 0) {
                            currentPage -= 1;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e(response);
                        try {
                            JSONObject responseJO = new JSONObject(response);
                            String code = responseJO.getString("code");
                            if (code.equals("000")) {
                                JSONArray data = new JSONArray(responseJO.getString("data"));

                                if (firstin == 0) {
                                    // Clears the list in place for a fresh first page.
                                    items.removeAll(items);
                                }
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        FriendEntity item = new FriendEntity();
                                        // optString returns an empty string for a missing key, so
                                        // absent fields do not throw.
                                        item.setId(data.getJSONObject(i).optString("id"));
                                        item.setMobile(data.getJSONObject(i).optString("nickname"));
                                        item.setHeader(data.getJSONObject(i).optString("header"));
                                        item.setNickname(data.getJSONObject(i).optString("nickname"));
                                        item.setSex(data.getJSONObject(i).optString("sex"));
                                        item.setBirthday(data.getJSONObject(i).optString("birthday"));
                                        item.setMemo(data.getJSONObject(i).optString("memo"));
                                        item.setCreate_at(data.getJSONObject(i).optString("create_at"));
                                        item.setProvince(data.getJSONObject(i).optString("province"));
                                        item.setCity(data.getJSONObject(i).optString("city"));
                                        item.setRole(data.getJSONObject(i).optString("role"));
                                        items.add(item);

                                    }
                                    // The adapter is set once on each list view; later pages only
                                    // notify it, so the list keeps its scroll position.
                                    if (lv_oranList.getAdapter() == null) {
                                        adapter = new SocialAdapter(getActivity(), items);
                                        lv_oranList.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadMoreButton.setText("加载更多");
                                } else {
                                    // An empty first page hides the whole pull-to-refresh frame;
                                    // an empty later page only changes the footer text to the
                                    // no-data message.
                                    if (currentPage == 1) {
                                        mPtrFrame.setVisibility(View.GONE);
                                    }
                                    loadMoreButton.setText(getResources().getString(R.string.nodata));

                                }
                                // A successful empty page also counts as loaded, so currentPage is
                                // not rolled back for it.
                                loaded = true;
                            }

                        } catch (JSONException e1) {
                            // Any malformed body or missing "code" or "data" key ends up here as a
                            // data-error toast.
                            ToastUtils.show(getApplicationContext(), getActivity().getResources().getString(R.string.dataerr));
                        }
                    }
                });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 10 items the last data row is 9 and the footer is row 10; a load starts
        // only when scrolling stops with row 10 as the last visible row.
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            // 滚动到底部时自动加载下一页
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 3 with 8 rows on screen gives a last visible index of 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                break;
            case R.id.loadMoreButton:
                // The footer button loads the next page, the same as scrolling to the bottom.
                getData(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();

        // Only request code 1 with an OK result reloads the stored account and refreshes from page
        // 1; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            }
            getData(0);
        }

    }

}
