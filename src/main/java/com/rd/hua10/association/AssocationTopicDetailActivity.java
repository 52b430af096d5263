/*
 * Shows one topic of an association: its author, text, images and file attachments, its view, like
 * and comment counts, and a paged comment list with replies and likes. onCreate reads the stored
 * account and the "asso" and "topic" intent extras. getTopicDetail then refreshes topic from the
 * server, and BindView fills the layout, wires the click handlers, and starts the first comment
 * page and the view-count request. onClick routes the toolbar and comment controls; for the member
 * whose id equals the association's admin1 it also opens a menu that leads to Shield, zhiding or
 * delTopic, and each of these broadcasts "update_topic_list" and closes the screen when the server
 * answers "000". Comment paging shares currentPage, isLoading, hasMore and commentList between
 * loadcommnet and its callbacks.
 */
package com.rd.hua10.association;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.PhotoviewActivity;
import com.rd.hua10.R;
import com.rd.hua10.UserSpaceActivity;
import com.rd.hua10.adapter.CommentAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.entity.TopicEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.util.Util;
import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.CommentUtil;
import com.rd.hua10.view.MenuPopwindow;
import com.rd.hua10.view.MyListView;
import com.rd.hua10.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssocationTopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields below are assigned by the binder during ButterKnife.bind in onCreate, so
     * none of them may be touched before that call.
     */
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.tv_addtime)
    TextView tv_addtime;
    @Bind(R.id.iv_header)
    ImageView iv_header;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_content)
    TextView tv_content;
    /**
     * Container for pic1 to pic3. BindView hides it when the topic has no pic string and shows it
     * when at least one entry is not a .zip or .rar file.
     */
    @Bind(R.id.ll_pics)
    LinearLayout ll_pics;
    @Bind(R.id.pic1)
    ShapeImageView pic1;
    @Bind(R.id.pic2)
    ShapeImageView pic2;
    @Bind(R.id.pic3)
    ShapeImageView pic3;
    /**
     * Overlay drawn on top of the third picture. It is shown only when there are more than three
     * images, and it is sized to the same square as the pictures.
     */
    @Bind(R.id.ll_zhezhao)
    LinearLayout ll_zhezhao;
    @Bind(R.id.tv_count)
    TextView tv_count;

    /**
     * Receives one clickable TextView per .zip or .rar entry of the pic string.
     */
    @Bind(R.id.ll_attach)
    LinearLayout ll_attach;

    @Bind(R.id.tv_views)
    TextView tv_views;
    @Bind(R.id.tv_commons)
    TextView tv_commons;

    @Bind(R.id.iv_like)
    ImageView iv_like;
    @Bind(R.id.tv_likes)
    TextView tv_likes;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.ll_comment)
    LinearLayout ll_comment;
    @Bind(R.id.tv_commentcount)
    TextView tv_commentcount;
    @Bind(R.id.edit_entercontent)
    EditText edit_entercontent;
    /**
     * Its bottom-reached callback, set in BindView, requests the next comment page.
     */
    @Bind(R.id.bv_scrollview)
    BottomScrollView bv_scrollview;
    /**
     * Gets the load-more footer once in BindView, and then a fresh CommentAdapter each time a
     * comment page arrives.
     */
    @Bind(R.id.lv_comment)
    MyListView lv_comment;

    private View loadMoreView;//加载更多布局
    /**
     * Its label reports the paging state: loading text on a reset, load-more text after a
     * non-empty page, bottom-reached text after an empty page, and no-data text when the code is
     * not "000".
     */
    private Button loadMoreButton;

    /**
     * Comes from the "asso" extra. Its getAdmin1 value decides who sees the management menu, and
     * its id names the association in the Shield and zhiding requests.
     */
    AssocitionEntity associtionEntity;
    /**
     * Comes from the "topic" extra. getTopicDetail overwrites its fields from the server, and
     * every later request uses its id.
     */
    TopicEntity topic;

    /**
     * The first stored Account, or null when none is stored. onClick and the comment adapter
     * callbacks test it for null and offer login instead. getTopicDetail, BindView, loadcommnet,
     * addZan and Shield call account.getId() directly, so those paths need a stored account.
     */
    Account account;

    /**
     * The 1-based page index for getCommentList. loadcommnet(0) resets it to 1, and any other
     * state moves it forward by one before the request is sent, unless a page is still loading or
     * the last page was reached.
     */
    int currentPage = 1;

    /**
     * Every comment loaded so far, in page order. A state-0 load empties it after a "000"
     * response, and each non-empty page is appended before a new adapter is built over the whole
     * list.
     */
    List<CommentEntity> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_topicdetail);
        ButterKnife.bind(this);
        // Only the first stored Account row is used. With no rows, account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Both extras are cast straight from the intent. getTopicDetail reads topic.getId() at
        // once, so the caller must pass "topic".
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("asso");
        topic = (TopicEntity) getIntent().getSerializableExtra("topic");
        // The comment list and the view-count request are started later, from BindView, once this
        // request finishes.
        getTopicDetail();
    }

    /**
     * Fetches the topic for the account and topic ids, copies the first element of "data" into
     * topic field by field, and sets the like icon. BindView runs from onAfter, not from
     * onResponse, so it does not depend on a "000" code or a non-empty data array. In those cases
     * topic still holds the values that came in the intent.
     */
    private void getTopicDetail() {
        AssoctionService service = new AssoctionService();
        service.loadTopDetail(account.getId(), topic.getId(), new ICStringCallback(ctx) {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAfter() {
                super.onAfter();
                BindView();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    // "000" is the success code that every request in this class tests before
                    // acting on the reply.
                    if (jo.getString("code").equals("000")) {
                        JSONArray data = jo.getJSONArray("data");
                        if (data.length() > 0) {
                            JSONObject arrayObj = data.getJSONObject(0);
                            // getInt and getString throw JSONException on a missing key, and the
                            // empty catch below absorbs it. topic can therefore end up partly
                            // updated: fields set before the missing key keep their new values,
                            // and later ones keep the intent's values.
                            topic.setId(arrayObj.getInt("id"));
                            topic.setStatus(arrayObj.getInt("status"));
                            topic.setTop(arrayObj.getInt("top"));
                            topic.setGroupid(arrayObj.getInt("groupid"));
                            topic.setMemberid(arrayObj.getInt("memberid"));
                            topic.setViews(arrayObj.getInt("views"));
                            topic.setLikes(arrayObj.getInt("likes"));
                            topic.setNickname(arrayObj.getString("nickname"));
                            topic.setHeader(arrayObj.getString("header"));
                            topic.setComments(arrayObj.getInt("comments"));
                            topic.setCreatetime(arrayObj.getInt("createtime"));
                            topic.setContent(arrayObj.getString("content"));
                            topic.setPic(arrayObj.getString("pic"));
                            // A positive zan value selects the filled like icon; zero or less
                            // selects the plain one. BindView does not touch the icon again, so
                            // this is the only place that sets its first state.
                            if (arrayObj.getInt("zan") > 0) {
                                iv_like.setImageResource(R.mipmap.activity_praise_ok);
                            } else {
                                iv_like.setImageResource(R.mipmap.activity_praise);
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Fills the layout from topic and sets up the click, scroll and paging handlers. It must run
     * once per screen because it adds attachment views and the list footer each time. API 21 is
     * required because ctx.getDrawable(int) is used for the attachment icon.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void BindView() {
        // tv_top shows only for top == 1, and tv_status only for status == 0. Any other value
        // hides the label and frees its space.
        tv_top.setVisibility(topic.getTop() == 1 ? View.VISIBLE : View.GONE);
        tv_status.setVisibility(topic.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // The int createtime is widened to long by way of its decimal string before DateUtils
        // formats it.
        tv_addtime.setText(DateUtils.convertTimeToFormat3(Long.parseLong(topic.getCreatetime() + "")));
        tv_likes.setText(topic.getLikes() + "");
        // Integer.parseInt throws NumberFormatException for a non-numeric account id. INVISIBLE
        // rather than GONE keeps the button's space in the toolbar, so the toolbar layout stays
        // the same for every member.
        if (Integer.parseInt(account.getId()) == associtionEntity.getAdmin1()) {
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.INVISIBLE);
        }
        String url = topic.getHeader();
        // The avatar request appends a thumbnail query to the header URL. It draws the result
        // through the circle transform and uses the default user icon as both placeholder and
        // error image.
        Glide.with(ctx)
                .load(url + "?imageMogr2/thumbnail/300x")
                .error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon)
                .dontAnimate()
                .transform(new GlideCircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_header);

        tv_nickname.setText(topic.getNickname());
        tv_content.setText(topic.getContent());
        tv_commentcount.setText(topic.getComments() + "");

        // Side of each square picture: a third of the screen width minus dp2px(ctx, 20). For
        // example, on a 1080-pixel-wide screen where dp2px(ctx, 20) returns 60, this gives 360 −
        // 60 = 300 pixels.
        int wh = ScreenUtils.getScreenWidth(ctx) / 3 - DensityUtils.dp2px(ctx, 20);
        // A null or empty pic string skips the whole picture and attachment block, and ll_pics is
        // set to GONE instead.
        if (topic.getPic() != null && !topic.getPic().equals("")) {
            // Splits the string on commas and sorts each entry by its lower-cased ending. For
            // example, "a.jpg,b.ZIP,c.png" gives attachList [b.ZIP] and imglist [a.jpg, c.png].
            // String.split drops trailing empty entries, so a trailing comma adds nothing.
            String[] arr = topic.getPic().split("\\,");
            final List<String> attachList = new ArrayList<>();
            List<String> imglist = new ArrayList<>();
            if (arr.length > 0) {
                for (String item : arr) {
                    if (item.toLowerCase().endsWith(".zip") || item.toLowerCase().endsWith(".rar")) {
                        attachList.add(item);
                    } else {
                        imglist.add(item);
                    }
                }
            }

            // The LayoutParams class has to match each view's parent. pic1 and pic2 take
            // LinearLayout params, and pic3 takes FrameLayout params because it shares a
            // FrameLayout with the ll_zhezhao overlay.
            pic1.setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
            pic2.setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
            FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(wh, wh);
            pic3.setLayoutParams(param1);

            // Each attachment becomes a blue 14sp label that shows the file name and opens the
            // full entry through Util.toSysWeb when tapped.
            if (attachList.size() > 0) {
                ll_attach.setVisibility(View.VISIBLE);
                for (final String f : attachList) {
                    TextView textView = new TextView(ctx);
                    // Keeps the text after the last slash, so "dir/notes.zip" shows "notes.zip".
                    // With no slash, lastIndexOf returns -1, the start index becomes 0, and the
                    // whole entry is shown.
                    textView.setText(f.substring(f.lastIndexOf("/") + 1, f.length()));
                    textView.setTextSize(14);
                    textView.setTextColor(ctx.getResources().getColor(R.color.blue));
                    Drawable drawable = ctx.getDrawable(R.mipmap.icon_file);
                    // setCompoundDrawables draws with the drawable's own bounds, so the 15dp
                    // square set here is what makes the file icon visible at that size.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(ctx, 15), DensityUtils.dp2px(ctx, 15));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.toSysWeb(f);
                        }
                    });
                    ll_attach.addView(textView);
                }
            }

            // The branches below fill one, two or three pictures for that many images. More than
            // three fills all three and adds the count overlay, so images past the third are only
            // counted.
            if (imglist.size() > 0) {
                ll_pics.setVisibility(View.VISIBLE);
            }
            if (imglist.size() == 1) {
                // Each picture is decoded as a bitmap, resized to the wh square and
                // center-cropped, with activity_logo as both placeholder and error image.
                Glide.with(ctx)
                        .load(imglist.get(0))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic1);
                pic1.setVisibility(View.VISIBLE);
            } else if (imglist.size() == 2) {
                Glide.with(ctx)
                        .load(imglist.get(0))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic1);
                pic1.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(imglist.get(1))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic2);
                pic2.setVisibility(View.VISIBLE);
            } else if (imglist.size() == 3) {
                Glide.with(ctx)
                        .load(imglist.get(0))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic1);
                pic1.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(imglist.get(1))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic2);
                pic2.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(imglist.get(2))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic3);
                pic3.setVisibility(View.VISIBLE);
            } else if (imglist.size() > 3) {
                Glide.with(ctx)
                        .load(imglist.get(0))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic1);
                pic1.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(imglist.get(1))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic2);
                pic2.setVisibility(View.VISIBLE);
                Glide.with(ctx)
                        .load(imglist.get(2))
                        .asBitmap()
                        .error(R.mipmap.activity_logo)
                        .placeholder(R.mipmap.activity_logo)
                        .dontAnimate()
                        .override(wh, wh)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(pic3);
                pic3.setVisibility(View.VISIBLE);
                // The overlay takes the same wh square as pic3 so it covers exactly that picture.
                ll_zhezhao.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wh, wh);
                ll_zhezhao.setLayoutParams(params);
                // For example, five images show "5P" on the overlay.
                tv_count.setText(imglist.size() + "P");
            }

            // Each of the three picture listeners strips one trailing comma from the full pic
            // string and opens PhotoviewActivity at a fixed position: 0, 1 or 2. The string is not
            // filtered down to imglist, so the position counts every comma-separated entry,
            // attachment entries included.
            pic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String arrStr = topic.getPic();
                    if (arrStr.endsWith(",")) {
                        arrStr = arrStr.substring(0, arrStr.length() - 1);
                    }
                    startActivity(new Intent(getActivity(), PhotoviewActivity.class)
                            .putExtra("position", 0)
                            .putExtra("imgs", arrStr));
                }
            });
            pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String arrStr = topic.getPic();
                    if (arrStr.endsWith(",")) {
                        arrStr = arrStr.substring(0, arrStr.length() - 1);
                    }
                    startActivity(new Intent(getActivity(), PhotoviewActivity.class)
                            .putExtra("position", 1)
                            .putExtra("imgs", arrStr));
                }
            });
            pic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String arrStr = topic.getPic();
                    if (arrStr.endsWith(",")) {
                        arrStr = arrStr.substring(0, arrStr.length() - 1);
                    }
                    startActivity(new Intent(getActivity(), PhotoviewActivity.class)
                            .putExtra("position", 2)
                            .putExtra("imgs", arrStr));
                }
            });
        } else {
            // With no pic string, neither the pictures nor their click handlers are set up.
            ll_pics.setVisibility(View.GONE);
        }

        // tv_commons repeats the same comment total as tv_commentcount.
        tv_views.setText(topic.getViews() + "");
        tv_commons.setText(topic.getComments() + "");

        // A tap on the picture row outside the three pictures opens the viewer at the first entry.
        ll_pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String arrStr = topic.getPic();
                if (arrStr.endsWith(",")) {
                    arrStr = arrStr.substring(0, arrStr.length() - 1);
                }
                startActivity(new Intent(getActivity(), PhotoviewActivity.class)
                        .putExtra("position", 0)
                        .putExtra("imgs", arrStr));
            }
        });


        // These views are dispatched by id in this activity's onClick.
        iv_like.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        edit_entercontent.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        //到达底部 更多
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        lv_comment.addFooterView(loadMoreView);
        // A tap on the footer, or scrolling to the bottom, loads the next page of comments.
        loadMoreButton.setOnClickListener(this);
        bv_scrollview.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    // loadcommnet(1) returns at once while a page is loading or after an empty
                    // page, so repeated bottom events do not stack requests.
                    loadcommnet(1);
                }
            }
        });

        // The first page has to start after loadMoreButton exists, because loadcommnet(0) writes
        // to its label straight away.
        loadcommnet(0);
        // Reports one view to the server each time this screen binds the topic.
        addViews();
    }

    /**
     * Handles the views registered in BindView by id. An id without a case here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes this screen through AppManager by class, not by instance.
                AppManager.getAppManager().finishActivity(AssocationTopicDetailActivity.class);
                break;
            case R.id.iv_more:
                // Without a stored account, the login dialog's button starts LoginActivity with
                // request code 1, and no menu opens.
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // The menu is chosen by status first and by top second. A topic with status 0 gets
                // the one-item menu leading to Shield(1) even if top is 1.
                if (Integer.parseInt(account.getId()) == associtionEntity.getAdmin1()) {
                    if (topic.getStatus() == 0) {
                        final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getAssocationUnStatus(), R.color.white);
                        menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only position 0 has an action; any other row just dismisses the
                                // menu.
                                if (position == 0) {
                                    Shield(1);
                                }
                                menuPopwindow.dismiss();
                            }
                        });
                    } else if (topic.getTop() == 1) {
                        final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getAssocationUnTop(), R.color.white);
                        menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    zhiding(0);
                                }
                                menuPopwindow.dismiss();
                            }
                        });
                    } else {
                        final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getAssocationManageDo(), R.color.white);
                        menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Row 0 calls zhiding(1), row 1 calls Shield(0) and row 2 calls
                                // delTopic; any other row only dismisses.
                                if (position == 0) {
                                    zhiding(1);
                                } else if (position == 1) {
                                    Shield(0);
                                } else if (position == 2) {
                                    delTopic();
                                }
                                menuPopwindow.dismiss();
                            }
                        });
                    }

                }

                break;
            case R.id.iv_like:
                addZan();
                break;
            case R.id.loadMoreButton:
                loadcommnet(1);
                break;
            case R.id.ll_comment:
                // Scrolls the scroll view to lv_comment's top offset, which is measured within the
                // list's parent view.
                bv_scrollview.scrollTo(0, lv_comment.getTop());
                break;
            case R.id.edit_entercontent:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // The popup is built on the topic itself. An empty text shows a toast and leaves
                // the popup open. Any other text dismisses it and posts a top-level comment: with
                // no parent and no adapter, cid becomes "0" and a successful post reloads page 1.
                final CommentUtil commentUtil = new CommentUtil(this, topic);
                commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                    @Override
                    public void onSend(String commet) {
                        if (commet.equals("")) {
                            ToastUtils.show(ctx, "请输入评论内容！");
                        } else {
                            commentUtil.dismiss();
                            PostComment(commet, null, null);
                        }
                    }
                });
                commentUtil.ShowComment();
                // The popup is anchored to the root view with the main id, at the bottom centre.
                commentUtil.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Deletes the topic by id. On "000" it broadcasts "update_topic_list" so listeners can
     * refresh, then closes this screen. The server's msg is shown as a toast in either case. The
     * progress HUD is closed in onResponse.
     */
    private void delTopic() {
        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        service.delTopic(topic.getId(), new ICStringCallback(ctx) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {
                        Intent intent = new Intent();
                        intent.setAction("update_topic_list");
                        ctx.sendBroadcast(intent);
                        AppManager.getAppManager().finishActivity(AssocationTopicDetailActivity.this);
                    }
                    ToastUtils.show(ctx, jo.getString("msg"));
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Sends the association id, account id, topic id and the flag. The status-0 menu passes 1 and
     * the management menu passes 0. Success broadcasts "update_topic_list" and closes the screen,
     * as delTopic does.
     */
    private void Shield(int shield) {
        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        service.shield(associtionEntity.getId(), account.getId(), topic.getId(), shield, new ICStringCallback(ctx) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {
                        Intent intent = new Intent();
                        intent.setAction("update_topic_list");
                        ctx.sendBroadcast(intent);
                        AppManager.getAppManager().finishActivity(AssocationTopicDetailActivity.this);
                    }
                    ToastUtils.show(ctx, jo.getString("msg"));
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Sends the topic id, association id and the flag. The top == 1 menu passes 0 and the
     * management menu passes 1. Success broadcasts and closes the screen like the other two
     * management calls.
     */
    private void zhiding(int zhiding) {
        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        service.zhidingTopic(topic.getId(), associtionEntity.getId(), zhiding, new ICStringCallback(ctx) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {
                        Intent intent = new Intent();
                        intent.setAction("update_topic_list");
                        ctx.sendBroadcast(intent);
                        AppManager.getAppManager().finishActivity(AssocationTopicDetailActivity.this);
                    }
                    ToastUtils.show(ctx, jo.getString("msg"));
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * The reply's code is parsed, but nothing acts on it, and tv_views is not changed locally.
     */
    private void addViews() {
        AssoctionService service = new AssoctionService();
        service.addViews(topic.getId(), new ICStringCallback(ctx) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {

                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Sends a like with comment id 0 for the topic itself. On "000" it switches to the filled icon
     * and adds one to the number shown in tv_likes, so "12" becomes "13". Non-numeric text makes
     * parseInt throw into the catch, which also skips the msg toast.
     */
    private void addZan() {
        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        service.addZan(0, account.getId(), topic.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                closeProgressHUD();
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {
                        iv_like.setImageResource(R.mipmap.activity_praise_ok);
                        int zan = Integer.parseInt(tv_likes.getText().toString()) + 1;
                        tv_likes.setText(zan + "");
                    }
                    ToastUtils.show(ctx, jo.getString("msg"));
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Sends a like for one comment, using its id parsed as an int. On "000" it updates the icon
     * and count views that the adapter passed in, for example "4" becomes "5"; commentEntity's own
     * fields are left unchanged.
     */
    private void addZanCommont(CommentEntity commentEntity, final ImageView iv_like, final TextView tv_comment) {
        showProgressHUD("正在提交……");
        AssoctionService service = new AssoctionService();
        service.addZan(Integer.parseInt(commentEntity.getId()), account.getId(), topic.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                closeProgressHUD();
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getString("code").equals("000")) {
                        iv_like.setImageResource(R.mipmap.activity_praise_ok);
                        int zan = Integer.parseInt(tv_comment.getText().toString()) + 1;
                        tv_comment.setText(zan + "");
                    }
                    ToastUtils.show(ctx, jo.getString("msg"));
                } catch (Exception ex) {

                }
            }
        });
    }

    // 提交评论
    private void PostComment(final String content, final CommentEntity id, final CommentAdapter commentAdapter) {
        showProgressHUD("提交评论……");
        AssoctionService service = new AssoctionService();
        // "0" is the parent id sent for a comment that replies to no other comment.
        String cid = id != null ? id.getId() : "0";
        service.submitComment(topic.getId(), account.getId(), cid,
                content, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        PostComment(content, id, commentAdapter);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        closeProgressHUD();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e(s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            if ("000".equals(jo.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                                if (id != null) {
                                    // For a reply, the parent comment is inserted into the local
                                    // database only when no row with its id exists yet. Its
                                    // comment count string then goes up by one, so "3" becomes
                                    // "4".
                                    List<CommentEntity> commentEntities = DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class, "id", new String[]{id.getId()});
                                    if (commentEntities.size() <= 0) {
                                        DatabaseManager.getInstance().insert(id);
                                    }
                                    id.setComments((Integer.parseInt(id.getComments()) + 1) + "");
                                }
                                // A reply refreshes the adapter it came from, which shows the new
                                // count without another request. A top-level comment reloads the
                                // list from page 1 so the new comment appears.
                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    loadcommnet(0);
                                }
                            }
                            ToastUtils.show(ctx, jo.getString("msg"));
                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));

                        }
                    }
                });

    }

    /**
     * Cleared after the first page-1 response that reaches the check below, so the scroll-to-top
     * and focus move happen at most once per screen.
     */
    private boolean isfirst = true;

    /**
     * Set before each comment request and cleared in onAfter, or before a retry. While true,
     * requests for later pages are ignored.
     */
    private boolean isLoading = false;

    /**
     * Cleared when a page comes back empty and set again by every state-0 load.
     */
    private boolean hasMore = true;

    /**
     * state 0 reloads from page 1; any other value asks for the next page. For example, with page
     * 2 loaded, a bottom scroll sends page 3. An error returns currentPage to 2. After a re-login
     * the page is stepped back before the retry, and the retry steps it forward again, so page 3
     * is requested once more. isLoading is cleared first so the retry passes the guard.
     */
    private void loadcommnet(final int state) {
        // A reset does not check isLoading, so it can start while a later page is still in flight.
        if (state == 0) {
            currentPage = 1;
            hasMore = true;
            loadMoreButton.setText("正在加载……");
        } else {
            if (isLoading || !hasMore) {
                return;
            }
            currentPage++;
        }
        isLoading = true;
        AssoctionService service = new AssoctionService();
        service.getCommentList(account.getId(), topic.getId(), currentPage, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
                if (state != 0) {
                    currentPage--;
                }
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                if (state != 0) {
                    currentPage--;
                }
                isLoading = false;
                loadcommnet(state);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if ("000".equals(jo.optString("code"))) {
                        String array = jo.optString("data");
                        if (state == 0) {
                            // removeAll on the list itself empties it. This happens only after a
                            // "000" reply, so a failed reload keeps the comments already shown.
                            commentList.removeAll(commentList);
                        }
                        JSONArray arr = new JSONArray(array);
                        if (arr.length() > 0) {
                            List<CommentEntity> comlist = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jsonObject = arr.getJSONObject(i);
                                CommentEntity comment = new CommentEntity();
                                comment.setId(jsonObject.optString("id"));
                                comment.setMember_id(jsonObject.optString("memberid"));
                                comment.setNickname(jsonObject.optString("nickname"));
                                comment.setHeader(jsonObject.optString("header"));
                                comment.setPid(jsonObject.optString("pid"));
                                comment.setContent(jsonObject.optString("content"));
                                comment.setCreate_time(jsonObject.optString("createtime"));
                                comment.setComments(jsonObject.optString("plnum"));
                                comment.setLikes(jsonObject.optString("zannum"));
                                comment.setIs_like(jsonObject.optString("iszan"));

                                // Nested replies must arrive as a JSON array string. optString
                                // returns "" for an absent key, and new JSONArray("") throws, so
                                // the whole page ends in the data-error toast and nothing from it
                                // is appended.
                                String comment_second = jsonObject.optString("comments");
                                List<CommentEntity> pllist = new ArrayList<>();
                                JSONArray plarry = new JSONArray(comment_second);
                                if (plarry.length() > 0) {
                                    for (int j = 0; j < plarry.length(); j++) {
                                        JSONObject plobj = plarry.getJSONObject(j);
                                        CommentEntity comment1 = new CommentEntity();
                                        comment1.setId(plobj.optString("id"));
                                        comment1.setMember_id(plobj.optString("memberid"));
                                        comment1.setNickname(plobj.optString("nickname"));
                                        comment1.setHeader(plobj.optString("header"));
                                        comment1.setPid(plobj.optString("pid"));
                                        comment1.setIs_like(plobj.optString("iszan"));
                                        comment1.setContent(plobj.optString("content"));
                                        comment1.setCreate_time(plobj.optString("createtime"));
                                        comment1.setComments(plobj.optString("plnum"));
                                        comment1.setLikes(plobj.optString("zannum"));

                                        pllist.add(comment1);
                                    }
                                    if (pllist.size() > 0) {
                                        comment.setComment_second(pllist);
                                    }
                                }
                                comlist.add(comment);
                            }

                            commentList.addAll(comlist);
                            // A new adapter over the whole list is set for every page. The
                            // listeners capture this adapter, so a reply posted from one of its
                            // rows refreshes the same adapter.
                            final CommentAdapter commentAdapter = new CommentAdapter(ctx, commentList, false, true);
                            commentAdapter.setOnZanClickListener(new CommentAdapter.OnZanClickListener() {
                                @Override
                                public void OnZan(CommentEntity commentEntity, ImageView iv_like, TextView tv_likes) {
                                    if (account == null) {
                                        DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                                            }
                                        });
                                        return;
                                    }
                                    // A like is sent only when is_like is "0"; any other value
                                    // does nothing.
                                    if (commentEntity.getIs_like().equals("0")) {
                                        addZanCommont(commentEntity, iv_like, tv_likes);
                                    }
                                }
                            });
                            commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                                @Override
                                public void OnComment(final CommentEntity commentEntity) {
                                    if (account == null) {
                                        DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                                            }
                                        });
                                        return;
                                    }

                                    final CommentUtil commentUtil = new CommentUtil(AssocationTopicDetailActivity.this, commentEntity);
                                    commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                                        @Override
                                        public void onSend(String commet) {
                                            if (commet.equals("")) {
                                                ToastUtils.show(ctx, "请输入评论内容！");
                                            } else {
                                                commentUtil.dismiss();
                                                PostComment(commet, commentEntity, commentAdapter);
                                            }
                                        }
                                    });
                                    commentUtil.ShowComment();
                                    commentUtil.showAtLocation(AssocationTopicDetailActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            });
                            commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(CommentEntity commentEntity) {
                                    // Opens the comment's own thread, passing the entity and the
                                    // topic id under "work_id".
                                    startActivity(new Intent(ctx, AssocationMoreCommentActivity.class)
                                            .putExtra("commentEntity", commentEntity)
                                            .putExtra("work_id",topic.getId())
                                    );
                                }
                            });
                            commentAdapter.setOnIconClickListener(new CommentAdapter.OnCommentClickListener() {
                                @Override
                                public void OnComment(CommentEntity commentEntity) {
                                    // Opens the commenter's space, identified by nickname.
                                    startActivity(new Intent(ctx, UserSpaceActivity.class)
                                            .putExtra("nickname", commentEntity.getNickname())
                                            .putExtra("mobile","123"));
                                }
                            });
                            lv_comment.setAdapter(commentAdapter);
                            // After a non-empty page the footer offers the next one; an empty page
                            // shows the bottom-reached text.
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            hasMore = false;
                            loadMoreButton.setText(getResources().getString(R.string.hadbottom));
                        }
                    } else {
                        // A code other than "000" only changes the footer label; hasMore and
                        // commentList are left as they were.
                        loadMoreButton.setText(getResources().getString(R.string.nodata));
                    }
                    // On the first page-1 response, the scroll view returns to the top and focus
                    // moves to the root view.
                    if (currentPage == 1 && isfirst) {
                        isfirst = false;
                        bv_scrollview.scrollTo(0, 0);
                        findViewById(R.id.main).requestFocus();
                    }
                } catch (JSONException ex) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }
}
