/*
 * Shows a comment and its paged replies in a pull-to-refresh list, and lets a signed-in user like
 * a reply or post a reply to the comment or to one of its replies. onCreate wires the views, the
 * footer button and the list adapter, then getData loads page 1. Pulling down reloads page 1,
 * while the footer button or scrolling to the footer loads the next page. Replies are parsed from
 * the server JSON into the shared items list, which is set as the comment's reply list before the
 * adapter is notified. isLoading and currentPage are shared by these loads, and a successfully
 * posted reply triggers a full reload.
 */
package com.rd.hua10.association;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.BaseFragmentActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.Comment2Adapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.CommentUtil;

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
 * Implements OnClickListener for the back, footer and floating buttons, and OnScrollListener to
 * detect when the footer row comes into view.
 */
public class AssocationMoreCommentActivity extends BaseFragmentActivity implements View.OnClickListener ,AbsListView.OnScrollListener {
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    ListView lv_oranList;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * Holds the layout inflated by initHeaderView, from which the header fields below are looked
     * up.
     */
    View headerView;

    /**
     * 顶部
     */
    ImageView iv_zan;
    ImageView iv_usericon;
    LinearLayout ll_zan;
    LinearLayout ll_comment;
    TextView tv_createtime;
    TextView tv_content;
    TextView tv_zancount;
    TextView tv_comentcount;
    TextView tv_nickname;

    /**
     * The comment whose replies are shown, passed in the intent as a serialized extra; its id
     * selects the replies to load, and its reply list is replaced by items after each non-empty
     * load.
     */
    private CommentEntity commentEntity;
    /**
     * Work the comments belong to, read from the intent with 0 when absent; it is sent with likes
     * and new comments.
     */
    private int work_id;

    /**
     * 底部
     */
    private Button loadMoreButton;
    private Comment2Adapter adapter;
    private View loadMoreView;
    /**
     * Zero-based index of the last visible list row, updated by onScroll and compared in
     * onScrollStateChanged to detect the footer.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    /**
     * Accumulates loaded replies across pages; it is cleared only on a page-1 load.
     */
    List<CommentEntity> items = new ArrayList<>();
    /**
     * 1-based page of the latest list request.
     */
    int currentPage = 1;
    /**
     * True from sending a list request until onAfter; it blocks next-page loads but not refreshes.
     */
    private boolean isLoading;
    /**
     * First stored account, or null when none is stored; while it is null, the like and comment
     * paths show a login dialog instead.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment);
        ButterKnife.bind(this);
        // Takes the first locally stored account if there is one; otherwise account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() >0){
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        commentEntity = (CommentEntity) getIntent().getSerializableExtra("commentEntity");
        work_id = getIntent().getIntExtra("work_id",0);
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wxcolor)));
        initHeaderView();

        loadMoreView = getLayoutInflater().inflate(R.layout.load_more,null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // The footer is added before setAdapter, which older platform versions require for a
        // footer to show.
        lv_oranList.addFooterView(loadMoreView);

        iv_back.setOnClickListener(this);
        fab.setOnClickListener(this);
        // MaterialHeader is both the visible header and a UI handler, so it is registered with
        // setHeaderView and with addPtrUIHandler to follow the pull progress.
        final MaterialHeader header = new MaterialHeader(ctx);
        //设置下拉刷新颜色
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        //下拉刷新内部填充、下拉距离
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinning keeps the list in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                // A pull plays a sound and reloads from page 1.
                getData(0);
            }
        });

        // The adapter is built on a one-element list holding the parent comment; getData later
        // sets items as that comment's reply list and notifies the adapter.
        List<CommentEntity> commentEntities = new ArrayList<>();
        commentEntities.add(commentEntity);
        adapter = new Comment2Adapter(ctx,commentEntities);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        getData(0);
        adapter.setOnZanClickListener(new Comment2Adapter.OnZanClickListener() {
            @Override
            public void OnZan(CommentEntity id, ImageView iv_zan) {
                // Without an account, a login dialog offers to open LoginActivity with request
                // code 1, and nothing else happens.
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // Only a reply whose like flag is "0" is sent; tapping one already liked does
                // nothing.
                if (id.getIs_like().equals("0")){
                    commentZan(id,iv_zan,adapter);
                }

            }
        });
        adapter.setOnCommentClickListener(new Comment2Adapter.OnCommentClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void OnComment(final CommentEntity id) {
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // Opens the comment popup for the tapped reply; on send the popup closes and the
                // text is posted as a reply to that reply.
                final CommentUtil commentUtil = new CommentUtil(AssocationMoreCommentActivity.this,id);
                commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                    @Override
                    public void onSend(String comment) {
                        commentUtil.dismiss();
                        PostComment(comment,id,adapter);
                    }
                });
                commentUtil.ShowComment();
                commentUtil.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                commentUtil.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The popup is anchored at the bottom center of the view with id main.
                commentUtil.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Inflates the comment header layout and looks up its like, comment, avatar and nickname views
     * into the fields.
     */
    private void initHeaderView(){
        headerView = getLayoutInflater().inflate(R.layout.comment_header,null);
        ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        tv_zancount = (TextView) headerView.findViewById(R.id.tv_zancount);
        ll_comment = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        tv_comentcount = (TextView) headerView.findViewById(R.id.tv_comentcount);

        iv_usericon = (ImageView) headerView.findViewById(R.id.iv_usericon);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        TextView createTimeView = (TextView) headerView.findViewById(R.id.tv_createtime);
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);
    }

    /**
     * Loads one page of replies to commentEntity: state 0 reloads page 1 and replaces items, and
     * any other state appends the next page. Only non-zero states are dropped while a request is
     * in flight, so a pull-to-refresh can start while a page load is running.
     */
    private void getData(final int state) {
        if (state != 0 && isLoading) {
            return;
        }
        // The footer button shows a loading text until the response sets it to the load-more text
        // or the no-data text.
        loadMoreButton.setText("正在加载……");
        if (state == 0) {
            currentPage = 1;
        } else {
            // The page is advanced before the request is sent and rolled back if it fails; an empty
            // page does not roll it back.
            currentPage++;
        }
        LogUtils.e("uid:"+account.getId()+",pid:"+commentEntity.getId());
        isLoading = true;
        // The comment id is parsed as an int for the request, so a non-numeric id throws
        // NumberFormatException before anything is sent.
        new AssoctionService().getCommentList2(account.getId(), Integer.parseInt(commentEntity.getId()), currentPage, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                // Only a next-page request moved currentPage, so only it is rolled back; for
                // example, a failed load of page 3 returns currentPage to 2.
                if (state != 0) {
                    currentPage--;
                }
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                // After the session is renewed, the list is reloaded from page 1 rather than the
                // same page being retried.
                super.onLoginAgainSuccess();
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears isLoading and stops the pull indicator once the request has finished.
                isLoading = false;
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject o = new JSONObject(response);
                    // Only code "000" counts as success; any other code just shows the no-data
                    // text and leaves items untouched.
                    if(o.getString("code").equals("000")) {
                        // data is read as a string and parsed again as a JSON array, so a missing
                        // data key throws JSONException.
                        JSONArray array = new JSONArray(o.getString("data"));
                        if (state == 0) {
                            // A refresh empties items before the new page is checked, so items is
                            // cleared even when the page turns out empty.
                            items.removeAll(items);
                        }
                        if (array.length() > 0) {
                            // Each reply maps server keys such as memberid, iszan, plnum and
                            // zannum to CommentEntity fields with optString, so a missing key
                            // gives an empty string.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                CommentEntity entity = new CommentEntity();
                                entity.setId(object.optString("id"));
                                entity.setMember_id(object.optString("memberid"));
                                entity.setNickname(object.optString("nickname"));
                                entity.setHeader(object.optString("header"));
                                entity.setPid(object.optString("pid"));
                                entity.setIs_like(object.optString("iszan"));
                                entity.setContent(object.optString("content"));
                                entity.setCreate_time(object.optString("createtime"));
                                entity.setComments(object.optString("plnum"));
                                entity.setLikes(object.optString("zannum"));
                                items.add(entity);
                                // comments holds the nested replies as a JSON array string; an
                                // empty or absent value skips them.
                                String comments = object.optString("comments");
                                if (comments != null && !comments.equals("")){
                                    List<CommentEntity> comment_second = new ArrayList<>();
                                    JSONArray chlidArray = new JSONArray(comments);
                                    if (chlidArray.length() > 0){
                                        for (int j = 0; j < chlidArray.length(); j++){
                                            JSONObject chlidobject = chlidArray.getJSONObject(j);
                                            CommentEntity chlidentity = new CommentEntity();
                                            chlidentity.setId(chlidobject.optString("id"));
                                            chlidentity.setMember_id(chlidobject.optString("memberid"));
                                            chlidentity.setNickname(chlidobject.optString("nickname"));
                                            chlidentity.setHeader(chlidobject.optString("header"));
                                            chlidentity.setPid(chlidobject.optString("pid"));
                                            chlidentity.setIs_like(chlidobject.optString("iszan"));
                                            chlidentity.setContent(chlidobject.optString("content"));
                                            chlidentity.setCreate_time(chlidobject.optString("createtime"));
                                            chlidentity.setComments(chlidobject.optString("plnum"));
                                            chlidentity.setLikes(chlidobject.optString("zannum"));
                                            comment_second.add(chlidentity);
                                        }
                                        if (comment_second.size() > 0){
                                            // Nested replies go onto the reply they came with.
                                            if (entity.getComment_second() != null && entity.getComment_second().size() >0){
                                                entity.getComment_second().addAll(comment_second);
                                            }else {
                                                entity.setComment_second(comment_second);
                                            }
                                        }
                                    }
                                }
                            }
                            // items, holding every page loaded so far, becomes the parent
                            // comment's reply list each time a non-empty page arrives.
                            commentEntity.setComment_second(items);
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
                    }else {
                        loadMoreButton.setText(getResources().getString(R.string.nodata));
                    }
                } catch (JSONException e) {
                    // Malformed JSON plays the error sound and shows a data-error toast; items may
                    // already hold the replies parsed before the failure.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.e("err:" + e.getMessage());
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void commentZan(final CommentEntity id, final ImageView iv_zan, final Comment2Adapter commentAdapter) {
        // Sends a like for the given reply on behalf of account within work_id; the progress HUD
        // shown here is closed in onAfter.
        showProgressHUD("提交点赞……");
        new AssoctionService().addZan(Integer.parseInt(id.getId()), account.getId(), work_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After the session is renewed, the same like is sent again.
                commentZan(id, iv_zan, commentAdapter);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("000".equals(object.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        id.setIs_like("1");
                        // The like count is kept as a string, so it is parsed, incremented and
                        // stored back; for example, "4" becomes "5".
                        id.setLikes(""+(Integer.parseInt(id.getLikes())+1));
                        iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
                        commentAdapter.notifyDataSetChanged();
                    }
                    // The server message is shown whether or not the like succeeded; a missing msg
                    // key throws and ends in the data-error branch.
                    ToastUtils.show(ctx,object.getString("msg"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });

    }

    /**
     * 评论
     * @param comment 评论
     * @param id 被回复的评论，为空时回复作品
     */
    private void PostComment(final String comment, final CommentEntity id, final Comment2Adapter commentAdapter) {
        // Sends the reply with the parent's id, or "0" when no parent is given; commentAdapter is
        // only passed on to the retry after a renewed login.
        showProgressHUD("提交评论……");
        new AssoctionService().submitComment(work_id, account.getId(), id != null ? id.getId() : "0", comment, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // Retries the same post after the session is renewed.
                PostComment(comment, id,commentAdapter);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("000".equals(object.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        if (id != null){
                            // The parent comment is stored locally the first time it is replied
                            // to; the lookup by id keeps a second row from being inserted.
                            if (DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class,"id",new String[]{id.getId()}).size() <= 0){
                                DatabaseManager.getInstance().insert(id);
                            }
                            // The reply count is a string incremented in place, for example "2"
                            // becomes "3"; the reload below then replaces the shown replies,
                            // starting from page 1.
                            id.setComments(""+(Integer.parseInt(id.getComments())+1));
                        }
                        getData(0);
                    }
                    // Shown for success and failure alike.
                    ToastUtils.show(ctx,object.getString("msg"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * The footer is the row after the last adapter item, so its index equals adapter.getCount();
     * for example, with 10 items it sits at index 10.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 最后一项为底部的加载更多
        int itemCount = adapter.getCount() - 1 + 1;
        // A next-page load starts only when scrolling stops with the footer as the last visible
        // row; getData drops it if a load is already running.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemCount) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, a first visible row of 7 with 4 rows visible gives index 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.loadMoreButton:
                // The footer button requests the next page, under the same isLoading guard as
                // scrolling.
                getData(1);
                break;
            case R.id.fab:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // The floating button replies to the parent comment itself, so it passes no
                // adapter to PostComment.
                final CommentUtil commentUtil = new CommentUtil(this,commentEntity);
                commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                    @Override
                    public void onSend(String comment) {
                        commentUtil.dismiss();
                        PostComment(comment,commentEntity,null);
                    }
                });
                commentUtil.ShowComment();
                commentUtil.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                commentUtil.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                commentUtil.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

        }
    }
}
