/*
 * Shows one association's members in a pull-to-refresh list, filtered by the status extra (new
 * applicants, members or blacklist), and lets the user select members and approve, reject, mute,
 * unmute or remove them. onCreate sets the labels from status, wires the list with a load-more
 * footer and loads page 1. getData fetches a page through AssoctionService and either replaces
 * newslist or appends to it, and the adapter displays that list. Scrolling to the footer loads the
 * next page, and each successful checkUser or removeUser call broadcasts a change and reloads page
 * 1.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.AssocitionMemberAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocationMemberEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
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
 * 社团人员管理
 */
public class AssocationMemberListActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Assigned when ButterKnife.bind runs in onCreate, like every field below; null before that
     * call.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_do)
    TextView tv_do;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.list_news)
    ListView list_news;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Action bar shown only in batch mode; its two labels are set from status in onCreate.
     */
    @Bind(R.id.ll_bottom)
    RelativeLayout ll_bottom;
    /**
     * Its action depends on status: reject for new members, removal in the other two views (see
     * onClick).
     */
    @Bind(R.id.ll_refund)
    LinearLayout ll_refund;
    @Bind(R.id.ll_agree)
    LinearLayout ll_agree;
    @Bind(R.id.tv_refund)
    TextView tv_refund;
    @Bind(R.id.tv_agree)
    TextView tv_agree;

    /**
     * Footer button whose text is reset to the load-more prompt at each load and replaced by the
     * server's msg when a page is empty or the response code isn't a success.
     */
    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Written by onScroll and compared in onScrollStateChanged with the footer's position.
     */
    private int visibleLastIndex = 0;   // 最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    private AssocitionMemberAdapter adapter;

    /**
     * Passed to the adapter in onCreate; getData clears it or appends to it and then calls
     * notifyDataSetChanged.
     */
    private LinkedList<AssocationMemberEntity> newslist;
    /**
     * Only written in getData's success branch.
     */
    int currentPage = 1;
    /**
     * True only while a next-page request is pending, which keeps onScrollStateChanged from
     * starting a second one; refreshes leave it alone.
     */
    private boolean loadingMore;
    /**
     * First row of the Account table, or null when the table is empty.
     */
    private Account accout;
    private int status;  //0 新成员 1社团成员 2小黑屋
    private int checkstatus;  //0申请中1允许加入2禁止发言3拒绝加入
    AssocitionEntity associtionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocatio_memberlist);
        ButterKnife.bind(this);

        // A missing extra means 0, the new-member view; values outside 0 to 2 keep whatever labels
        // the layout defines.
        status = getIntent().getIntExtra("status", 0);
        // Every service call below passes this entity's id.
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("ass");

        switch (status) {
            case 0:
                tv_agree.setText("同意加入");
                tv_refund.setText("拒绝加入");
                tv_title.setText("新成员");
                break;
            case 1:
                tv_agree.setText("禁止发言");
                tv_refund.setText("移出社团");
                tv_title.setText("社团成员");
                break;
            case 2:
                tv_agree.setText("解除禁言");
                tv_refund.setText("移出社团");
                tv_title.setText("小黑屋");
                break;
        }
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The footer sits after every data row, so its list position equals the data count, which
        // onScrollStateChanged relies on.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // Added before setAdapter, which older Android versions require for footers.
        list_news.addFooterView(loadMoreView);
        newslist = new LinkedList<AssocationMemberEntity>();
        adapter = new AssocitionMemberAdapter(ctx, newslist);
        list_news.setAdapter(adapter);
        list_news.setOnScrollListener(this);

        list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the selection; checkUser and removeUser read it back through
                // getSelMember.
                adapter.setSel(position);
            }
        });

        final MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and only as tall as the spinner
        // plus its padding.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0,
                PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is at its top, so a downward swipe further down
                // the list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                // A pull replaces the list with page 1 and leaves batch mode, as getData does for
                // state 0.
                getData(0);
            }
        });

        // The first load shows no progress HUD; the closeProgressHUD calls in the callback run
        // anyway.
        getData(0);

        tv_do.setOnClickListener(this);
        ll_refund.setOnClickListener(this);
        ll_agree.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_do:
                // The label doubles as the batch-mode flag: 批量 means off and 完成 means on, and
                // getData reads it back when it appends a page.
                if (tv_do.getText().equals("批量")) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    adapter.setAllShow();
                    tv_do.setText("完成");
                } else {
                    ll_bottom.setVisibility(View.GONE);
                    adapter.setAllHide();
                    tv_do.setText("批量");
                }
                break;
            case R.id.ll_refund:
                // Example: in the new-member view (status 0) this rejects with checkstatus 3; in
                // the member or blacklist view it removes the selected members instead.
                switch (status) {
                    case 0:
                        checkstatus = 3;
                        checkUser();
                        break;
                    case 1:
                    case 2:
                        removeUser();
                        break;
                }
                break;
            case R.id.ll_agree:
                // Maps the view to a checkstatus value from the field comment: status 0 gives 1
                // (allow), status 1 gives 2 (mute), and status 2 gives 1 (allow again, lifting the
                // mute).
                switch (status) {
                    case 0:
                        checkstatus = 1;
                        break;
                    case 1:
                        checkstatus = 2;
                        break;
                    case 2:
                        checkstatus = 1;
                        break;
                }
                checkUser();
                break;
        }
    }

    /**
     * 审核用户
     */
    private void checkUser() {
        // An empty selection string stops here with a prompt and sends no request.
        String users = adapter.getSelMember();
        if (users.equals("")) {
            ToastUtils.show(ctx, "请选择成员！");
            return;
        }

        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        // checkstatus must already be set; onClick sets it before each call for statuses 0 to 2.
        service.checkUser(associtionEntity.getId(), checkstatus, users, new ICStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 000 counts as success. It broadcasts updatesignalassocation to any
                    // registered receiver and reloads page 1, which also leaves batch mode.
                    if (object.getString("code").equals("000")) {
                        Intent intent = new Intent();
                        intent.setAction("updatesignalassocation");// 动作
                        ctx.sendBroadcast(intent);

                        getData(0);

                    }
                    // The server's msg is shown for success and failure alike.
                    ToastUtils.show(ctx, object.getString("msg"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 移除用户
     */
    private void removeUser() {
        String users = adapter.getSelMember();
        if (users.equals("")) {
            ToastUtils.show(ctx, "请选择成员！");
            return;
        }

        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        // Same flow as checkUser but without a status value: success broadcasts the same action
        // and reloads page 1.
        service.removeUser(associtionEntity.getId(), users, new ICStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("000")) {
                        Intent intent = new Intent();
                        intent.setAction("updatesignalassocation");// 动作
                        ctx.sendBroadcast(intent);
                        getData(0);
                    }
                    ToastUtils.show(ctx, object.getString("msg"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * state 0 resets to page 1 and replaces the list. Any other value moves to the next page and
     * appends. currentPage is set to the requested page only once a success code arrives.
     */
    private void getData(final int state) {
        // Every load starts by restoring the footer prompt, clearing a msg left there by an
        // earlier empty or failed page.
        loadMoreButton.setText(getResources().getText(R.string.p2refresh_head_load_more));
        final int page;
        if (state == 0) {
            page = 1;
        } else {
            // Example: with currentPage 2 this requests page 3; onAfter lowers loadingMore again
            // whatever the outcome.
            loadingMore = true;
            page = currentPage + 1;
        }
        AssoctionService service = new AssoctionService();
        service.loadMemberList(associtionEntity.getId(), status, page, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure leaves newslist and currentPage untouched.
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a re-login the first page is fetched again, whatever page was requested.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (state != 0) {
                    loadingMore = false;
                }
                // After any load, including a failed one, the header's refresh is completed.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        currentPage = page;
                        String temp = jsonObject.getString("data");

                        // Old rows are dropped only here, after a success code, so a failed
                        // refresh keeps what was already shown.
                        if (state == 0)
                            newslist.removeAll(newslist);
                        JSONArray array = new JSONArray(temp);
                        if (array.length() > 0) {
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                AssocationMemberEntity member = new AssocationMemberEntity();
                                member.setHeader(obj.getString("header"));
                                // header, member_id, nickname and city are required. A missing one
                                // throws JSONException, which skips notifyDataSetChanged and shows
                                // the data error toast, while rows of this page added before it
                                // stay in newslist; requestmsg and status fall back to empty and
                                // 0.
                                member.setId(obj.getInt("member_id"));
                                member.setNickname(obj.getString("nickname"));
                                member.setRequestmsg(obj.optString("requestmsg"));
                                member.setCity(obj.getString("city"));
                                member.setStatus(obj.optInt("status"));
                                newslist.add(member);
                            }
                            // A refresh always leaves batch mode; an appended page keeps the
                            // current mode so the new rows match the ones above.
                            if (state == 0) {
                                ll_bottom.setVisibility(View.GONE);
                                adapter.setAllHide();
                                tv_do.setText("批量");
                            } else {

                                if (tv_do.getText().equals("完成")) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    adapter.setAllShow();
                                } else {
                                    ll_bottom.setVisibility(View.GONE);
                                    adapter.setAllHide();
                                }
                            }
                        } else {
                            // currentPage already holds the requested page here, so it is 1 only
                            // when page 1 came back empty, and only then is the whole list hidden;
                            // an empty later page just puts the msg on the footer.
                            if (currentPage == 1)
                                mPtrFrame.setVisibility(View.GONE);
                            loadMoreButton.setText(jsonObject.optString("msg"));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // The list stays as it was and currentPage does not move, so the next
                        // scroll to the footer asks for the same page again.
                        loadMoreButton.setText(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }


            }
        });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex equals the data count, which is the footer's position. When the footer is
        // visible and scrolling stops, the next page loads, unless a next-page load is still in
        // flight.
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        // 如果最后一个可见项索引等于数据集最后一项的索引，且滚动停止,则说明已经滚动到底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !loadingMore) {
            // Example: with 10 data rows the footer is position 10; if the last visible position
            // is 10 when scrolling stops, page currentPage + 1 is requested.
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: positions 5 to 10 on screen give firstVisibleItem 5 and visibleItemCount 6, so
        // visibleLastIndex is 10; the footer counts as a visible item.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }
}
