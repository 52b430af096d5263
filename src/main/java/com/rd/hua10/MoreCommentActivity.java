/*
 * Shows one parent comment of a work with its replies, loaded page by page from the server through
 * GoodsService. getData fills the shared items list: a refresh (state 0) resets currentPage to 1
 * and rebuilds the parent row at items.get(0), while a load-more (state 1) advances the page and
 * appends replies to that row's comment_second list, rolling the page back if nothing loaded.
 * Liking and replying need a stored account; without one a login dialog opens, and
 * onActivityResult reloads when the login screen returns. A successful reply triggers a full
 * refresh.
 */
package com.rd.hua10;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.Comment2Adapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.service.GoodsService;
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
 * Acts as its own click listener for the back image, the load-more button and the floating button,
 * and as the list's scroll listener, so stopping at the footer loads the next page.
 */
public class MoreCommentActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.list_news)
    ListView lv_oranList;
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    /**
     * Built over items in onCreate, so changes to items show only after notifyDataSetChanged on
     * it.
     */
    private Comment2Adapter adapter;

    /**
     * Inflated from comment_header in onCreate; the header fields below are looked up inside it.
     */
    View headerView;
    /**
     * Holds at most one row: the parent comment at index 0, with its replies kept inside it as
     * comment_second rather than as separate rows.
     */
    List<CommentEntity> items = new ArrayList<>();

    /**
     * Page sent to the server, starting at 1; getData sets it to 1 on refresh, increments it on
     * load-more, and onAfter undoes the increment when nothing loaded.
     */
    int currentPage = 1;
    private String sort = "create_time"; // 排序字段，create_time 为按时间排序


    //评论头部视图
    LinearLayout ll_zan, ll_comment;
    ImageView iv_zan, iv_usericon;
    TextView tv_content, tv_createtime, tv_nickname, tv_comentcount, tv_zancount;
    //加载更多
    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Position of the last visible list row, counting the load-more footer; set in onScroll and
     * compared in onScrollStateChanged.
     */
    private int visibleLastIndex;
    private int visibleItemCount;

    /**
     * Parent comment from the intent; its id selects whose replies are requested, and it is the
     * reply target for the floating button.
     */
    private CommentEntity commentEntity;
    /**
     * First stored Account, or null when no one is logged in; null sends likes and replies to the
     * login dialog.
     */
    private Account account;

    /**
     * Read from the work_id intent extra, which must be a numeric string or parseInt throws during
     * onCreate.
     */
    private int work_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment);
        ButterKnife.bind(this);
        // The first stored account is taken as the logged-in user; with no rows account stays
        // null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Must be present, since getData reads its id without a null check.
        commentEntity = (CommentEntity) getIntent().getSerializableExtra("commentEntity");
        work_id = Integer.parseInt(getIntent().getStringExtra("work_id"));

        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wxcolor)));

        headerView = getLayoutInflater().inflate(R.layout.comment_header, null);
        ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        tv_zancount = (TextView) headerView.findViewById(R.id.tv_zancount);
        ll_comment = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        tv_comentcount = (TextView) headerView.findViewById(R.id.tv_comentcount);
        iv_usericon = (ImageView) headerView.findViewById(R.id.iv_usericon);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        TextView createTimeView = (TextView) headerView.findViewById(R.id.tv_createtime);
        TextView contentView = (TextView) headerView.findViewById(R.id.tv_content);

        // The footer's button text doubles as the load status: loading, more available, or no
        // data.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        lv_oranList.addFooterView(loadMoreView);
        iv_back.setOnClickListener(this);
        fab.setOnClickListener(this);
        //下拉刷新
        MaterialHeader header = new MaterialHeader(ctx);
        // The pull header fills the width, uses the google_colors palette and is registered as a
        // UI handler so it follows the frame's pull progress.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Keeps the list in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can be pulled down, that is, when it is
                // at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull plays a sound and reloads from page 1; refreshComplete in getData's
                // onAfter closes the header.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        adapter = new Comment2Adapter(ctx, items);
        lv_oranList.setAdapter(adapter);

        lv_oranList.setOnScrollListener(this);
        // First load, page 1.
        getData(0);
        // Liking needs a login; a tap on a comment whose is_like is not "0" does nothing.
        adapter.setOnZanClickListener(new Comment2Adapter.OnZanClickListener() {

            @Override
            public void OnZan(final CommentEntity id, ImageView iv_zan) {
                if (MoreCommentActivity.this.account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // Request code 1 is the one onActivityResult matches to pick up the
                            // new account.
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {

                    if (id.getIs_like().equals("0")) {
                        commentZan(id, iv_zan, adapter);

                    }
                }
            }
        });

        // Replying to a row opens the CommentUtil input popup at the bottom of the main layout;
        // sending dismisses it and posts the text with the tapped comment as parent.
        adapter.setOnCommentClickListener(new Comment2Adapter.OnCommentClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void OnComment(final CommentEntity id) {
                if (MoreCommentActivity.this.account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    final CommentUtil menuWindow = new CommentUtil(MoreCommentActivity.this, id);
                    menuWindow.setSendListener(new CommentUtil.OnSendClickListener() {
                        @Override
                        public void onSend(String comment) {
                            menuWindow.dismiss();
                            PostComment(comment, id, adapter);
                        }
                    });
                    menuWindow.ShowComment();
                    menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                    menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    menuWindow.showAtLocation(MoreCommentActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }

            }
        });
    }


    /**
     * 获取数据
     *
     */
    private void getData(final int state) {
        // The footer shows loading text until onResponse replaces it.
        loadMoreButton.setText("正在加载……");
        // State 0 refreshes from page 1; any other value asks for the next page. Example: on page
        // 2, getData(1) requests page 3, and if that fails onAfter sets currentPage back to 2.
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        // Without an account, empty nickname and mobile are sent.
        String nickname = "", mobile = "";
        if (account != null) {
            mobile = account.getMobile();
            nickname = account.getNickname();
        }
        GoodsService goodsService = new GoodsService();
        // The parent comment's id must parse as an int; work_id is sent as a string.
        goodsService.getCommentList2(nickname, mobile, sort, Integer.parseInt(commentEntity.getId()), 0, work_id + "", currentPage, new ICStringCallback(ctx) {
            // Set only when the server answers with code 000; onAfter reads it to undo the page
            // increment of a failed load-more.
            boolean loaded = false;

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a re-login the list reloads from page 1 rather than retrying the current
                // page.
                getData(0);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Closes the pull header, whether or not a pull started this request.
                mPtrFrame.refreshComplete();
                // Example: a load-more from page 1 makes currentPage 2; with an error, a non-000
                // code or bad JSON, loaded stays false and it returns to 1, so the next try asks
                // for page 2 again.
                if (!loaded && state != 0) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("000")) {
                        // data is itself a JSON array string; only its first element, the parent
                        // comment, is read.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        if (state == 0) {
                            // A refresh empties items before rebuilding; the list is redrawn only
                            // at notifyDataSetChanged below.
                            items.removeAll(items);
                        }
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);

                            // The parent row is rebuilt on a refresh, or when no parent row exists
                            // yet. Later pages add replies to the existing items.get(0).
                            if (state == 0 || items.isEmpty()) {
                                CommentEntity commentEntity = new CommentEntity();
                                commentEntity.setId(obj.optString("id"));
                                commentEntity.setMember_id(obj.optString("member_id"));
                                commentEntity.setNickname(obj.optString("nickname"));
                                commentEntity.setHeader(obj.optString("header"));
                                commentEntity.setPid(obj.optString("pid"));
                                commentEntity.setWork_id(obj.optString("work_id"));
                                commentEntity.setIs_like(obj.optString("is_like"));
                                commentEntity.setContent(obj.optString("content"));
                                commentEntity.setCreate_time(obj.optString("create_time"));
                                commentEntity.setStatus(obj.optString("status"));
                                commentEntity.setTop(obj.optString("top"));
                                commentEntity.setComments(obj.optString("comments"));
                                commentEntity.setIs_verified(obj.optString("is_verified"));
                                commentEntity.setLikes(obj.optString("likes"));
                                items.add(commentEntity);
                            }

                            // Replies arrive as a JSON array string in comment_second; optString
                            // gives "" when the key is absent, which skips this block.
                            String comment_second = obj.optString("comment_second");
                            if (comment_second != null && !comment_second.equals("")) {
                                List<CommentEntity> listdata = new ArrayList<>();
                                JSONArray jsonArray1 = new JSONArray(comment_second);
                                if (jsonArray1.length() > 0) {

                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject obj1 = jsonArray1.getJSONObject(j);

                                        CommentEntity commentEntity = new CommentEntity();
                                        commentEntity.setId(obj1.optString("id"));
                                        commentEntity.setMember_id(obj1.optString("member_id"));
                                        commentEntity.setNickname(obj1.optString("nickname"));
                                        commentEntity.setHeader(obj1.optString("header"));
                                        commentEntity.setPid(obj1.optString("pid"));
                                        commentEntity.setWork_id(obj1.optString("work_id"));
                                        commentEntity.setIs_like(obj1.optString("is_like"));
                                        commentEntity.setContent(obj1.optString("content"));
                                        commentEntity.setCreate_time(obj1.optString("create_time"));
                                        commentEntity.setStatus(obj1.optString("status"));
                                        commentEntity.setTop(obj1.optString("top"));
                                        commentEntity.setComments(obj1.optString("comments"));
                                        commentEntity.setIs_verified(obj1.optString("is_verified"));
                                        commentEntity.setLikes(obj1.optString("likes"));
                                        listdata.add(commentEntity);
                                    }
                                    int listcount = listdata.size();
                                    if (listcount > 0) {

                                        // A freshly built parent row has no replies yet, so the
                                        // page's replies are set on it; otherwise they are
                                        // appended. Example: page 1 brings 10 replies and page 2
                                        // adds 10 more, leaving 20 under items.get(0).
                                        if (items.get(0).getComment_second() != null&&items.get(0).getComment_second().size() > 0) {
                                            items.get(0).getComment_second().addAll(listdata);
                                        } else {
                                            items.get(0).setComment_second(listdata);
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // After a page with data the footer goes back to its load-more label.
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            // An empty first page hides the pull frame; an empty later page only
                            // turns the footer text to no data.
                            if (currentPage == 1) {
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));

                        }
                        loaded = true;
                    }
                } catch (JSONException e) {
                    // Malformed JSON plays the error sound and shows a data-error toast; loaded
                    // stays false, so a load-more page is rolled back.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.e("err:" + e.getMessage());
                    ToastUtils.show(MoreCommentActivity.this.getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 评论点赞
     */
    private void commentZan(final CommentEntity id, final ImageView iv_zan, final Comment2Adapter commentAdapter) {
        // account must be non-null; the only caller checks it first, and the re-login retry
        // repeats the same call.
        showProgressHUD("提交点赞……");
        GoodsService goodsService = new GoodsService();
        goodsService.submitCommentZan(work_id, account.getMobile(), account.getNickname(), id.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After re-login the same like is sent again with the same comment and icon.
                commentZan(id, iv_zan, commentAdapter);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The progress HUD shown at the start is closed here.
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if ("000".equals(jsonObject.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        // On success the comment is marked liked and its count raised locally,
                        // e.g. likes "4" becomes "5"; likes must be a numeric string.
                        id.setIs_like("1");
                        id.setLikes((Integer.parseInt(id.getLikes()) + 1) + "");
                        // The icon is swapped directly as well as through the adapter refresh
                        // below.
                        iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
                        commentAdapter.notifyDataSetChanged();
                    }
                    // The server's data text is toasted whether or not the like succeeded; a
                    // missing data key lands in the catch block.
                    ToastUtils.show(ctx, jsonObject.getString("data"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 提交留言
     */
    private void PostComment(final String comment, final CommentEntity id, final Comment2Adapter commentAdapter) {
        // Needs a non-null account, which every caller checks before reaching here.
        showProgressHUD("提交评论……");
        GoodsService goodsService = new GoodsService();
        // With no parent comment, "0" is sent as the comment id.
        String commentId = "0";
        if (id != null) {
            commentId = id.getId();
        }
        goodsService.submitComment(work_id, account.getMobile(), account.getNickname(), commentId, comment, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                PostComment(comment, id, commentAdapter);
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
                    JSONObject jsonObject = new JSONObject(response);

                    if ("000".equals(jsonObject.optString("code"))) {

                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        if (id != null) {
                            // On success the parent is inserted into the local database only if no
                            // row with its id exists, and its reply count is raised by one, e.g.
                            // comments "2" becomes "3".
                            if (DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class, "id", new String[]{id.getId()}).size() <= 0) {
                                DatabaseManager.getInstance().insert(id);
                            }
                            id.setComments((Integer.parseInt(id.getComments()) + 1) + "");

                        }
                        // Reloads from page 1 so the new reply appears; the refresh goes through
                        // the activity's adapter, so commentAdapter may be null, as the floating
                        // button passes it.
                        getData(0);
                    }
                    ToastUtils.show(ctx, jsonObject.getString("data"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // lastIndex equals the adapter's count, which is the footer's position when the footer
        // follows the adapter's rows. Example: with a count of 1 the footer sits at position 1, so
        // stopping with visibleLastIndex 1 loads the next page.
        int itemsLastIndex = adapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        this.visibleItemCount = i1;
        // Last visible position is first visible plus visible count minus one, e.g. first 3 with 5
        // visible gives 7.
        visibleLastIndex = i + i1 - 1;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.loadMoreButton:
                // The footer button loads the next page, the same as stopping the scroll at the
                // footer.
                getData(1);
                break;
            case R.id.fab:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    // The floating button replies to the parent comment from the intent;
                    // PostComment refreshes through getData, so no adapter is passed.
                    final CommentUtil menuWindow = new CommentUtil(MoreCommentActivity.this, commentEntity);
                    menuWindow.setSendListener(new CommentUtil.OnSendClickListener() {
                        @Override
                        public void onSend(String comment) {
                            menuWindow.dismiss();
                            PostComment(comment, commentEntity, null);
                        }
                    });
                    menuWindow.ShowComment();
                    menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                    menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    menuWindow.showAtLocation(MoreCommentActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the login screen: take the new account and reload, so likes show for this user.
        if (resultCode == RESULT_OK && requestCode == 1 && DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            // Only a successful return from request 1 with a stored account reloads; a cancelled
            // login leaves account unchanged.
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            getData(0);
        }
    }
}
