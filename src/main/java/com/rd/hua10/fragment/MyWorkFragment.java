/*
 * Shows the works of one album in a staggered grid, paged from GoodsService.getAlbumsWorkList
 * ordered by create_time. Pull-to-refresh, the first view creation and a re-login all call
 * getData(0), which resets currentPage to 1 and replaces items. The footer button and an idle
 * scroll that ends on the footer call getData(1), which advances currentPage and appends. Parsed
 * works fill the items list that GoodsListAdapter renders, and each non-empty page sends a share
 * URL to the host activity through FragmentInteraction. The host must implement that interface,
 * which onAttach checks.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.adapter.GoodsListAdapter;
import com.rd.hua10.association.AssocationWorkDetailActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.PtrListViewOnScrollListener;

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

/**
 * 作品
 */
public class MyWorkFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    private AlbumEntity album;
    /**
     * When true, the share URL is built from the stored account's id; otherwise it is built from
     * the member_id of the first loaded work.
     */
    boolean ismy;
    private GoodsListAdapter adapter;
    //传魔图ID过来
    private String album_id;
    //从哪个页面过来 关联过来的要传关联对象
    AssocitionEntity associtionEntity;
    /**
     * Rebuilt after every non-empty page from member_id and handed to the host through
     * setShareUrl1.
     */
    private String directUrl;
    /**
     * First Account row from the local database, or null when the table is empty; read each time
     * onCreateView runs.
     */
    Account account;
    /**
     * Passed to GoodsListAdapter; onResponse changes this same list in place and then calls
     * notifyDataSetChanged.
     */
    List<WorkEntity> items = new ArrayList<>();
    /**
     * Footer button whose text shows the loading, load-more or no-data state; clicking it fetches
     * the next page.
     */
    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Filled by MyWorkFragment$$ViewBinder when ButterKnife.bind runs. The field must not be
     * private, because the binder assigns it directly.
     */
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    StaggeredGridView lv_oranList;
    private PtrListViewOnScrollListener ptrListViewOnScrollListener;
    /**
     * Adapter position of the last visible row. onScroll updates it and onScrollStateChanged
     * compares it with the footer position.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    /**
     * 1-based page number sent with each request. getData resets or increments it before the call,
     * and the error paths step a failed load-more back.
     */
    int currentPage = 1;

    /**
     * Creates a new instance of this fragment from the given arguments.
     *
     * @return A new instance of fragment MyWorkFragment.
     */
    public static MyWorkFragment newInstance(String album_id, boolean ismy, AlbumEntity album, AssocitionEntity asso) {
        MyWorkFragment fragment = new MyWorkFragment();
        // These keys must match the ones read in onCreate; album and asso go in as Serializable
        // values.
        Bundle args = new Bundle();
        args.putString("album_id", album_id);
        args.putBoolean("ismy", ismy);
        args.putSerializable("album", album);
        args.putSerializable("ass", asso);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance; album_id then
        // stays null and ismy stays false.
        if (getArguments() != null) {
            album_id = getArguments().getString("album_id");
            ismy = getArguments().getBoolean("ismy");
            album = (AlbumEntity) getArguments().getSerializable("album");
            associtionEntity = (AssocitionEntity) getArguments().getSerializable("ass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.work_layout, container, false);
        // Must run before the code below uses mPtrFrame and lv_oranList, since it assigns both.
        ButterKnife.bind(this, view);
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        //添加加载项到ListView中
        lv_oranList.addFooterView(loadMoreView);

        // Material-style pull header at full width and wrap-content height (-1 is MATCH_PARENT, -2
        // is WRAP_CONTENT), with 15 dp top padding and 10 dp bottom padding.
        MaterialHeader header = new MaterialHeader(getActivity());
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
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A refresh starts only when the grid can be pulled down, which the library's
                // default check decides from the content's scroll position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Plays a sound, then reloads page 1; the header closes in that request's onAfter.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        // This fragment is the scroll listener, so its onScroll and onScrollStateChanged drive the
        // automatic load-more.
        lv_oranList.setOnScrollListener(MyWorkFragment.this);


        adapter = new GoodsListAdapter(getActivity(), items);
        lv_oranList.setAdapter(adapter);
        adapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(WorkEntity workEntity) {
                // Both detail screens are started through the host activity with request code 1,
                // so their result reaches the activity's onActivityResult, not this fragment's.
                if (associtionEntity != null) {
                    //作品
                    getActivity().startActivityForResult(new Intent(getActivity(), AssocationWorkDetailActivity.class).putExtra("work", workEntity).putExtra("asso", associtionEntity), 1);
                } else {
                    getActivity().startActivityForResult(new Intent(getActivity(), WorkDetailActivity.class).putExtra("work", workEntity), 1);
                }
            }
        });
        // Loads page 1 each time the view is created; onAfter still calls refreshComplete even
        // though no pull started it.
        getData(0);
        return view;
    }

    FragmentInteraction listterner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time, so onResponse can call setShareUrl1 on listterner without a type
        // check.
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentInteraction) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The footer button appends the next page.
            case R.id.loadMoreButton:
                getData(1);
                break;
        }
    }

    /**
     * state 0 reloads from page 1 and replaces items; any other value fetches the next page and
     * appends. Example: with currentPage 3, getData(1) requests page 4 and getData(0) requests
     * page 1.
     */
    private void getData(final int state) {
        // The footer keeps this text until onResponse sets the load-more or no-data text.
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        new GoodsService().getAlbumsWorkList(currentPage, album_id, "create_time", new ICStringCallback(getActivity()) {

            @Override
            public void onError(Call call, Exception e) {
                // Undoes the increment of a failed load-more so the next attempt asks for the same
                // page; a failed refresh leaves currentPage at 1.
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
            }


            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After the callback logs in again, the list reloads from page 1 whatever state
                // this request had.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The header refresh is closed once the request ends;
                // refreshComplete always runs, whether the request succeeded or failed.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                // The response can arrive after the fragment has detached, when getResources would
                // throw, so parsing stops here.
                if (getActivity() == null) {
                    return;
                }
                JSONObject obj_login = null;
                try {
                    obj_login = new JSONObject(response);
                    // Only code "000" is parsed. getString throws JSONException when code or data
                    // is missing, which the catch below handles.
                    if (obj_login.getString("code").equals("000")) {
                        JSONArray array = new JSONArray(obj_login.getString("data"));
                        if (state == 0) {
                            // Refresh empties the list the adapter was given instead of assigning
                            // a new one.
                            items.removeAll(items);
                        }
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                WorkEntity item = new WorkEntity();
                                // optString gives an empty string for a missing key, so absent
                                // fields become "" instead of throwing.
                                item.setId(array.getJSONObject(i).optString("id"));
                                item.setMember_id(array.getJSONObject(i).optString("member_id"));
                                item.setNickname(array.getJSONObject(i).optString("nickname"));
                                item.setHeader(array.getJSONObject(i).optString("header"));
                                item.setUrl(array.getJSONObject(i).optString("url"));
                                item.setTitle(array.getJSONObject(i).optString("title"));
                                item.setDescription(array.getJSONObject(i).optString("description"));
                                item.setAuthor(array.getJSONObject(i).optString("author"));
                                item.setAlbum_id(array.getJSONObject(i).optString("album_id"));
                                item.setViews(array.getJSONObject(i).optString("views"));
                                item.setComments(array.getJSONObject(i).optString("comments"));
                                item.setLikes(array.getJSONObject(i).optString("likes"));
                                item.setFavs(array.getJSONObject(i).optString("favs"));
                                item.setPraises(array.getJSONObject(i).optString("praises"));
                                item.setTags(array.getJSONObject(i).optString("tags"));
                                item.setTop(array.getJSONObject(i).optString("top"));
                                item.setTop_time(array.getJSONObject(i).optString("top_time"));
                                item.setIs_public(array.getJSONObject(i).optString("is_public"));
                                item.setStatus(array.getJSONObject(i).optString("status"));
                                item.setIs_verified(array.getJSONObject(i).optString("is_verified"));
                                item.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                item.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                item.setLocation(array.getJSONObject(i).optString("location"));
                                // timehint comes from create_time through DateUtils.getYear, and
                                // the loop below thins it out.
                                item.setTimehint(DateUtils.getYear(array.getJSONObject(i).optString("create_time")));
                                item.setWork_create_date(array.getJSONObject(i).optString("work_create_date"));
                                items.add(item);
                            }
                            //避免重复
                            for (int i = items.size() - 1; i >= 0; i--) {
                                for (int j = i - 1; j >= 0; j--) {
                                    if (items.get(j).getTimehint().equals(items.get(i).getTimehint())) {
                                        items.get(j).setTimehint("");
                                    }
                                }
                            }
                            String member_id = "";
                            // With ismy, the logged-in account's id is used; otherwise the first
                            // item's member_id is used, and it stays "" when items is empty.
                            if (ismy) {
                                member_id = account.getId();
                            } else {
                                if (items != null && items.size() > 0) {
                                    member_id = items.get(0).getMember_id();
                                }
                            }
                            directUrl = "http://app.example/m/space/index/id/" + member_id;
                            // Runs only when this page returned works.
                            listterner.setShareUrl1(directUrl);
                            adapter.notifyDataSetChanged();
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            // An empty first page hides the whole pull-to-refresh frame; an empty
                            // later page only changes the footer text.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                    } else {
                        // A non-success code steps back a load-more increment, as onError does.
                        if (state != 0) {
                            currentPage--;
                        }
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                } catch (JSONException e) {
                    // Malformed JSON plays the error sound and shows a toast.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        // Example: with getCount 10, positions 0–9 are works and the footer sits at 10, so
        // lastIndex is 10.
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        // The next page loads once scrolling stops with the footer as the last visible row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible position 5 with 6 visible rows gives visibleLastIndex 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 分享内容传递给宿主activity
     */
    public interface FragmentInteraction {
        /**
         * Called with the share URL after each non-empty page load.
         */
        void setShareUrl1(String url);
    }
}
