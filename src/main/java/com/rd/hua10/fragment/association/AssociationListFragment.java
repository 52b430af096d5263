/*
 * Lists the stored account's associations in a ListView inside a pull-to-refresh frame, with a
 * load-more button as the list footer. getData does all the loading: state 0 restarts at page 1
 * and replaces the rows, and any other state appends the next page. A fresh load starts from the
 * delayed call at startup, from pulling the header, or from a freshmyassoctionlist broadcast. The
 * next page loads when the footer button is tapped or when the list comes to rest with the footer
 * as its last visible row. The request callbacks share currentPage, isLoading and headerOnly with
 * getData and the pull handler.
 */
package com.rd.hua10.fragment.association;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class AssociationListFragment extends LazyFragment implements AbsListView.OnScrollListener, View.OnClickListener {
    ListView         lv_oranList;
    PtrClassicFrameLayout mPtrFrame;
    private Button              loadMoreButton; // 加载更多按钮
    private View                loadMoreView;   // 加载更多
    private int                 visibleLastIndex; // 最后的可视项索引
    private int                 visibleItemCount; // 当前窗口可见项总数
    private AssocitionAdapter   adapter;        // 适配器
    /**
     * This list is passed to the adapter once; getData edits the same list in place and then calls
     * notifyDataSetChanged, and the adapter is never given a new list.
     */
    private LinkedList<AssocitionEntity> items = new LinkedList<>();
    int currentPage = 1;
    /**
     * True while a request is out. It blocks only next-page requests, so a refresh can still start
     * during one.
     */
    private boolean isLoading;
    Account account;
    DialogUtils dialogUtils;
    /**
     * True only around the autoRefresh call in onAfter, so a refresh the code starts itself skips
     * the sound and sends no further request.
     */
    private boolean headerOnly;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain is requested only on a first creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            setRetainInstance(true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_followlist);
        dialogUtils=new DialogUtils(getActivity());
        // The first stored Account row is used; getData sends its id, so a stored account is
        // needed before any load.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account=DatabaseManager.getInstance(). getQueryAll(Account.class).get(0);
        }
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
        lv_oranList = (ListView)findViewById(R.id.list_news);
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button)loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // The footer is added before setAdapter, which ListView on older platform versions
        // requires for footer views; it sits after all adapter rows.
        lv_oranList.addFooterView(loadMoreView);

        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        // The header is both the visible header view and a UI handler, so it receives the frame's
        // pull and refresh progress.
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (headerOnly) {
                    return;
                }
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        adapter = new AssocitionAdapter(getActivity(),items,account);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts from the top of the ListView. Since the footer is the last row,
                // positions that are not the footer match the indexes in items; the footer is skipped.
                if (position >= items.size()) {
                    return;
                }
                startActivity(new Intent(getActivity(), AssoctationHomeActivity.class).putExtra("assoction",
                        (Serializable)items.get(position)));
            }
        });
        // The first load runs 150 ms later through the frame's message queue, not inside
        // onCreateViewLazy.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(0);
            }
        }, 150);
        // The receiver is registered each time the view is created and removed in onDestroyView,
        // so there is one registration per view.
        registerMessageReceiver();
    }
    @Override
    public void onDestroyView() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; ignoring any exception lets view teardown always reach
            // super.onDestroyView.
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {}
        super.onDestroyView();
    }

    MessageReceiver messageReceiver;
    /**
     * Registration uses the activity, so the receiver stays tied to that activity until
     * onDestroyView removes it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("freshmyassoctionlist");
        getActivity().registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //如果接收的广播和你传入的广播的名字一样就调用定义的方法
            if ("freshmyassoctionlist".equals(intent.getAction())) {
                // A broadcast reloads from page 1, the same as a pull.
                getData(0);

            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the footer button is wired to this listener.
        if(v.getId() == R.id.loadMoreButton) {
            getData(1);
        }
    }

    /**
     * The page counter moves before the request is sent and moves back if the request fails. The
     * button text shows the loading state until the reply sets it again.
     */
    private void getData(final int state) {
        // Example: while page 3 is loading, another scroll to the footer returns here and
        // currentPage stays 3; a state 0 call is not blocked.
        if (state != 0 && isLoading) {
            return;
        }
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            ++currentPage;
        }
        isLoading = true;
        AssoctionService service = new AssoctionService();
        // The callback captures state, so each reply knows whether it answers a refresh or a
        // next-page request.
        service.getMyAssocitionList(currentPage, account.getId(), new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                // Example: if page 3 fails, currentPage goes back to 2 and the next button press
                // asks for 3 again; a refresh leaves it at 1.
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
            }

            @Override
            public void onAfter() {
                // This is cleared after success and failure alike, so the footer button works
                // again after any reply.
                isLoading = false;
                if (state == 0) {
                    // For a refresh, autoRefresh shows the header again and refreshComplete below
                    // then closes it.
                    headerOnly = true;
                    mPtrFrame.autoRefresh(true);
                    headerOnly = false;
                }
                mPtrFrame.refreshComplete();
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when code is missing, so such a reply
                    // takes the else branch and shows msg on the button.
                    if ("000".equals(jsonObject.optString("code"))) {
                        // getString throws when data is missing, which ends in the toast; the data
                        // text is then parsed again as an array.
                        String result = jsonObject.getString("data");
                        if (state == 0) {
                            // Rows are removed only after a success reply, so a failed refresh
                            // keeps the old list.
                            items.removeAll(items);
                        }
                        JSONArray jsonArray = new JSONArray(result);
                        if (jsonArray.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                AssocitionEntity assocition = new AssocitionEntity();
                                assocition.setId(obj.optInt("id"));
                                assocition.setName(obj.optString("name"));
                                assocition.setAdmin1(obj.optInt("admin1"));
                                assocition.setAdmin2(obj.optInt("admin2"));
                                assocition.setAdmin3(obj.optInt("admin3"));
                                assocition.setAdmin4(obj.optInt("admin4"));
                                assocition.setAdmin5(obj.optInt("admin5"));
                                assocition.setFace(obj.optString("face"));
                                // ispublic arrives as a boolean and is stored as 1 or 0; when it
                                // is missing, optBoolean gives false, so 0 is stored.
                                assocition.setIsPublic(obj.optBoolean("ispublic") ? 1 : 0);
                                assocition.setCreateTime(obj.optString("createtime"));
                                assocition.setNotice(obj.optString("notice"));
                                assocition.setBrief(obj.optString("brief"));
                                assocition.setMembers(obj.optInt("members"));
                                assocition.setTop(obj.optInt("top"));
                                assocition.setPosts(obj.optInt("posts"));
                                assocition.setComments(obj.optInt("comments"));
                                assocition.setViews(obj.optInt("views"));
                                assocition.setStatus(obj.optInt("status"));
                                // The works count comes from the num key and the author from
                                // nickname.
                                assocition.setWorks(obj.optInt("num"));
                                assocition.setAuthor(obj.optString("nickname"));
                                assocition.setBackground(obj.optString("background"));
                                assocition.setShowindex(obj.optInt("showindex"));
                                assocition.setCity(obj.optString("city"));
                                items.add(assocition);
                            }
                            // After each non-empty page, the button text changes from the loading
                            // text back to the load-more text.
                            loadMoreButton.setText(getActivity().getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            // An empty first page hides the whole frame; an empty later page only
                            // shows the server's msg on the button.
                            if(currentPage==1) mPtrFrame.setVisibility(View.GONE);
                            loadMoreButton.setText(jsonObject.optString("msg"));
                        }
                        // This also runs for empty pages, so an empty refresh clears the rows on
                        // screen.
                        adapter.notifyDataSetChanged();
                    } else {
                        loadMoreButton.setText(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex is one past the adapter's last row, which is the position the ListView gives
        // the footer. Example: with 10 rows the footer is at 10, and the next page loads when the
        // list stops with position 10 as its last visible row.
        int itemsLastIndex = adapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: a first visible position of 5 with 6 visible rows gives 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
