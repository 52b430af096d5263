/*
 * Shows the works of one album in a staggered grid, with pull-to-refresh, a load-more footer and a
 * button that toggles the sort order. newInstance packs the album arguments, onCreate reads them
 * back, and onCreateView wires the views and starts the first load. getData is the single loader:
 * state 0 resets to page 1 and replaces the list, and any other state advances the page and
 * appends. Its callback parses the JSON into WorkEntity items, blanks repeated time hints, sends a
 * share URL to the host activity and refreshes the adapter. The host activity must implement
 * FragmentInteraction, which onAttach checks.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.R;
import com.rd.hua10.adapter.TimeLineWorkAdapter;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ShareDialog;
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
 * 图集作品时间轴
 */
public class MyTimelineFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Set by the generated binder when onCreateView calls ButterKnife.bind.
     */
    @Bind(R.id.ptr_frame1)
    PtrClassicFrameLayout mPtrFrame1;

    @Bind(R.id.list_news1)
    StaggeredGridView lv_oranList1;

    @Bind(R.id.iv_sgj)
    ImageView iv_sgj;

    /**
     * The adapter is built on this same list object, so getData changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<WorkEntity> items = new ArrayList<WorkEntity>();
    private Button loadMoreButton;
    private PtrListViewOnScrollListener ptrListViewOnScrollListener;
    private View loadMoreView;
    private TimeLineWorkAdapter timeLineWorkAdapter;
    /**
     * onScroll writes visibleLastIndex and onScrollStateChanged reads it to decide on auto
     * load-more.
     */
    private int visibleLastIndex, visibleItemCount;
    /**
     * Page numbers start at 1; a load-more that fails is rolled back so the same page is asked for
     * again.
     */
    int currentPage = 1;

    Account account;
    /**
     * True means sort by "create_time" and false means "asc"; the sort value is sent with every
     * request.
     */
    boolean issj=true;
    String sort = "create_time";
    private String album_id;

    private String directUrl = "";
    boolean ismy;
    private AlbumEntity album;

    /**
     * The keys written here must match the ones onCreate reads. The album goes in with
     * putSerializable, so AlbumEntity must be serializable.
     */
    public static MyTimelineFragment newInstance(String param1, boolean param2, AlbumEntity param3) {
        MyTimelineFragment fragment = new MyTimelineFragment();
        Bundle args = new Bundle();
        args.putString("album_id", param1);
        args.putBoolean("ismy", param2);
        args.putSerializable("album",param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, album_id and album stay null and ismy stays false.
        if (getArguments() != null) {
            album_id = getArguments().getString("album_id");
            ismy = getArguments().getBoolean("ismy");
            album = (AlbumEntity) getArguments().getSerializable("album");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.time_line_layout, container, false);
        ButterKnife.bind(this, view);

        // Takes the first stored Account row if one exists; otherwise account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        // The footer button runs getData(1) through onClick.
        loadMoreView = getLayoutInflater(savedInstanceState).inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        lv_oranList1.addFooterView(loadMoreView);


        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and is as
        // tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame1);

        mPtrFrame1.setHeaderView(header);
        mPtrFrame1.addPtrUIHandler(header);
        mPtrFrame1.setPinContent(true);
        mPtrFrame1.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, that is, when it
                // is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh plays a sound and then reloads from page 1.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);

            }
        });

        ptrListViewOnScrollListener = new PtrListViewOnScrollListener(mPtrFrame1, true, false, this);
        lv_oranList1.setOnScrollListener(ptrListViewOnScrollListener);


        timeLineWorkAdapter = new TimeLineWorkAdapter(getActivity(), items);
        lv_oranList1.setAdapter(timeLineWorkAdapter);


        iv_sgj.setOnClickListener(this);
        // The first load runs as a refresh, so the list starts at page 1.
        getData(0);

        return view;
    }

    /**
     * Sets a click handler on the activity's share view that opens a share dialog for this url and
     * album; each call replaces the previous handler.
     */
    private void BtnClk(final String url){
        getActivity().findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog.Builder(getActivity()).ShareAlbum(url,album).show();
            }
        });
    }

    /**
     * The host receives the share URL after each load that returns at least one work.
     */
    public interface FragmentInteraction {
        void setShareUrl2(String url2);
    }

    FragmentInteraction listterner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time instead of at the first setShareUrl2 call.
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
            case R.id.iv_sgj:
                // The first tap switches to "asc" and the next tap switches back to "create_time".
                // The list then reloads from page 1 because the order has changed.
                if (issj){
                    sort="asc";
                    issj=false;
                    iv_sgj.setImageResource(R.mipmap.button_machine_nearly);
                }else{
                    sort="create_time";
                    issj=true;
                    iv_sgj.setImageResource(R.mipmap.button_machine_far);
                }
                getData(0);
                break;
        }
    }


    /**
     * State 0 means refresh; any other value means load the next page. The footer text shows that
     * loading is in progress until a response sets it again.
     */
    private void getData(final int state) {
        //0为刷新
        loadMoreButton.setText("正在加载……");
        // For example, with currentPage at 3, a load-more asks for page 4; if that request fails,
        // onError sets the page back to 3.
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        new GoodsService().getAlbumsWorkList(currentPage, album_id,sort, new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                // Only a load-more advanced the page, so only a load-more is rolled back; a
                // refresh already sets it to 1.
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After logging in again, the list reloads from page 1.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The pull-to-refresh header is completed once the request ends, so no spinner is
                // left running.
                mPtrFrame1.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                // Once the fragment is detached there is no activity, and the getResources calls
                // below would fail, so the response is dropped.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "000" counts as success. Any other code leaves the list unchanged,
                    // rolls back a load-more and plays the error sound.
                    if (jsonObject.getString("code").equals("000")) {
                        // The "data" value is read as text and parsed again into an array.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                        if (state == 0) {
                            // Clears the list in place so the adapter keeps the same list object.
                            items.removeAll(items);
                        }

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                WorkEntity work = new WorkEntity();

                                // optString gives an empty string for a missing key, so an absent
                                // field becomes "" instead of throwing.
                                work.setId(jsonArray.getJSONObject(i).optString("id"));
                                work.setMember_id(jsonArray.getJSONObject(i).optString("member_id"));
                                work.setNickname(jsonArray.getJSONObject(i).optString("nickname"));
                                work.setHeader(jsonArray.getJSONObject(i).optString("header"));
                                work.setUrl(jsonArray.getJSONObject(i).optString("url"));
                                work.setTitle(jsonArray.getJSONObject(i).optString("title"));
                                work.setDescription(jsonArray.getJSONObject(i).optString("description"));
                                work.setAuthor(jsonArray.getJSONObject(i).optString("author"));

                                work.setAlbum_id(jsonArray.getJSONObject(i).optString("album_id"));
                                work.setViews(jsonArray.getJSONObject(i).optString("views"));
                                work.setComments(jsonArray.getJSONObject(i).optString("comments"));
                                work.setLikes(jsonArray.getJSONObject(i).optString("likes"));
                                work.setFavs(jsonArray.getJSONObject(i).optString("favs"));
                                work.setPraises(jsonArray.getJSONObject(i).optString("praises"));
                                work.setTags(jsonArray.getJSONObject(i).optString("tags"));
                                work.setTop(jsonArray.getJSONObject(i).optString("top"));
                                work.setTop_time(jsonArray.getJSONObject(i).optString("top_time"));
                                work.setIs_public(jsonArray.getJSONObject(i).optString("is_public"));
                                work.setStatus(jsonArray.getJSONObject(i).optString("status"));
                                work.setIs_verified(jsonArray.getJSONObject(i).optString("is_verified"));
                                work.setGroup_id(jsonArray.getJSONObject(i).optString("group_id"));
                                work.setCreate_time(jsonArray.getJSONObject(i).optString("create_time"));
                                work.setLocation(jsonArray.getJSONObject(i).optString("location"));
                                // The time hint is taken from create_time through
                                // DateUtils.getYear.
                                work.setTimehint(DateUtils.getYear(jsonArray.getJSONObject(i).optString("create_time")));//获取时间提示
                                work.setWork_create_date(jsonArray.getJSONObject(i).optString("work_create_date"));
                                items.add(work);

                            }

                            // mid stays "" if no id is found, and the URL then ends with an empty
                            // id.
                            String mid="";
                            //时间显示去重
                            for (int i = 0; i < items.size() - 1; i++) {
                                for (int j = i + 1; j < items.size(); j++) {
                                    if ((items.get(j).getTimehint()).equals((items.get(i).getTimehint()))) {
                                        items.get(j).setTimehint("");
                                    }
                                }
                            }
                            //设置页面分享路径
                            if (ismy) {
                                // For the user's own album the logged-in account id is used;
                                // otherwise it is the member id of the first work.
                                mid = account.getId();
                            } else {
                                if (items!=null&&items.size()>0){
                                    mid = items.get(0).getMember_id();
                                }
                            }

                            directUrl = "http://gallery.example/m/space/index/id/" + mid;

                            // The host activity receives the URL; this method does not call
                            // BtnClk.
                            listterner.setShareUrl2(directUrl);
                            timeLineWorkAdapter.notifyDataSetChanged();
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            // An empty first page hides the whole pull-to-refresh frame; an empty
                            // later page only changes the footer text.
                            if (currentPage == 1) {
                                mPtrFrame1.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }

                    } else {
                        if (state != 0) {
                            currentPage--;
                        }
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();

                    }
                } catch (JSONException e) {
                    // A parse failure shows an error toast and plays the error sound; the page
                    // number is not rolled back.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter holds count items at positions 0 to count-1, so the footer sits at position
        // count. For example, with 10 works the footer is at 10.
        int itemsLastIndex = timeLineWorkAdapter.getCount() - 1 + 1;
        // A new page loads only when scrolling stops with the footer as the last visible row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, firstVisibleItem 5 with 6 visible rows gives a last visible index of 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
