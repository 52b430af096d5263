/*
 * Shows an association work with its picture, author line, counters, praise chips and two comment
 * lists, and lets a signed-in user praise, favourite, comment on, report, edit or delete it. The
 * work arrives as a serialized WorkEntity or is fetched by id in LoadDetail. BindInfo then fills
 * the views and starts a chain: loadPrise draws the chips, then loadcommnet loads the top
 * comments, and that response loads page one of all comments. Shared state lives in workEntity,
 * account, iszan, isfav and the paging fields. Each callback repeats its request from
 * onLoginAgainSuccess, and a result for request code 1 reloads everything.
 */
package com.rd.hua10.association;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.CommentDetailActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.MoreCommentActivity;
import com.rd.hua10.PicDetailActivity;
import com.rd.hua10.R;
import com.rd.hua10.UserSpaceActivity;
import com.rd.hua10.adapter.CommentAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.entity.PriseEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ShareDialog;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.CommentUtil;
import com.rd.hua10.view.IcGridChooseDialog;
import com.rd.hua10.view.IcReportDialog;
import com.rd.hua10.view.MenuPopwindow;
import com.rd.hua10.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles the header buttons, sort
 * tabs, comment box, picture and author icon registered in onCreate. The praise, favourite and
 * comment-row listeners are anonymous classes instead.
 */
public class AssocationWorkDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.ll_comment)
    LinearLayout ll_comment;
    @Bind(R.id.tv_commentcount)
    TextView tv_commentcount;
    @Bind(R.id.edit_entercontent)
    EditText edit_entercontent;
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_createtime)
    TextView tv_createtime;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.iv_workpic)
    ImageView iv_workpic;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.tv_zancount)
    TextView tv_zancount;
    @Bind(R.id.tv_favcount)
    TextView tv_favcount;
    @Bind(R.id.ll_praise)
    LinearLayout ll_praise;
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.lv_top)
    MyListView lv_top;
    @Bind(R.id.tv_timesort)
    TextView tv_timesort;
    @Bind(R.id.tv_hotsort)
    TextView tv_hotsort;
    @Bind(R.id.tv_commentlistcount)
    TextView tv_commentlistcount;
    @Bind(R.id.lv_comment)
    MyListView lv_comment;
    @Bind(R.id.tv_jccount)
    TextView tv_jccount;
    @Bind(R.id.ll_zan)
    LinearLayout ll_zan;
    @Bind(R.id.iv_zan)
    ImageView iv_zan;
    @Bind(R.id.ll_fav)
    LinearLayout ll_fav;
    @Bind(R.id.iv_fav)
    ImageView iv_fav;
    /**
     * Association passed in the intent as "asso". It may be null, and is read only to compare
     * admin1 with the signed-in account and to hand on to AssocationEditActivity.
     */
    AssocitionEntity associtionEntity;
    @Bind(R.id.bv_scrollview)
    BottomScrollView bv_scrollview;
    /**
     * Current work. It is null until LoadDetail succeeds when the activity was opened by id only.
     * LoadDetail replaces it with a new object, and listeners read this field at click time, so
     * they always see the latest one.
     */
    WorkEntity workEntity;
    /**
     * Numeric work id sent with every work-level request. It comes from workEntity's id or from
     * the "work_id" extra, which defaults to 0 when absent.
     */
    int work_id;
    /**
     * Signed-in account, taken as the first Account row in the local database, or null for a
     * guest. Guest taps on praise, favourite, comment and the menu show the login dialog, so the
     * methods that read account.getMobile() are only reached with an account.
     */
    Account account;
    /**
     * True when the work counts as already praised. IsZan sets it from the server and a successful
     * Zan sets it to true. The praise tap opens the chooser only while it is false, and because it
     * starts true, nothing opens before IsZan has answered.
     */
    boolean iszan = true;
    /**
     * True when the work counts as favourited. IsFav sets it, and Fav and unFav flip it on
     * success. While it is true, the favourite tap takes the unFav branch. Because it starts true,
     * a tap before IsFav answers also takes that branch.
     */
    boolean isfav = true;
    /**
     * Praise options fetched by loadpraise. Each is wrapped in a ProvinceEntity whose name is the
     * option text, and the list is passed to the grid chooser.
     */
    List<ProvinceEntity> praiseList;
    /**
     * Page of the full comment list last requested. loadcommnet resets it to 1 for a fresh load,
     * raises it for scroll paging and lowers it again when a paging request fails. The top-list
     * request sends it too.
     */
    int currentPage = 1;
    /**
     * Set while a full-list request (top 0) is in flight and cleared in its onAfter. Only the
     * paging call (state 1) checks it, so repeated bottom events do not skip pages.
     */
    private boolean isLoading;
    /**
     * Accumulated rows of the full comment list across pages. It is cleared on each fresh load and
     * is the same list that lv_comment's adapter shows.
     */
    List<CommentEntity> commentList = new ArrayList<>();
    // 定义FootView
    private View loadMoreView;
    /**
     * Footer button whose text loadcommnet switches between a loading message and the hadbottom
     * string.
     */
    private Button loadMoreButton;

    /**
     * The order of steps matters here. The layout and ButterKnife binding must come before any
     * field access. The account must be read before BindInfo so that IsZan and IsFav can run. The
     * footer must be added before any adapter is set on lv_comment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_workdetail);
        ButterKnife.bind(this);
        // Either extra may be missing. Whether "work" is present decides below whether the detail
        // is shown at once or fetched.
        workEntity = (WorkEntity) getIntent().getSerializableExtra("work");
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("asso");
        // The first row is taken as the current user. An empty table leaves account null and the
        // page runs in guest mode.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The top-comments block stays hidden until loadcommnet returns at least one top comment.
        ll_top.setVisibility(View.GONE);
        //foot add
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // The footer is added here, before loadcommnet calls setAdapter, because older ListView
        // versions accept footers only before an adapter is set.
        lv_comment.addFooterView(loadMoreView);
        // Without a WorkEntity, the detail and every later list load wait for the network. With
        // one, BindInfo runs synchronously and its requests start immediately.
        if (workEntity == null) {
            work_id = getIntent().getIntExtra("work_id", 0);
            LoadDetail();
        } else {
            // Integer.parseInt requires the entity id to be numeric. A non-numeric id throws
            // NumberFormatException here, during onCreate.
            work_id = Integer.parseInt(workEntity.getId());
            BindInfo();
        }
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        // When the work came in the intent, this runs after BindInfo, so it replaces the listener
        // BindInfo set. On the LoadDetail path, BindInfo runs later and its listener replaces this
        // one. Both open PicDetailActivity with the same extras.
        iv_workpic.setOnClickListener(this);
        tv_timesort.setOnClickListener(this);
        tv_hotsort.setOnClickListener(this);
        edit_entercontent.setOnClickListener(this);
        iv_usericon.setOnClickListener(this);
        // Reaching the bottom loads the next page of the current full-list sort (type, top 0,
        // state 1). A bottom event while an earlier page is still loading is ignored.
        bv_scrollview.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    loadcommnet(type, 0, 1);
                }
            }
        });
    }

    /**
     * Copies workEntity into every header view and re-registers the praise and favourite
     * listeners. It runs after each successful LoadDetail, so each reload rebinds everything,
     * redraws the praise chips and, for a signed-in user, asks again whether the work is praised
     * and favourited.
     */
    private void BindInfo() {
        tv_title.setText(workEntity.getTitle());
        // The avatar is drawn round by GlideCircleTransform. The default icon shows while loading
        // and on error, and all image forms are cached on disk.
        Glide.with(ctx).load(workEntity.getHeader()).error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon).transform(new GlideCircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_usericon);
        tv_author.setText(workEntity.getNickname());
        // Builds the byline: "发表于 " plus the formatted create time, followed by "  作者：" and the
        // author name when one is set.
        String createtime = "发表于 " + DateUtils.formatDate5(workEntity.getCreate_time());
        String author = "";
        // Null, the empty string and the literal "null" all count as no author. The last case
        // covers JSONObject.optString, which returns "null" for a JSON null value.
        if (workEntity.getAuthor() != null && !workEntity.getAuthor().equals("") && !workEntity.getAuthor().equals("null")) {
            author = "  作者：" + workEntity.getAuthor();
        }

        createtime = createtime + author;
        tv_createtime.setText(createtime);
        // Before the bitmap arrives, the picture gets full screen width and wrap-content height,
        // so the layout has a width to scale against.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_workpic.setLayoutParams(layoutParams);
        // The bitmap is loaded at its original size so that its real width and height are
        // available for the aspect ratio.
        Glide.with(ctx)
                .load(workEntity.getUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int w = resource.getWidth(), h = resource.getHeight();

                        // Scales the height by the ratio of screen width to bitmap width,
                        // multiplying first to keep integer precision. For example, a
                        // 1080-pixel-wide screen and an 800x600 bitmap give 1080*600/800 = 810.
                        int newHeight = (ScreenUtils.getScreenWidth() * h / w);
                        // The existing params object is changed in place rather than replaced.
                        ViewGroup.LayoutParams layoutParams = iv_workpic.getLayoutParams();
                        layoutParams.height = newHeight;
                        layoutParams.width = ScreenUtils.getScreenWidth();
                        iv_workpic.setImageBitmap(resource);
                    }
                });
        iv_workpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workEntity != null) {
                    startActivity(new Intent(ctx, PicDetailActivity.class)
                            .putExtra("position", 0)
                            .putExtra("mImgUrls", workEntity.getUrl())
                    );
                }
            }
        });
        tv_desc.setText(workEntity.getDescription());
        // The counters are shown exactly as the server's strings, with no parsing.
        tv_zancount.setText(workEntity.getPraises());
        tv_favcount.setText(workEntity.getFavs());
        tv_commentcount.setText(workEntity.getComments());
        // The full-list heading takes its count from the work's comments field, not from the rows
        // loaded so far.
        tv_commentlistcount.setText("全部（" + workEntity.getComments() + "）");
        tv_location.setText(workEntity.getTitle());
        // Prefills the comment box with an @mention of the work's author nickname.
        edit_entercontent.setText("@" + workEntity.getNickname());
        // A guest gets the login dialog, whose confirm button opens LoginActivity with request
        // code 1. A signed-in user reaches the praise chooser only while iszan is false, so a
        // second praise is not offered.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                //点击赞
                if (!iszan) {
                    loadpraise();
                }
            }
        });
        // Uses the same login gate as praise. For a signed-in user, isfav chooses between unFav
        // and Fav, so each tap toggles the favourite.
        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                //点击收藏
                if (!isfav) {
                    Fav();
                } else {
                    unFav();
                }
            }
        });
        // Praise chips load for guests too, and their response triggers the comment lists.
        loadPrise();
        // Praise and favourite state is per user, so both checks need an account.
        if (account != null) {
            IsZan();
            IsFav();
        }
    }

    /**
     * 取消收藏
     */
    private void unFav() {
        // Shows a HUD that onError and onAfter both close. On code "000" it plays the publish
        // sound, sets isfav to false and calls LoadDetail to refresh the counters and icons. Any
        // other code shows the server's data text.
        showProgressHUD("正在提交……");
        GoodsService goodsService = new GoodsService();
        goodsService.submitUnFav(work_id, account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                unFav();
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
                    // Only code "000" counts as success anywhere in this class. Other codes carry
                    // a message in data, which is shown unchanged.
                    if ("000".equals(jsonObject.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        isfav = false;
                        LoadDetail();
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON plays the error sound and shows the
                    // generic dataerr text instead of a server message.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void Fav() {
        // Mirrors unFav. On code "000" it sets isfav to true and reloads the detail, which also
        // re-runs IsFav to redraw the icon.
        showProgressHUD("正在提交……");
        GoodsService goodsService = new GoodsService();
        goodsService.submitFav(work_id, account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                Fav();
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
                        isfav = true;
                        LoadDetail();
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 加载赞列表
     */
    private void loadpraise() {
        // Fetches the praise options through the getPriseList overload that takes no work id, then
        // shows them in a grid dialog. A non-empty selection is passed to Zan. An empty array
        // shows no dialog, and an empty selection only shows a toast.
        showProgressHUD("正在加载……");
        GoodsService goodsService = new GoodsService();
        goodsService.getPriseList(new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                loadpraise();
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
                        String data = jsonObject.optString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            // A new list is created on each call, so options from an earlier
                            // opening do not accumulate.
                            praiseList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject praisejson = jsonArray.getJSONObject(i);
                                ProvinceEntity praiseEntity = new ProvinceEntity();
                                praiseEntity.setName(praisejson.optString("praise"));
                                praiseList.add(praiseEntity);
                            }
                            // The first option's name is passed to the dialog as its preselected
                            // value.
                            IcGridChooseDialog choiceDialog = new IcGridChooseDialog(ctx,
                                    R.style.CustomDialog, praiseList, praiseList.get(0).getName());
                            choiceDialog.setTitle("怎么赞？可选3个。");
                            choiceDialog.setOnSelListener(new IcGridChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(List<ProvinceEntity> select) {
                                    if (select != null && select.size() > 0) {
                                        Zan(select);
                                    } else {
                                        ToastUtils.show(ctx, "请选择点赞内容!");
                                    }
                                }
                            });
                            choiceDialog.show();
                        }
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 赞
     */
    private void Zan(List<ProvinceEntity> select) {
        // Joins the selected names with commas and drops the trailing one, so ["A","B"] gives
        // "A,B," and then "A,B". select is never empty here because OnSel checks it first.
        String praises = "";
        for (ProvinceEntity select1 : select) {
            praises += select1.getName() + ",";
        }
        if (praises.endsWith(",")) {
            praises = praises.substring(0, praises.length() - 1);
        }
        showProgressHUD("提交点赞……");
        GoodsService goodsService = new GoodsService();
        goodsService.submitZan(work_id, account.getMobile(), account.getNickname(), praises, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                // The HUD is closed here and in onResponse, because onAfter below does not close
                // it.
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // Retries with the same selection, which rebuilds the same praises string.
                Zan(select);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the work is marked praised, and both the detail and the chips are
                    // reloaded. BindInfo, reached through LoadDetail, also calls loadPrise, so
                    // loadPrise runs from both paths.
                    if ("000".equals(jsonObject.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        iszan = true;
                        LoadDetail();
                        loadPrise();
                    } else {
                        // getString throws when data is missing, which leads to the JSONException
                        // branch and its generic error toast.
                        ToastUtils.show(ctx, jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 判断是否赞过
     */
    private void IsZan() {

        // Asks whether this account has praised the work. Code "000" means not yet praised: iszan
        // becomes false and the normal icon is shown. Any other code means praised: iszan becomes
        // true and the pressed icon is shown. No HUD is opened for this request.
        GoodsService goodsService = new GoodsService();
        goodsService.getIsZan(work_id, account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                IsZan();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        iszan = false;
                        iv_zan.setImageResource(R.mipmap.zan_normal);
                    } else {
                        iszan = true;
                        iv_zan.setImageResource(R.mipmap.zan_pressed);
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 判断是否收藏过
     */
    private void IsFav() {
        // Uses the same mapping as IsZan, for favourites. Code "000" means not favourited, so
        // isfav becomes false and the normal icon is shown. Any other code sets isfav to true and
        // shows the pressed icon.
        GoodsService goodsService = new GoodsService();
        goodsService.getIsFav(work_id, account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                IsFav();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        isfav = false;
                        iv_fav.setImageResource(R.mipmap.fav_normal);
                    } else {
                        isfav = true;
                        iv_fav.setImageResource(R.mipmap.fav_pressed);
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 加载作品详情
     */
    private void LoadDetail() {
        // Fetches the work by work_id, builds a new WorkEntity from the fields of data and hands
        // it to BindInfo. It is the common refresh after favouriting, praising, login and edits,
        // so a view change shows up after a reload only if BindInfo makes it.
        showProgressHUD("正在加载……");
        GoodsService goodsService = new GoodsService();
        goodsService.getWorkDetail(work_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                LoadDetail();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The HUD is closed here and in onError, because onAfter does not close it.
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        String data = jsonObject.optString("data");
                        JSONObject workjson = new JSONObject(data);
                        // A new object is built rather than the old one updated, so any field
                        // absent from data becomes an empty string through optString.
                        workEntity = new WorkEntity();
                        workEntity.setId(workjson.optString("id"));
                        workEntity.setMember_id(workjson.optString("member_id"));
                        workEntity.setNickname(workjson.optString("nickname"));
                        workEntity.setHeader(workjson.optString("header"));
                        workEntity.setUrl(workjson.optString("url"));
                        workEntity.setTitle(workjson.optString("title"));
                        workEntity.setDescription(workjson.optString("description"));
                        workEntity.setAuthor(workjson.optString("author"));
                        workEntity.setAlbum_id(workjson.optString("album_id"));
                        workEntity.setViews(workjson.optString("views"));
                        workEntity.setComments(workjson.optString("comments"));
                        workEntity.setLikes(workjson.optString("likes"));
                        workEntity.setFavs(workjson.optString("favs"));
                        workEntity.setPraises(workjson.optString("praises"));
                        workEntity.setTags(workjson.optString("tags"));
                        workEntity.setTop(workjson.optString("top"));
                        workEntity.setTop_time(workjson.optString("top_time"));
                        workEntity.setIs_public(workjson.optString("is_public"));
                        workEntity.setStatus(workjson.optString("status"));
                        workEntity.setIs_verified(workjson.optString("is_verified"));
                        workEntity.setGroup_id(workjson.optString("group_id"));
                        workEntity.setCreate_time(workjson.optString("create_time"));
                        workEntity.setLocation(workjson.optString("location"));
                        workEntity.setWork_create_date(workjson.optString("work_create_date"));
                        // Reached only with a parsed work, so BindInfo never sees a null
                        // workEntity from this path.
                        BindInfo();
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 获取点赞列表
     */
    private void loadPrise() {
        // Fetches this work's praise tallies, shows the first three as coloured chips in
        // ll_praise, then starts the top-comment load. The chips are replaced only when the array
        // has items; an empty result leaves any earlier chips in place.
        GoodsService goodsService = new GoodsService();
        // Reads workEntity.getId(), so this must run only after workEntity is set, which BindInfo
        // ensures.
        goodsService.getPriseList(workEntity.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                loadPrise();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        String data = jsonObject.optString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            List<PriseEntity> priseList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject praisejson = jsonArray.getJSONObject(i);
                                PriseEntity praiseEntity = new PriseEntity();
                                praiseEntity.setPcount(praisejson.optInt("pcount"));
                                praiseEntity.setPraise(praisejson.optString("praise"));
                                priseList.add(praiseEntity);
                            }
                            // The chips sit in one horizontal, centred row that fills the width.
                            LinearLayout ll_prise = new LinearLayout(ctx);
                            LinearLayout.LayoutParams ll_priselp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_priselp.gravity = Gravity.CENTER;
                            ll_prise.setLayoutParams(ll_priselp);
                            ll_prise.setOrientation(LinearLayout.HORIZONTAL);
                            // Chip backgrounds cycle through these three drawables by index.
                            int[] colorlist = new int[]{R.drawable.pin_round_bg, R.drawable.blue_round_bg, R.drawable.gree_round_bg};
                            LinearLayout.LayoutParams pricelp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            ll_priselp.gravity = Gravity.CENTER;
                            // Each chip gets 20-pixel side margins. The same params object is
                            // reused when the row itself is added to ll_praise.
                            pricelp.setMargins(20, 0, 20, 0);
                            // Caps the chips at three. With five tallies, only indexes 0 to 2 are
                            // drawn, using colorlist[0], [1] and [2].
                            int pricelistcount = priseList.size() > 3 ? 3 : priseList.size();
                            for (int i = 0; i < pricelistcount; i++) {
                                View view = getLayoutInflater().inflate(R.layout.prise_item,
                                        null);
                                LinearLayout tv_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
                                TextView tv_prize = (TextView) view.findViewById(R.id.tv_prize);
                                tv_parent.setBackgroundResource(colorlist[i % 3]);
                                tv_prize.setText(" " + priseList.get(i).getPraise() + " ");
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        // The extra wraps the whole tally list as a single
                                        // element, so the list sent has priseList as its only
                                        // item. Every chip sends the same list.
                                        ArrayList priselist = new ArrayList<>();
                                        priselist.add(priseList);
                                        bundle.putParcelableArrayList("priseEntityList", priselist);
                                        bundle.putString("work_id", workEntity.getId());
                                        startActivity(new Intent(ctx, CommentDetailActivity.class)
                                                .putExtra("list", bundle));
                                    }
                                });
                                ll_prise.addView(view, pricelp);
                            }
                            // Clearing first stops repeated calls, for example after Zan, from
                            // stacking rows of chips.
                            ll_praise.removeAllViews();
                            ll_praise.addView(ll_prise, pricelp);
                            findViewById(R.id.main).requestFocus();
                        }
                    } else {
                        ToastUtils.show(ctx, jsonObject.optString("data"));
                    }
                    // Runs after any server code, but not after a JSONException. The top-comment
                    // request then starts the full-list load.
                    loadcommnet("comments", 1, 0);
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 点赞评论赞
     */
    private void commentZan(CommentEntity id, ImageView iv_zan, CommentAdapter commentAdapter) {
        // Praises one comment. On success it updates the entity directly: is_like becomes "1" and
        // likes goes up by one, so "4" becomes "5". It then swaps the row icon and calls
        // notifyDataSetChanged on that adapter, so no reload is needed. The server's data text is
        // shown whatever the code.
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
                    JSONObject jsonObject = new JSONObject(response);
                    if ("000".equals(jsonObject.optString("code"))) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        id.setIs_like("1");
                        id.setLikes(Integer.parseInt(id.getLikes()) + 1 + "");
                        iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
                        commentAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(ctx, jsonObject.getString("data"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 提交评论
     */
    private void PostComment(String comment, CommentEntity id, CommentAdapter commentAdapter) {
        // Posts a comment on the work. pid is "0" for a top-level comment, or the parent comment's
        // id for a reply.
        showProgressHUD("提交评论……");
        GoodsService goodsService = new GoodsService();
        String pid = "0";
        if (id != null) {
            pid = id.getId();
        }
        goodsService.submitComment(work_id, account.getMobile(), account.getNickname(), pid, comment, new ICStringCallback(ctx) {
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
                        // For a reply, the parent is stored in the local CommentEntity table if no
                        // row with its id exists yet. Its reply count is then raised in memory,
                        // for example from "2" to "3".
                        if (id != null) {
                            if (DatabaseManager.getInstance().getQueryByWhere(CommentEntity.class,
                                    "id", new String[]{id.getId()}).size() <= 0) {
                                DatabaseManager.getInstance().insert(id);
                            }
                            id.setComments("" + (Integer.parseInt(id.getComments()) + 1));
                        }
                        // A reply refreshes only the adapter it came from. A top-level comment has
                        // no adapter, so both lists are reloaded, and the top-list load then
                        // starts one more full reload.
                        if (commentAdapter != null) {
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            loadcommnet("create_time", 0, 0); //全部
                            loadcommnet("comments", 1, 0);//精彩点评
                        }
                    }
                    ToastUtils.show(ctx, jsonObject.getString("data"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * This is the sort key used for scroll-to-bottom paging: the sort last picked with tv_timesort
     * or tv_hotsort.
     */
    private String type = "create_time";

    /**
     * Makes loadcommnet scroll to the top and focus the root view once, on the first response that
     * arrives while currentPage is 1, so the page is shown from its top after the first list
     * arrives.
     */
    private boolean isfirst = true;

    /**
     * 加载评论
     */
    private void loadcommnet(String sort, int top, int state) {
        // Loads one comment list. top 1 requests the top comments into lv_top. top 0 requests the
        // full list into lv_comment, with state 0 for a fresh page 1 and state 1 for the next
        // page. Each response builds a new CommentAdapter with its click handlers. Full-list rows
        // accumulate in commentList, while top rows are shown on their own. A top-list response
        // that parses then starts a fresh full-list load.
        String mobile = "";
        String nickname = "";
        if (account != null) {
            mobile = account.getMobile();
            nickname = account.getNickname();
        }
        //加载中
        if (top == 0) {
            loadMoreButton.setText("正在加载……");
        }
        // Paging bookkeeping applies only to the full list. For example, with page 2 loaded, a
        // bottom event (state 1) raises currentPage to 3 unless a request is in flight. A tab tap
        // (state 0) resets it to 1 even while a request is in flight.
        if (top == 0) {
            if (state == 0) {
                currentPage = 1;
            } else {
                if (isLoading) {
                    return;
                }
                currentPage++;
            }
            isLoading = true;
        }
        GoodsService goodsService = new GoodsService();
        String finalMobile = mobile;
        String finalNickname = nickname;
        // Guests send empty strings for mobile and nickname.
        goodsService.getCommentList(finalNickname, finalMobile, sort, top, workEntity.getId(),
                currentPage, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed page request gives back the page number it took, so the next
                        // bottom event asks for that page again.
                        if (top == 0 && state != 0) {
                            currentPage--;
                        }
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        //登陆成功后继续之前操作
                        loadcommnet(sort, top, state);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after success or error and releases the paging guard.
                        if (top == 0) {
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("000".equals(jsonObject.optString("code"))) {
                                String data = jsonObject.optString("data");
                                //进入页面 精彩点评和全部评论点击 topc存0 {创建时间，热度}
                                if (state == 0 && top == 0) {
                                    // Only a fresh full-list load empties the old rows. Paging
                                    // appends, and the top list never touches commentList.
                                    commentList.removeAll(commentList);
                                }
                                JSONArray jsonArray = new JSONArray(data);
                                if (jsonArray.length() > 0) {
                                    List<CommentEntity> commentEntityList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject commentjson = jsonArray.getJSONObject(i);
                                        CommentEntity commentEntity = new CommentEntity();
                                        commentEntity.setId(commentjson.optString("id"));
                                        commentEntity.setMember_id(commentjson.optString("member_id"));
                                        commentEntity.setNickname(commentjson.optString("nickname"));
                                        commentEntity.setHeader(commentjson.optString("header"));
                                        commentEntity.setPid(commentjson.optString("pid"));
                                        commentEntity.setWork_id(commentjson.optString("work_id"));
                                        commentEntity.setIs_like(commentjson.optString("is_like"));
                                        commentEntity.setContent(commentjson.optString("content"));
                                        commentEntity.setCreate_time(commentjson.optString("create_time"));
                                        commentEntity.setStatus(commentjson.optString("status"));
                                        commentEntity.setTop(commentjson.optString("top"));
                                        commentEntity.setComments(commentjson.optString("comments"));
                                        commentEntity.setIs_verified(commentjson.optString("is_verified"));
                                        commentEntity.setLikes(commentjson.optString("likes"));
                                        // Replies are parsed from comment_second with the same
                                        // fields as the parent. An entity gets a reply list only
                                        // when there is at least one reply. If comment_second is
                                        // missing, optString gives an empty string, JSONArray
                                        // rejects it, and the whole response ends in the error
                                        // toast.
                                        String data2 = commentjson.optString("comment_second");
                                        List<CommentEntity> commentEntityList2 = new ArrayList<>();
                                        JSONArray jsonArray2 = new JSONArray(data2);
                                        if (jsonArray2.length() > 0) {
                                            for (int j = 0; j < jsonArray2.length(); j++) {
                                                JSONObject commentjson2 = jsonArray2.getJSONObject(j);
                                                CommentEntity comment2 = new CommentEntity();
                                                comment2.setId(commentjson2.optString("id"));
                                                comment2.setMember_id(commentjson2.optString("member_id"));
                                                comment2.setNickname(commentjson2.optString("nickname"));
                                                comment2.setHeader(commentjson2.optString("header"));
                                                comment2.setPid(commentjson2.optString("pid"));
                                                comment2.setWork_id(commentjson2.optString("work_id"));
                                                comment2.setIs_like(commentjson2.optString("is_like"));
                                                comment2.setContent(commentjson2.optString("content"));
                                                comment2.setCreate_time(commentjson2.optString("create_time"));
                                                comment2.setStatus(commentjson2.optString("status"));
                                                comment2.setTop(commentjson2.optString("top"));
                                                comment2.setComments(commentjson2.optString("comments"));
                                                comment2.setIs_verified(commentjson2.optString("is_verified"));
                                                comment2.setLikes(commentjson2.optString("likes"));
                                                commentEntityList2.add(comment2);
                                            }
                                            if (commentEntityList2.size() > 0) {
                                                commentEntity.setComment_second(commentEntityList2);
                                            }
                                        }
                                        commentEntityList.add(commentEntity);
                                    }
                                    // Full-list pages are appended to commentList, and the adapter
                                    // receives that list. The top list shows only this response's
                                    // rows.
                                    if (top == 0) {
                                        commentList.addAll(commentEntityList);
                                    }
                                    // A new adapter is built for each response. The click handlers
                                    // below capture this adapter so that praises and replies can
                                    // update its rows in place.
                                    CommentAdapter commentAdapter = new CommentAdapter(ctx,
                                            top == 0 ? commentList : commentEntityList, false,
                                            true);
                                    commentAdapter.setOnZanClickListener(new CommentAdapter.OnZanClickListener() {
                                        @Override
                                        public void OnZan(CommentEntity id, ImageView iv_zan, TextView zancount) {
                                            if (account == null) {
                                                DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivityForResult(new Intent(getActivity(),
                                                                LoginActivity.class), 1);
                                                    }
                                                });
                                                return;
                                            }
                                            //点赞
                                            if (id.getIs_like().equals("0")) {
                                                commentZan(id, iv_zan, commentAdapter);
                                            }
                                        }
                                    });
                                    commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                                        @Override
                                        public void OnComment(CommentEntity id) {
                                            if (account == null) {
                                                DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivityForResult(new Intent(getActivity(),
                                                                LoginActivity.class), 1);
                                                    }
                                                });
                                                return;
                                            }
                                            // A reply uses the tapped comment as the popup's
                                            // context and, once sent, as the parent.
                                            CommentUtil commentUtil = new CommentUtil(AssocationWorkDetailActivity.this, id);
                                            commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                                                @Override
                                                public void onSend(String comment) {
                                                    if (comment.equals("")) {
                                                        ToastUtils.show(ctx, "请输入评论内容！");
                                                        return;
                                                    }
                                                    commentUtil.dismiss();
                                                    // Passing this adapter makes PostComment refresh the
                                                    // row in place instead of reloading the lists.
                                                    PostComment(comment, id, commentAdapter);
                                                }
                                            });
                                            commentUtil.ShowComment();
                                            commentUtil.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        }
                                    });
                                    commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(CommentEntity id) {
                                            // Opens the reply thread for the tapped comment.
                                            startActivity(new Intent(ctx, MoreCommentActivity.class)
                                                    .putExtra("commentEntity", id)
                                                    .putExtra("work_id", workEntity.getId()));
                                        }
                                    });
                                    commentAdapter.setOnIconClickListener(new CommentAdapter.OnCommentClickListener() {
                                        @Override
                                        public void OnComment(CommentEntity id) {
                                            startActivity(new Intent(ctx, UserSpaceActivity.class)
                                                    .putExtra("nickname", id.getNickname()).putExtra("mobile", "123"));
                                        }
                                    });
                                    // Top results show the block and set its heading count to the
                                    // rows in this response, so 4 rows give "精彩点评（4）".
                                    if (top == 1) {
                                        ll_top.setVisibility(View.VISIBLE);
                                        lv_top.setAdapter(commentAdapter);
                                        tv_jccount.setText("精彩点评（" + commentEntityList.size() + "）");
                                    } else {
                                        lv_comment.setAdapter(commentAdapter);
                                        // The footer switches to the hadbottom text after every
                                        // non-empty full-list page, just as after an empty one.
                                        // Paging still continues on the next bottom event.
                                        loadMoreButton.setText(getResources().getString(R.string.hadbottom));
                                    }

                                } else {
                                    // An empty top list hides the block again. An empty full page
                                    // only updates the footer, so rows already shown stay.
                                    if (top == 1) {
                                        ll_top.setVisibility(View.GONE);
                                    } else {
                                        loadMoreButton.setText(getResources().getString(R.string.hadbottom));
                                    }
                                }
                            } else {
                                ToastUtils.show(ctx, jsonObject.optString("data"));
                            }
                            if (currentPage == 1 && isfirst) {
                                isfirst = false;
                                bv_scrollview.scrollTo(0, 0);
                                findViewById(R.id.main).requestFocus();
                            }
                            // Starts the full list after the top list, sorted by create_time from
                            // page 1, whatever the type field holds.
                            if (top == 1) {
                                loadcommnet("create_time", 0, 0); //全部
                            }
                        } catch (JSONException e) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                        }
                    }
                });
    }

    /**
     * 提交举报
     */
    private void report(final String content) {
        // Sends the report text, which the dialog has already trimmed and limited to 100
        // characters. The server's data text is shown whatever the code, and only "000" plays the
        // publish sound.
        showProgressHUD("正在提交……");
        GoodsService goodsService = new GoodsService();
        goodsService.submitReport(work_id, account.getMobile(), account.getNickname(), content,
                new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        //登陆成功后继续之前操作
                        report(content);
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
                            // getString throws if code is absent, which falls to the generic error
                            // toast.
                            if (jsonObject.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                            }
                            ToastUtils.show(ctx, jsonObject.optString("data"));
                        } catch (JSONException e) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                        }
                    }
                });
    }

    /**
     * 删除作品
     */
    private void delWork() {
        // Deletes the work with the account's id. On "000" it returns RESULT_OK to the caller and
        // closes this screen through AppManager. Its toast reads the msg field rather than data.
        showProgressHUD("正在提交……");
        AssoctionService associtionService = new AssoctionService();
        associtionService.delWork(work_id, account.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                //登陆成功后继续之前操作
                delWork();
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
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity(AssocationWorkDetailActivity.this);
                    }
                    ToastUtils.show(ctx, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_more:
                //更多
                if (workEntity == null) {
                    break;
                }
                if (account != null) {
                    // There are three menus. The work's owner and the association's admin1 get
                    // edit (position 0) and delete (position 1). Anyone else gets report (position
                    // 0) only.
                    if (workEntity.getMember_id().equals(account.getId())) {//自己
                        MenuPopwindow menuPopwindow = new MenuPopwindow(AssocationWorkDetailActivity.this,
                                Contast.getUserSelf(), R.color.white);
                        menuPopwindow
                                .showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow
                                .setOnItemClick(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        switch (position) {
                                            case 0:
                                                // Edit returns through onActivityResult with request
                                                // code 1, which reloads the detail when the result
                                                // is RESULT_OK.
                                                startActivityForResult(new Intent(ctx, AssocationEditActivity.class)
                                                        .putExtra("work", workEntity)
                                                        .putExtra("ass", associtionEntity), 1);
                                                break;
                                            case 1:
                                                //删除作品
                                                delWork();
                                                break;
                                        }
                                        menuPopwindow.dismiss();
                                    }
                                });
                    } else {
                        // associtionEntity is null when the screen was opened without "asso", and
                        // that case falls through to the report menu. parseInt requires a numeric
                        // account id.
                        if (associtionEntity!=null&&associtionEntity.getAdmin1() == Integer.parseInt(account.getId())) {
                            //圈主自己
                            MenuPopwindow menuPopwindow = new MenuPopwindow(AssocationWorkDetailActivity.this,
                                    Contast.getUserSelf(), R.color.white);
                            menuPopwindow
                                    .showPopupWindow(findViewById(R.id.iv_more));
                            menuPopwindow
                                    .setOnItemClick(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View view, int position, long id) {
                                            switch (position) {
                                                case 0:
                                                    startActivityForResult(new Intent(AssocationWorkDetailActivity.this, AssocationEditActivity.class)
                                                            .putExtra("work", workEntity)
                                                            .putExtra("ass", associtionEntity), 1);
                                                    break;
                                                case 1:
                                                    //删除作品
                                                    delWork();
                                                    break;
                                            }
                                            menuPopwindow.dismiss();
                                        }
                                    });
                        } else {
                            //别人作品
                            MenuPopwindow menuPopwindow = new MenuPopwindow(AssocationWorkDetailActivity.this,
                                    Contast.getOtherUser(), R.color.white);
                            menuPopwindow
                                    .showPopupWindow(findViewById(R.id.iv_more));
                            menuPopwindow
                                    .setOnItemClick(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View view, int position, long id) {
                                            switch (position) {
                                                case 0:
                                                    final IcReportDialog icPropmtDialog = new IcReportDialog(ctx, R.style.CustomDialog);
                                                    icPropmtDialog.setTitle("举报作品");
                                                    icPropmtDialog.setMessageHint("请输入举报内容(100字内)，以便我们更快的处理。");

                                                    icPropmtDialog.setArgs(new boolean[]{true, true});
                                                    icPropmtDialog.setBtnNames(new String[]{"提交", "取消"});
                                                    icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Trimmed input must be non-empty and at most 100
                                                            // characters. The dialog stays open if either check
                                                            // fails.
                                                            String content = icPropmtDialog.getInputContent().toString().trim();

                                                            if (content.equals("")) {
                                                                ToastUtils.show(ctx, "请输入您要举报的内容");
                                                                return;
                                                            }
                                                            if (content.length() > 100) {
                                                                ToastUtils.show(ctx, "您输入的内容过长……");
                                                                return;
                                                            }
                                                            icPropmtDialog.dismiss();
                                                            report(content);
                                                        }
                                                    });
                                                    icPropmtDialog.show();
                                                    break;
                                            }
                                            menuPopwindow.dismiss();
                                        }
                                    });
                        }
                    }
                } else {
                    //游客未登陆
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                }
                break;
            case R.id.iv_share:
                //分享
                if (workEntity == null) {
                    break;
                }
                // The share dialog also receives the account, which is null for a guest.
                new ShareDialog.Builder(ctx).setWorkEntity(workEntity).setAccount(account)
                        .create().show();
                break;
            case R.id.ll_comment:
                //点击评论图标
                bv_scrollview.scrollTo(0, lv_comment.getTop());
                break;
            case R.id.edit_entercontent:
                //填写评论
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // The box is not typed into directly. Tapping it opens the CommentUtil popup, and
                // sending from there posts a top-level comment.
                CommentUtil commentUtil = new CommentUtil(this, workEntity);
                commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                    @Override
                    public void onSend(String comment) {
                        if (comment.equals("")) {
                            ToastUtils.show(ctx, "请输入评论内容！");
                            return;
                        }
                        commentUtil.dismiss();
                        // A null parent and a null adapter make PostComment send pid "0" and
                        // reload both lists.
                        PostComment(comment, null, null);
                    }
                });
                commentUtil.ShowComment();
                commentUtil.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_timesort:
                //评论排序 发布时间
                tv_timesort.setBackgroundResource(R.drawable.gray_bg);
                tv_hotsort.setBackgroundResource(R.color.transparent);
                // Storing the sort in type makes later bottom events page in the same order. state
                // 0 starts again at page 1.
                type = "create_time";
                loadcommnet(type, 0, 0);
                break;
            case R.id.tv_hotsort:
                //评论排序 点赞
                tv_hotsort.setBackgroundResource(R.drawable.gray_bg);
                tv_timesort.setBackgroundResource(R.color.transparent);
                type = "comments";
                loadcommnet(type, 0, 0);
                break;
            case R.id.iv_workpic:
                //点击作品图片
                if (workEntity != null) {
                    startActivity(new Intent(this, PicDetailActivity.class)
                            .putExtra("position", 0)
                            .putExtra("mImgUrls", workEntity.getUrl()));
                }
                break;
            case R.id.iv_usericon:
                //点击作者 昵称
                if (account == null) {
                    // Guests and other users open the author's space. The signed-in author tapping
                    // their own icon gets no response.
                    startActivity(new Intent(this, UserSpaceActivity.class).putExtra("mobile", "123")
                            .putExtra("nickname", workEntity.getNickname()));
                } else {
                    if (!workEntity.getMember_id().equals(account.getId())) {
                        startActivity(new Intent(this, UserSpaceActivity.class).putExtra("mobile", "123")
                                .putExtra("nickname", workEntity.getNickname()));
                    }
                }
                break;
        }
    }

    /**
     * Request code 1 is used by both the login prompt and the edit screen. On RESULT_OK the
     * account is read again from the database, then LoadDetail rebinds the page, which now runs
     * IsZan and IsFav if a user has signed in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                LoadDetail();
            }
        }
    }
}
