/*
 * Shows a paged list of ActEntity rows from ActService, with pull-to-refresh reloading page 1 and
 * a footer row that loads the next page. Every load goes through getData, which moves currentPage,
 * asks for that page and, in its callback, parses the JSON reply into newslist, replacing rows on
 * a reload or appending them on a next-page load. onScroll records the last visible row, and
 * onScrollStateChanged compares it with the footer's index to trigger paging. onCreateView must
 * run first: it binds the views, builds newslist and the adapter, and starts the first load.
 */
package com.rd.hua10.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.WebActivity;
import com.rd.hua10.adapter.ActAdapter;
import com.rd.hua10.entity.ActEntity;
import com.rd.hua10.service.ActService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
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

/**
 * Use the {@link ActFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class ActFragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * The footer row appended after all data rows, so the list shows newslist.size() + 1 rows; its
     * button text switches between the load-more and no-data strings.
     */
    private View loadMoreView;
    private Button loadMoreButton;

    /**
     * 1-based page number shared by every load: getData(0) resets it to 1, getData(1) adds one,
     * and a failed or empty next-page load steps it back.
     */
    int currentPage = 1;

    @Bind(R.id.list_news)
    ListView list_news;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    private ActAdapter newsListAdapter;
    private LinkedList<ActEntity> newslist;
    /**
     * Position of the last visible row, footer included, written by onScroll and read by
     * onScrollStateChanged.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    private boolean autoRefreshing;

    public ActFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments Bundle, which the framework keeps across fragment
     * re-creation, and onCreate reads them back.
     */
    public static ActFragment newInstance(String param1, String param2) {
        ActFragment fragment = new ActFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act, container, false);
        // Binding must precede any use of list_news or mPtrFrame, which stay null until it runs.
        ButterKnife.bind(this, view);
        loadMoreView = getLayoutInflater(savedInstanceState).inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // The footer is added before setAdapter, the order older Android versions require for a
        // footer to show.
        list_news.addFooterView(loadMoreView);// 设置列表底部视图
        newslist = new LinkedList<>();
        newsListAdapter = new ActAdapter(getActivity(), newslist);
        list_news.setAdapter(newsListAdapter);
        list_news.setOnScrollListener(this);
        list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is used as an index into newslist; the footer row (position ==
                // newslist.size()) opens nothing.
                if (position >= newslist.size()) {
                    return;
                }
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", newslist.get(position).getUrl()));
            }
        });

        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinning keeps the list still while the header is pulled down over it.
        mPtrFrame.setPinContent(true);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (autoRefreshing) {
                    return;
                }
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });

        getData(0);
        return view;
    }

    /**
     * state 0 reloads from page 1 and replaces the rows; any other value loads the next page and
     * appends. For example, with currentPage 3, getData(1) asks for page 4, and on error
     * currentPage drops back to 3.
     */
    private void getData(final int state) {
        // Resets the footer text, since an earlier empty next-page load may have left it showing
        // the no-data string.
        loadMoreButton.setText(getResources().getText(R.string.p2refresh_head_load_more));

        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        new ActService().getActList(currentPage, new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                if (state != 0)
                    currentPage--;
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                // After a successful re-login the list reloads from page 1 rather than retrying
                // the page that was asked for.
                super.onLoginAgainSuccess();
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (state == 0) {
                    // While autoRefreshing is true, onRefreshBegin returns at once, so a refresh
                    // started from within this call does not trigger another getData(0).
                    autoRefreshing = true;
                    mPtrFrame.autoRefresh(true);
                    autoRefreshing = false;
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.optString("code");
                    // Only code "0" touches the list; any other code shows the reply's msg and
                    // leaves the rows as they were.
                    if ("0".equals(code)) {
                        // getString throws JSONException when list is absent, which lands in the
                        // catch below with the error sound and toast.
                        String dataarray = json.getString("list");
                        // Rows are cleared only after code 0 and a present list field, so a
                        // rejected reload keeps the old rows.
                        if (state == 0)
                            newslist.removeAll(newslist);
                        JSONArray array = new JSONArray(dataarray);
                        if (array.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                ActEntity newsinfo = new ActEntity();
                                newsinfo.setSeqid(obj.optInt("seqid"));
                                newsinfo.setPic(obj.optString("pic"));
                                newsinfo.setUrl(obj.optString("url"));
                                // start_time is read twice, as an int for the entity and as a
                                // String for DateUtils.getYear; unlike the optX reads, getString
                                // throws if it is absent.
                                newsinfo.setStart_time(obj.optInt("start_time"));

                                newsinfo.setTimehint(DateUtils.getYear(obj.getString("start_time")));
                                newslist.add(newsinfo);
                            }
                            //相同日期只在第一项显示，其余清空
                            for (int i = 0; i < newslist.size() - 1; i++) {
                                // Each row blanks every later row with an equal hint, across the
                                // whole list, earlier pages included. For example, hints A, A, B,
                                // A become A, "", B, "".
                                for (int j = i + 1; j < newslist.size(); j++) {
                                    if (newslist.get(j).getTimehint().equals(newslist.get(i).getTimehint())) {
                                        newslist.get(j).setTimehint("");
                                    }
                                }
                            }
                        } else {
                            // An empty first page hides the list frame. An empty later page
                            // changes the footer text to "no data" and steps currentPage back.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            if (state != 0)
                                currentPage--;
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }

                        newsListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(getActivity(), json.optString("msg"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with the adapter reporting 10 rows its last index is 9, and lastIndex 10 is
        // the footer's position.
        int itemsLastIndex = newsListAdapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        // Paging runs only once scrolling stops with the footer visible. Nothing stops the same
        // page being asked for again; a failed or empty page is asked for again on the next stop.
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);//加载更多
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, first visible row 5 and 6 visible rows give visibleLastIndex 10, which
        // matches the footer when there are 10 data rows.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
