/*
 * Shows the associations the stored account has joined, in a pull-to-refresh list that has a
 * load-more footer. onCreateViewLazy builds the views, reads the first stored Account, and wires
 * up the refresh header, the footer button, the scroll listener and row taps. It then posts a
 * first reload to run 150 ms later. Pulling down, tapping the footer and scrolling to the bottom
 * all lead to getData, which shares currentPage, isLoading and the items list with the adapter.
 * Each JSON reply becomes AssocitionEntity rows, and tapping a row opens the association home
 * screen with that entity.
 */
package com.rd.hua10.fragment.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rd.hua10.R;
import com.rd.hua10.adapter.AssocitionAdapter;
import com.rd.hua10.association.AssoctationHomeActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.PlaySoundUtil;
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

public class MyJoinAssociationListFragment extends LazyFragment
        implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * This is the same list object the adapter was built with; getData clears or appends to it and
     * then calls notifyDataSetChanged so the rows follow.
     */
    private LinkedList<AssocitionEntity> items = new LinkedList<>();
    private AssocitionAdapter adapter;
    Account account;
     DialogUtils dialogUtils;
    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Position of the last visible row, footer included, written by onScroll and read by
     * onScrollStateChanged to detect that the footer is in view.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    PtrClassicFrameLayout mPtrFrame;
    ListView lv_oranList;
    /**
     * One-based page sent to the service: reset to 1 on reload, raised by one for load-more,
     * lowered again when a load-more fails.
     */
    int currentPage = 1;
    /**
     * Set just before a request and cleared in onAfter; it only blocks load-more calls, while a
     * reload always goes through.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining is requested only on a fresh creation, so the instance and its list survive
        // configuration changes instead of being rebuilt.
        if (savedInstanceState == null) {
            setRetainInstance(true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_followlist);
        dialogUtils = new DialogUtils(getActivity());
        //初始化控件
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        lv_oranList = (ListView) findViewById(R.id.list_news);
        // The footer is added after the data rows, so it is the row just past the last item; the
        // item-click check and the scroll check both depend on that position.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        lv_oranList.addFooterView(loadMoreView);


        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is as
        // tall as its content.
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
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull plays the refresh sound and then reloads from page 1.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        adapter = new AssocitionAdapter(getActivity(), items, account);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on the footer row are ignored; with 10 items the footer sits at position
                // 10, which fails this bound.
                if (position >= items.size()) {
                    return;
                }
                // The tapped entity is passed whole under the key "assoction".
                startActivity(new Intent(getActivity(), AssoctationHomeActivity.class)
                        .putExtra("assoction", items.get(position)));
            }
        });
        // The first reload is posted on the refresh frame to run 150 ms later rather than running
        // inline during view creation.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(0);
            }
        }, 150);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The footer button asks for the next page through the same path as scrolling.
        if (id == R.id.loadMoreButton) {
            getData(1);
        }
    }

    /**
     * state 0 reloads from page 1 and replaces the list; any other value asks for the next page
     * and appends. The page counter is raised before the reply arrives and lowered again if the
     * request fails.
     */
    private void getData(int state) {
        // Dropping a second load-more while one is in flight keeps currentPage from being raised
        // twice, which would skip a page.
        if (state != 0 && isLoading) {
            return;
        }
        // The footer shows a loading caption until the reply replaces it with the load-more label
        // or the server message.
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        isLoading = true;
        new AssoctionService().getMyJoinAssocitionList(currentPage,
                account.getId(),
                new ICStringCallback(getActivity()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // For example, if a request for page 3 fails, currentPage goes back to 2,
                        // so the next load-more asks for page 3 again.
                        if (state != 0) {
                            currentPage--;
                        }
                        handleError(e);
                    }

                    @Override
                    public void onAfter() {
                        // Clears the in-flight flag and closes the pull-to-refresh header before
                        // the base class runs its own handling.
                        isLoading = false;
                        mPtrFrame.refreshComplete();
                        super.onAfter();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            JSONObject dic = new JSONObject(s);
                            String code = dic.optString("code");
                            String msg = dic.optString("msg");
                            // Only code "000" counts as success; "data" holds the page as a JSON
                            // array string.
                            if ("000".equals(code)) {
                                String data = dic.getString("data");

                                if (state == 0) {
                                    // The old rows are cleared only after a successful reply, so a
                                    // failed refresh leaves them on screen.
                                    items.removeAll(items);
                                }
                                JSONArray dataJson = new JSONArray(data);
                                if (dataJson.length() > 0) {
                                    mPtrFrame.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < dataJson.length(); i++) {
                                        JSONObject object = dataJson.getJSONObject(i);
                                        AssocitionEntity associtionEntity = new AssocitionEntity();
                                        associtionEntity.setId(object.optInt("id"));
                                        associtionEntity.setName(object.optString("name"));
                                        associtionEntity.setAdmin1(object.optInt("admin1"));
                                        associtionEntity.setAdmin2(object.optInt("admin2"));
                                        associtionEntity.setAdmin3(object.optInt("admin3"));
                                        associtionEntity.setAdmin4(object.optInt("admin4"));
                                        associtionEntity.setAdmin5(object.optInt("admin5"));
                                        associtionEntity.setFace(object.optString("face"));
                                        // The boolean "ispublic" is stored as 1 or 0.
                                        associtionEntity.setIsPublic(object.optBoolean("ispublic")?1:0);
                                        associtionEntity.setCreateTime(object.optString("createtime"));
                                        associtionEntity.setNotice(object.optString("notice"));
                                        associtionEntity.setBrief(object.optString("brief"));
                                        associtionEntity.setMembers(object.optInt("members"));
                                        associtionEntity.setTop(object.optInt("top"));
                                        associtionEntity.setPosts(object.optInt("posts"));
                                        associtionEntity.setComments(object.optInt("comments"));
                                        associtionEntity.setViews(object.optInt("views"));
                                        associtionEntity.setStatus(object.optInt("status"));
                                        // The server field "num" fills works, and "nickname" fills
                                        // author.
                                        associtionEntity.setWorks(object.optInt("num"));
                                        associtionEntity.setAuthor(object.optString("nickname"));
                                        associtionEntity.setBackground(object.optString("background"));
                                        associtionEntity.setShowindex(object.optInt("showindex"));
                                        associtionEntity.setCity(object.optString("city"));
                                        items.add(associtionEntity);
                                    }
                                    loadMoreButton.setText(getActivity().getResources().getString(
                                            R.string.p2refresh_head_load_more));
                                } else {
                                    // An empty first page hides the whole list frame. An empty
                                    // later page keeps the rows and puts the server message on the
                                    // footer, and currentPage stays raised: if page 4 is empty,
                                    // the next load-more asks for page 5.
                                    if (currentPage == 1) {
                                        mPtrFrame.setVisibility(View.GONE);
                                    }
                                    loadMoreButton.setText(msg);
                                }
                                // The adapter is notified once, after all rows of the page have
                                // been added.
                                adapter.notifyDataSetChanged();
                            } else {
                                // On any other code the list is left unchanged and only the footer
                                // text reports the message.
                                loadMoreButton.setText(dic.optString("msg"));
                            }
                        } catch (JSONException e) {

                            // A reply that is not the expected JSON leaves the list as it was and
                            // shows a data-error toast.
                            ToastUtils.show(getActivity(), getActivity().getResources().
                                    getString(R.string.dataerr));
                        }
                    }
                });
    }


    // 当滚动的时候响应  /*仅当拉到最后，并且有滑动时才触发*/
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; //加上底部的loadMoreview项
        // For example, with an adapter count of 10, lastIndex is 10, which is the footer's
        // position, so a load runs only when scrolling stops with the footer as the last visible
        // row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    // 当滚动的时响应
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, if rows 4 to 10 are visible, firstVisibleItem is 4 and visibleItemCount is
        // 7, giving 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }
}
