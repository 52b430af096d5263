/*
 * Shows one work with its picture, author, counts, praise chips and two comment lists, and lets a
 * logged-in account praise, favourite, comment on, report, edit or delete it. The work comes
 * either as a serialized extra or, when that is absent, from LoadDetail, whose success rebuilds
 * workEntity and calls BindInfo. BindInfo fills the views and starts loadPrise, which ends by
 * loading the featured comments; that reply then loads page 1 of the main list in the current
 * sort. Every request goes through GoodsService with an ICStringCallback and treats code "000" as
 * success, and most successful writes call LoadDetail so the whole chain runs again. The account
 * is the first row of the local Account table, reread after a successful login or edit.
 */
package com.rd.hua10;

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
import com.rd.hua10.adapter.CommentAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.CommentEntity;
import com.rd.hua10.entity.PriseEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.WorkEntity;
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
 * Implements View.OnClickListener so that onClick can serve the header buttons, the picture, the
 * sort tabs and the comment box from one switch on the view id; ll_zan and ll_fav get their own
 * anonymous listeners in BindInfo instead.
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView                                         iv_back;
    @Bind(R.id.iv_more)
    ImageView                                         iv_more;
    @Bind(R.id.tv_title)
    TextView                                          tv_title;
    @Bind(R.id.iv_share)
    ImageView                                         iv_share;
    @Bind(R.id.ll_comment)
    LinearLayout                                      ll_comment;
    @Bind(R.id.tv_commentcount)
    TextView                                          tv_commentcount;
    /**
     * Tapping this field opens a comment popup rather than using typed text; BindInfo prefills it
     * with @ and the author's nickname.
     */
    @Bind(R.id.edit_entercontent)
    EditText                                          edit_entercontent;//评论
    @Bind(R.id.iv_usericon)
    ImageView                                         iv_usericon;
    @Bind(R.id.tv_author)
    TextView                                          tv_author;
    @Bind(R.id.tv_createtime)
    TextView                                          tv_createtime;
    @Bind(R.id.tv_location)
    TextView                                          tv_location;
    @Bind(R.id.iv_workpic)
    ImageView                                         iv_workpic;
    @Bind(R.id.tv_desc)
    TextView                                          tv_desc;
    @Bind(R.id.tv_zancount)
    TextView                                          tv_zancount;
    @Bind(R.id.tv_favcount)
    TextView                                          tv_favcount;
    @Bind(R.id.ll_praise)
    LinearLayout                                      ll_praise;
    /**
     * The work on display. It is null until the intent extra or the first LoadDetail reply sets
     * it, and every later LoadDetail success replaces it with a new object. Methods that read it
     * either check for null or run only after BindInfo.
     */
    WorkEntity                                        workEntity;
    /**
     * Optional association passed in as "asso"; only iv_more reads it, to give its admin1 member
     * the owner's edit and delete menu.
     */
    AssocitionEntity associtionEntity;
    @Bind(R.id.ll_top)
    LinearLayout                                             ll_top;
    @Bind(R.id.lv_top)
    MyListView                                               lv_top;
    @Bind(R.id.tv_timesort)
    TextView                                                   tv_timesort;
    @Bind(R.id.tv_hotsort)
    TextView                                                  tv_hotsort;
    @Bind(R.id.tv_commentlistcount)
    TextView                                          tv_commentlistcount;
    @Bind(R.id.lv_comment)
    MyListView                                               lv_comment;
    @Bind(R.id.ll_location)
    LinearLayout                                     ll_location;
    @Bind(R.id.tv_jccount)
    TextView                                                 tv_jccount;
    /**
     * The first stored Account, or null when none is stored. A null account sends every write
     * action to the login prompt, and makes loadcommnet send an empty mobile and nickname.
     */
    Account                              account;

    @Bind(R.id.ll_zan)
    LinearLayout                                      ll_zan;
    @Bind(R.id.iv_zan)
    ImageView iv_zan;
    @Bind(R.id.ll_fav)
    LinearLayout                                      ll_fav;
    @Bind(R.id.iv_fav)
    ImageView iv_fav;
    @Bind(R.id.bv_scrollview)
    BottomScrollView                                  bv_scrollview;
    /**
     * Blocks ll_zan: a tap opens the praise picker only while this is false. It starts true and
     * changes only through IsZan's reply or a successful Zan, so without an account it stays true.
     */
    boolean iszan=true;
    /**
     * Chooses the ll_fav action: false calls Fav and true calls unFav. IsFav's reply sets it to
     * match the server, and Fav and unFav flip it when they succeed.
     */
    boolean isfav=true;

    /**
     * Footer of lv_comment that shows the loading text or the end-of-list text. It gets no click
     * listener in this class, so further pages come only from scrolling to the bottom.
     */
    private Button           loadMoreButton;
    private View             loadMoreView;
    /**
     * Page of the main comment list last requested. It is 1-based, reset by a fresh load and
     * advanced before each next-page request.
     */
    int                      currentPage = 1;
    /**
     * Main-list comments gathered across pages. The main-list adapter is built over this same
     * list, so each new page is appended to it rather than replacing it.
     */
    List<CommentEntity>      commentList = new ArrayList<>();
    /**
     * Sort key for the main list, "create_time" or "comments". The sort tabs set it, and both
     * scroll paging and the featured chain reuse it.
     */
    private String           type        = "create_time";
    /**
     * Praise options from loadpraise, rebuilt on each non-empty reply and handed to the picker
     * dialog.
     */
    List<ProvinceEntity> praiseList;

    /**
     * Numeric id sent with every work request, taken from the "work_id" extra (0 when missing) or
     * parsed from the work entity's id.
     */
    int work_id;
    /**
     * Binds the views, reads the extras and the account, and prepares the comment footer. It then
     * either binds the passed work at once or fetches it by id; the listeners registered
     * afterwards rely on the views bound by ButterKnife.bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workdetail);
        ButterKnife.bind(this);
        // Both extras are optional and may be null; a null work switches onCreate to the fetch
        // path below.
        workEntity = (WorkEntity) getIntent().getSerializableExtra("work");
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("asso");
        // Two queries: the first only checks that the table is not empty, and the second takes row
        // 0 as the current account.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Featured comments stay hidden until a featured reply brings at least one entry.
        ll_top.setVisibility(View.GONE);
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        // The footer is attached before any adapter is set; loadcommnet later swaps adapters on
        // lv_comment while this footer stays in place.
        lv_comment.addFooterView(loadMoreView);
        // Without a serialized work, the screen waits on LoadDetail. With one, it binds at once,
        // and LoadDetail runs only after later writes or results.
        if (workEntity == null) {
            work_id = getIntent().getIntExtra("work_id", 0);

            LoadDetail();
        } else {
            // Integer.parseInt throws NumberFormatException if the entity id is not an integer
            // string.
            work_id = Integer.parseInt(workEntity.getId());

            BindInfo();
        }
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        // When the work came in the intent, BindInfo has already run and set its own picture
        // listener, so this line replaces it with onClick. Both open PicDetailActivity with the
        // same url.
        iv_workpic.setOnClickListener(this);
        tv_timesort.setOnClickListener(this);
        tv_hotsort.setOnClickListener(this);
        edit_entercontent.setOnClickListener(this);
        iv_usericon.setOnClickListener(this);
        bv_scrollview
                .setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

                    @Override
                    public void onScrollBottomListener(boolean isBottom) {
                        // Each time the bottom is reached, the next main-list page is requested in
                        // the current sort. State 1 makes loadcommnet advance currentPage, so
                        // further scrolling past the last page keeps raising it.
                        if (isBottom) {
                            loadcommnet(type, 0, 1);

                        }

                    }
                });
    }

    /**
     * Writes workEntity into the views, sets up the praise and favourite taps, and starts the
     * praise-chip, comment and per-account state requests. It runs when the work arrives and again
     * after each LoadDetail success, so each time its listeners are attached again and its
     * requests repeat.
     */
    private void BindInfo() {

        tv_title.setText(workEntity.getTitle());
        // Loads the author avatar cropped by GlideCircleTransform, showing the default icon while
        // loading and on failure; DiskCacheStrategy.ALL keeps both the source and the transformed
        // copy.
        Glide.with(ctx).load(workEntity.getHeader()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon)
             .transform(new GlideCircleTransform(ctx))
             .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_usericon);
        tv_author.setText(workEntity.getNickname());
        // formatDate5 formats the raw create_time string. The author suffix is added only when
        // author is not null, not empty and not the text "null".
        String creatime="发表于 "+DateUtils.formatDate5(workEntity.getCreate_time());
        if(workEntity.getAuthor() != null && !workEntity.getAuthor().equals("") && !workEntity.getAuthor().equals("null") ){
            creatime=creatime+"  作者："+workEntity.getAuthor();
        }
        tv_createtime.setText(creatime);
        /**
         *设置workPic的拉伸比例
         */
        iv_workpic.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Loads the bitmap at full size so that its real proportions are known, then sizes the
        // view to the screen width and a matching height.
        Glide.with(ctx).load(workEntity.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int bitmap_width = resource.getWidth();
                int bitmap_height = resource.getHeight();
                // Keeps the aspect ratio at screen width: on a 1080-pixel screen, an 800x600
                // bitmap gives 1080*600/800 = 810. Integer division truncates, and a bitmap of
                // zero width would divide by zero.
                int height=ScreenUtils.getScreenWidth()*bitmap_height/bitmap_width;
                ViewGroup.LayoutParams para = iv_workpic.getLayoutParams();
                para.height = height;
                para.width = ScreenUtils.getScreenWidth();
                iv_workpic.setImageBitmap(resource);
            }
        });
        // Does the same as the iv_workpic case in onClick: it opens PicDetailActivity at position
        // 0 with the work's url.
        iv_workpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            
                if (workEntity == null) {
                    return;
                }
                startActivity(new Intent(WorkDetailActivity.this, PicDetailActivity.class).putExtra("position", 0)
                                                                                          .putExtra("mImgUrls",
                                                                                                  workEntity.getUrl()));
            }
        });
        tv_desc.setText(workEntity.getDescription());
        // The counts are strings from the server and are shown unchanged; the praise chips are
        // filled by loadPrise, not from these fields.
        tv_zancount.setText(workEntity.getPraises());
        tv_favcount.setText(workEntity.getFavs());
        tv_commentcount.setText(workEntity.getComments());
        // Heading for the main list: the work's comment count placed after a label.
        tv_commentlistcount.setText("全部（"+workEntity.getComments()+"）");
        // Uses the same not-null, not-empty, not-"null" test as author. When the test fails,
        // ll_location keeps whatever visibility it already had.
        if(workEntity.getLocation() != null && !workEntity.getLocation().equals("") && !workEntity.getLocation().equals("null") ){
            tv_location.setText(workEntity.getLocation());
            ll_location.setVisibility(View.VISIBLE);
        }
        // Prefills the comment box with @ and the author's nickname; tapping it opens CommentUtil
        // rather than sending this text.
        edit_entercontent.setText("@" + workEntity.getNickname());
        // Without an account, shows the login prompt, whose button starts LoginActivity with
        // request 1; onActivityResult then rereads the account and reloads the work. With an
        // account, only iszan false opens the picker.
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if(!iszan){
                    loadpraise();
                }

            }
        });
        // Same login gate as ll_zan; otherwise the current isfav picks the request. Until IsFav
        // has answered, isfav still holds its initial true, so a tap in that window takes unFav.
        ll_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if(!isfav){
                    Fav();
                }else{
                    unFav();
                }
            }
        });
        // The praise chips load for every viewer, and their reply starts the comment lists. The
        // per-account praise and favourite states need an account, so they load only when one
        // exists.
        loadPrise();
        if(account != null){
            IsZan();
            IsFav();
        }
    }

    /**
     * Removes the work from the account's favourites and needs a non-null account, which ll_fav
     * checks first. The HUD closes in onError and onAfter, and onLoginAgainSuccess repeats the
     * same request. Success sets isfav to false and reloads the screen through LoadDetail, whose
     * BindInfo run asks IsFav again for the icon.
     */
    private void unFav() {
        showProgressHUD("正在提交……");
        new GoodsService().submitUnFav(work_id, account.getMobile(), account.getNickname(),
                new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        unFav();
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

                            JSONObject object = new JSONObject(s);
                            // Any other code shows the server's data text; a reply that is not
                            // JSON lands in the catch, which plays the error sound.
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity())
                                        .playPublishSound();
                                isfav=false;
                                LoadDetail();
                            } else {
                                ToastUtils.show(ctx, object.optString("data"));
                            }

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity())
                                    .playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                                    .getString(R.string.dataerr));
                        }

                    }
                });

    }

    /**
     * Adds the work to the account's favourites, mirroring unFav with the same HUD handling and
     * retry. Success sets isfav to true before LoadDetail refreshes everything. It needs a
     * non-null account, which ll_fav checks first.
     */
    private void Fav() {
        showProgressHUD("正在提交……");
        new GoodsService().submitFav(work_id, account.getMobile(), account.getNickname(),
                new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        Fav();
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

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity())
                                        .playPublishSound();
                                isfav=true;
                              LoadDetail();
                            } else {
                                ToastUtils.show(ctx, object.optString("data"));
                            }

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity())
                                    .playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                                    .getString(R.string.dataerr));
                        }

                    }
                });

    }

    /**
     * Fetches the selectable praise words, a request not tied to this work, and shows them in
     * IcGridChooseDialog; the chosen words go to Zan. An empty array opens no dialog, so the tap
     * ends without a message once the HUD closes.
     */
    private void loadpraise() {
        showProgressHUD("正在加载……");
        new GoodsService().getPriseList(new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                loadpraise();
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

                    JSONObject object = new JSONObject(s);
                    if ("000".equals(object.optString("code"))) {
                     String data=object.optString("data");
                        JSONArray array = new JSONArray(data);
                        if (array.length() > 0) {
                          // Each option keeps only its "praise" text, stored as a ProvinceEntity
                          // name so the grid dialog can show it.
                          praiseList= new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                ProvinceEntity entity=new ProvinceEntity();
                                entity.setName(jsonObject.optString("praise"));
                                praiseList.add(entity);
                            }
                            // The first option is passed as the dialog's initial selection; the
                            // list cannot be empty here because of the length check above.
                            IcGridChooseDialog dialog=new IcGridChooseDialog(ctx, R.style.CustomDialog,praiseList,praiseList.get(0).getName());
                            dialog.setTitle("怎么赞？可选3个。");
                            dialog.setOnSelListener(new IcGridChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(List<ProvinceEntity> chargeEntity) {
                                    // A null or empty selection is not submitted and shows a
                                    // prompt instead.
                                    if(chargeEntity != null && chargeEntity.size() >0){
                                      Zan(chargeEntity);

                                    }else{
                                        ToastUtils.show(ctx,"请选择点赞内容!");
                                    }

                                }
                            });
                            dialog.show();

                        }

                    } else {
                        ToastUtils.show(ctx, object.optString("data"));
                    }

                } catch (JSONException ex) {
                    PlaySoundUtil.getInstance(getActivity())
                            .playErrSound();
                    ToastUtils.show(ctx, ctx.getResources()
                                            .getString(R.string.dataerr));
                }

            }
        });
    }

    /**
     * Submits the chosen praise words for this work as one comma-joined string. On success it sets
     * iszan to true, reloads the work, and calls loadPrise so the chips show the new words.
     */
    private void Zan(final List<ProvinceEntity> chargeEntity) {
        String likname="";
        for (ProvinceEntity entity : chargeEntity) {
            // Each name is followed by a comma, and the next step trims the last one: ["A","B"]
            // gives "A,B," and then "A,B". An empty list leaves an empty string.
            likname += entity.getName()+",";
        }
        if(likname.endsWith(",")){
            likname = likname.substring(0,likname.length()-1);
        }
        showProgressHUD("提交点赞……");
        new GoodsService().submitZan(work_id, account.getMobile(), account.getNickname(),
                likname, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
            
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();Zan(chargeEntity);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        // In this callback the HUD is closed only here; onAfter and onError do not
                        // close it.
                        closeProgressHUD();
                        LogUtils.e(s);
                        try {

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity())
                                        .playPublishSound();
                                iszan=true;
                                LoadDetail();
                                loadPrise();
                            } else {
                                // Unlike optString, getString throws when "data" is missing, which
                                // sends the reply to the catch with the error sound.
                                ToastUtils.show(ctx, object.getString("data"));
                            }

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity())
                                    .playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                            .getString(R.string.dataerr));
                        }
                    }
                });

    }

    /**
     * Asks the server for this account's praise state on the work and sets iszan and iv_zan to
     * match. It needs a non-null account, and BindInfo calls it only when one exists.
     */
    private void IsZan() {

        new GoodsService().getIsZan(work_id, account.getMobile(), account.getNickname(),
                new ICStringCallback(ctx) {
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
                    public void onResponse(String s) {
                        super.onResponse(s);
                        closeProgressHUD();
                        LogUtils.e(s);
                        try {

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                // A "000" reply means not praised: iszan becomes false and the
                                // normal icon shows, which lets ll_zan open the picker. Any other
                                // code sets iszan to true and shows the pressed icon, which blocks
                                // the picker.
                                iszan=false;
                                iv_zan.setImageResource(R.mipmap.zan_normal);
                            } else {
                                iszan=true;
                                iv_zan.setImageResource(R.mipmap.zan_pressed);
                            }

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                    .getString(R.string.dataerr));
                        }

                    }
                });

    }
    /**
     * Follows the same pattern as IsZan, for the favourite state; it also needs a non-null
     * account.
     */
    private void IsFav() {

        new GoodsService().getIsFav(work_id, account.getMobile(), account.getNickname(),
                new ICStringCallback(ctx) {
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
                    public void onResponse(String s) {
                        super.onResponse(s);
                        closeProgressHUD();
                        LogUtils.e(s);
                        try {

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                // "000" gives isfav false and fav_normal, so the next ll_fav tap
                                // calls Fav. Any other code gives isfav true and fav_pressed, so
                                // the next tap calls unFav.
                                isfav=false;
                                iv_fav.setImageResource(R.mipmap.fav_normal);
                            } else {
                                isfav=true;
                                iv_fav.setImageResource(R.mipmap.fav_pressed);
                            }

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                    .getString(R.string.dataerr));
                        }

                    }
                });

    }

    /**
     * Fetches the work by work_id, rebuilds workEntity from the reply and calls BindInfo. It is
     * the first load when no work is passed in, and the reload after each successful favourite,
     * unfavourite or praise and after a login or edit result. With work_id 0 from a missing extra
     * the request still goes out; a non-"000" reply only shows the server text and leaves
     * workEntity as it was.
     */
    private void LoadDetail() {
        showProgressHUD("正在加载……");
        new GoodsService().getWorkDetail(work_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                LoadDetail();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try {

                    JSONObject object = new JSONObject(s);
                    if ("000".equals(object.optString("code"))) {
                        String data=object.optString("data");
                        // The "data" field holds the work as a JSON object in string form, so it
                        // is parsed a second time.
                        JSONObject jo = new JSONObject(data);
                        // A new object replaces the old one instead of updating it. Every field is
                        // read with optString, so a missing key becomes an empty string.
                        workEntity=new WorkEntity();
                        workEntity.setId(jo.optString("id"));
                        workEntity.setMember_id(jo.optString("member_id"));
                        workEntity.setNickname(jo.optString("nickname"));
                        workEntity.setHeader(jo.optString("header"));
                        workEntity.setUrl(jo.optString("url"));
                        workEntity.setTitle(jo.optString("title"));
                        workEntity.setDescription(jo.optString("description"));
                        workEntity.setAuthor(jo.optString("author"));
                        workEntity.setAlbum_id(jo.optString("album_id"));
                        workEntity.setViews(jo.optString("views"));
                        workEntity.setComments(jo.optString("comments"));
                        workEntity.setLikes(jo.optString("likes"));
                        workEntity.setFavs(jo.optString("favs"));
                        workEntity.setPraises(jo.optString("praises"));
                        workEntity.setTags(jo.optString("tags"));
                        workEntity.setTop(jo.optString("top"));
                        workEntity.setTop_time(jo.optString("top_time"));
                        workEntity.setIs_public(jo.optString("is_public"));
                        workEntity.setStatus(jo.optString("status"));
                        workEntity.setIs_verified(jo.optString("is_verified"));
                        workEntity.setGroup_id(jo.optString("group_id"));
                        workEntity.setCreate_time(jo.optString("create_time"));
                        workEntity.setLocation(jo.optString("location"));
                        workEntity.setWork_create_date(jo.optString("work_create_date"));
                        // BindInfo then refreshes the views, the listeners and the dependent
                        // requests from the new entity.
                        BindInfo();

                    } else {
                        ToastUtils.show(ctx, object.optString("data"));
                    }

                } catch (JSONException ex) {
                    PlaySoundUtil.getInstance(getActivity())
                            .playErrSound();
                    ToastUtils.show(ctx, ctx.getResources()
                            .getString(R.string.dataerr));
                }

            }
        });
    }

    /**
     * Loads the praise words given to this work, with their counts, and shows at most three as
     * chips in ll_praise; each chip opens CommentDetailActivity with the full list. Once the reply
     * parses, it starts the comment chain with the featured list sorted by comments, whatever the
     * code. It reads workEntity.getId(), so it must run after workEntity is set.
     */
    private void loadPrise() {
        new GoodsService().getPriseList(workEntity.getId(),new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                loadPrise();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                closeProgressHUD();
                LogUtils.e(s);
                try {

                    JSONObject object = new JSONObject(s);
                    String data;
                    JSONArray array;
                    if ("000".equals(object.optString("code"))) {
                        data=object.optString("data");
                         array = new JSONArray(data);
                        if (array.length() > 0) {

                            // Entries keep the server's order. pcount is read with optInt, so a
                            // missing or non-numeric count becomes 0.
                            final List<PriseEntity> priseEntityList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                PriseEntity entity = new PriseEntity();
                                entity.setPcount(jsonObject.optInt("pcount"));
                                entity.setPraise(jsonObject.optString("praise"));
                             priseEntityList.add(entity);
                            }
                            LinearLayout layout=new LinearLayout(WorkDetailActivity.this);
                            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity= Gravity.CENTER;
                            layout.setLayoutParams(layoutParams);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            // Chip backgrounds take these three in turn by index; with at most
                            // three chips, each chip gets a different one.
                            int[] bgs={R.drawable.pin_round_bg,R.drawable.blue_round_bg,R.drawable.gree_round_bg};
                            LinearLayout.LayoutParams layoutParams_dot=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity= Gravity.CENTER;
                            layoutParams_dot.setMargins(20,0,20,0);

                            // Limits the row to three chips: 5 entries give chips 0, 1 and 2,
                            // while 2 entries give two chips. The click handler still passes every
                            // entry.
                            for(int i=0;i<(priseEntityList.size()>3?3:priseEntityList.size());i++){
                                View view= getLayoutInflater().inflate(R.layout.prise_item, null);
                                LinearLayout ll_parent= (LinearLayout) view.findViewById(R.id.ll_parent);
                         final TextView tv_prise= (TextView) view.findViewById(R.id.tv_prize);
                                ll_parent.setBackgroundResource(bgs[i%3]);
                                tv_prise.setText(" "+priseEntityList.get(i).getPraise()+" ");
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle =new Bundle();
                                        // The whole list becomes the only element of
                                        // listArrayList, so the receiver gets a one-item list that
                                        // holds the list.
                                        ArrayList listArrayList = new ArrayList();
                                        listArrayList.add(priseEntityList);
                                        bundle.putParcelableArrayList("priseEntityList",listArrayList);
                                        bundle.putString("work_id",workEntity.getId());
                                        startActivity(new Intent(WorkDetailActivity.this, CommentDetailActivity.class)
                                                .putExtra("list", bundle));
                                    }
                                });
                                layout.addView(view,layoutParams_dot);

                            }
                            // Clearing first keeps chips from piling up across repeated loadPrise
                            // runs. An empty array skips this block, so chips from an earlier load
                            // stay.
                            ll_praise.removeAllViews();
                            ll_praise.addView(layout,layoutParams_dot);
                            findViewById(R.id.main).requestFocus();
                        }


                    } else {
                        ToastUtils.show(ctx, object.optString("data"));
                    }
                    // Runs for both success and failure codes once the reply parses. The featured
                    // reply in loadcommnet then loads the main list, so one loadPrise leads to two
                    // comment requests.
                    loadcommnet("comments", 1, 0);
                } catch (JSONException ex) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources()
                            .getString(R.string.dataerr));
                }

            }
        });
    }

    /**
     * Praises a single comment and updates that entity and its icon in place, without reloading
     * the list. The adapter calls it only when an account exists and the comment's is_like is "0".
     */
    private void commentZan(final CommentEntity id,final ImageView iv_zan,final CommentAdapter commentAdapter) {
        showProgressHUD("提交点赞……");
        new GoodsService().submitCommentZan(work_id, account.getMobile(), account.getNickname(),
                id.getId(), new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);

                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        commentZan(id,iv_zan,commentAdapter);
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

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                              // Marks the comment as liked and adds one to its like count in
                              // place: likes "4" becomes "5". The count must be an integer string
                              // for parseInt.
                              id.setIs_like("1");
                                id.setLikes(""+(Integer.parseInt(id.getLikes())+1));
                                iv_zan.setImageResource(R.mipmap.button_praise_b_ok);
                                commentAdapter.notifyDataSetChanged();
                            }
                            // The server's data text is shown for success and failure alike;
                            // getString throws when it is missing, which goes to the catch.
                            ToastUtils.show(ctx, object.getString("data"));

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                    .getString(R.string.dataerr));
                        }

                    }
                });
    }

    /**
     * Sends a comment on the work, or a reply when id is the comment being answered; without id,
     * "0" is sent as the parent. A reply that comes with an adapter updates that comment's reply
     * count in place. A top-level comment, posted with both id and adapter null, reloads both
     * comment lists instead.
     */
    private void PostComment(final String comment,final CommentEntity id,final CommentAdapter commentAdapter) {
        showProgressHUD("提交评论……");
        new GoodsService().submitComment(work_id, account.getMobile(), account.getNickname(),
                id != null ? id.getId() : "0", comment, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
            
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        PostComment(comment,id,commentAdapter);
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

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                                if (id != null) {
                                    List<CommentEntity> entityS= DatabaseManager.getInstance()
                                            .getQueryByWhere(CommentEntity.class, "id",
                                                    new String[]{id.getId()});
                                    // Stores the answered comment in the local database once,
                                    // keyed by its id; later replies to it find the row and skip
                                    // the insert.
                                    if(entityS.size() <= 0){
                                        DatabaseManager.getInstance().insert(id);
                                    }
                                 // The parent's reply count goes up by one, for example from "2"
                                 // to "3"; the adapter refresh below shows the new count.
                                 id.setComments(""+(Integer.parseInt(id.getComments())+1));
                                }

                                if (commentAdapter != null) {
                                    commentAdapter.notifyDataSetChanged();
                                } else {
                                    // Top-level path: first the main list's page 1 by create_time,
                                    // then the featured list, whose reply loads the main list's
                                    // page 1 again in the current type.
                                    loadcommnet("create_time", 0,0);
                                    loadcommnet("comments", 1, 0);
                                }


                            }
                            ToastUtils.show(ctx, object.getString("data"));

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                    .getString(R.string.dataerr));
                        }
                    }
                });

    }

    /**
     * sort is "create_time" or "comments"; top is 1 for the featured list and 0 for the paged main
     * list; state 0 restarts at page 1 and any other value loads the next page. With top == 1 the
     * request always asks for the first page, and the success path then chains a fresh main-list
     * load.
     */
    private void loadcommnet(final String sort, final int top, final int state) {
        // Without a work there is no id to query, so the call does nothing; the scroll listener
        // can fire before LoadDetail answers.
        if (workEntity == null) {
            return;
        }
        // Without an account the request still goes out, with an empty mobile and nickname.
        String mobile   = "";
        String nickname = "";
        if (account != null) {
            mobile = account.getMobile();
            nickname = account.getNickname();
        }

        // Only main-list loads touch the footer; they show the loading text until a successful
        // reply replaces it.
        if (top == 0) {
            loadMoreButton.setText("正在加载……");
        }
        // Only the main list pages. State 0 sets page 1 and any other state moves forward before
        // the request: after pages 1 and 2, a scroll to the bottom asks for page 3. The counter is
        // not moved back when the reply is empty or fails.
        if (top == 0) {
            if (state == 0) {
                currentPage = 1;
            } else {
                currentPage++;
            }
        }

        // The featured list always asks for page 1 and leaves currentPage untouched.
        new GoodsService().getCommentList(nickname, mobile, sort, top, workEntity.getId(),
                top == 1 ? 1 : currentPage, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        loadcommnet(sort, top, state);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e(s);
                        try {

                            JSONObject obj = new JSONObject(s);
                            String data;
                            if ("000".equals(obj.optString("code"))) {
                                data = obj.optString("data");
                                // A fresh main-list load clears the gathered comments only once a
                                // "000" reply arrives, so a failed reload keeps the old list.
                                if (state == 0 && top == 0) {
                                    commentList.removeAll(commentList);
                                }
                                JSONArray array = new JSONArray(data);
                                if (array.length() > 0) {
                                    final List<CommentEntity> entityList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        CommentEntity entity = new CommentEntity();
                                        entity.setId(jsonObject.optString("id"));
                                        entity.setMember_id(jsonObject.optString("member_id"));
                                        entity.setNickname(jsonObject.optString("nickname"));
                                        entity.setHeader(jsonObject.optString("header"));
                                        entity.setPid(jsonObject.optString("pid"));
                                        entity.setWork_id(jsonObject.optString("work_id"));
                                        entity.setIs_like(jsonObject.optString("is_like"));
                                        entity.setContent(jsonObject.optString("content"));
                                        entity.setCreate_time(jsonObject.optString("create_time"));
                                        entity.setStatus(jsonObject.optString("status"));
                                        entity.setTop(jsonObject.optString("top"));
                                        entity.setComments(jsonObject.optString("comments"));
                                        
                                        entity.setIs_verified(jsonObject.optString("is_verified"));
                                        entity.setLikes(jsonObject.optString("likes"));
                                        // Replies are nested under comment_second as an array in
                                        // string form. If that key is missing, optString yields an
                                        // empty string and new JSONArray throws, which sends the
                                        // whole page to the catch.
                                        String comment_second = jsonObject.optString("comment_second");
                                        List<CommentEntity> entityList_second = new ArrayList<>();
                                        JSONArray array_second = new JSONArray(comment_second);
                                        if (array_second.length() > 0) {
                                            for (int j = 0; j < array_second.length(); j++) {
                                                JSONObject jsonObject_second =
                                                        array_second.getJSONObject(j);
                                                CommentEntity entity_second = new CommentEntity();
                                                entity_second
                                                        .setId(jsonObject_second.optString("id"));
                                                entity_second.setMember_id(jsonObject_second
                                                        .optString("member_id"));
                                                entity_second.setNickname(jsonObject_second
                                                        .optString("nickname"));
                                                entity_second
                                                        .setHeader(jsonObject_second.optString("header"));
                                                entity_second.setPid(jsonObject_second.optString("pid"));
                                                entity_second.setWork_id(jsonObject_second
                                                        .optString("work_id"));
                                                entity_second.setIs_like(jsonObject_second
                                                        .optString("is_like"));
                                                entity_second
                                                        .setContent(jsonObject_second.optString("content"));
                                                entity_second.setCreate_time(jsonObject_second
                                                        .optString("create_time"));
                                                entity_second
                                                        .setStatus(jsonObject_second.optString("status"));
                                                entity_second.setTop(jsonObject_second.optString("top"));
                                                entity_second.setComments(jsonObject_second
                                                        .optString("comments"));
                                                entity_second.setIs_verified(jsonObject_second
                                                        .optString("is_verified"));
                                                entity_second.setLikes(jsonObject_second
                                                        .optString("likes"));
                                                entityList_second.add(entity_second);
                                            }
                                            // comment_second is set only when the comment has
                                            // replies and is left unset otherwise.
                                            if (entityList_second.size() > 0) {
                                                entity.setComment_second(entityList_second);
                                            }
                                        }
                                        entityList.add(entity);
                                    }
                                    // Main-list pages are appended to commentList; the featured
                                    // list never touches it and uses only this reply's entities.
                                    if (top == 0) {
                                        commentList.addAll(entityList);
                                    }
                                    // Each reply creates a new adapter. For the main list it wraps
                                    // the shared commentList, so it shows every page loaded so
                                    // far.
                                    final CommentAdapter commentAdapter =
                                            new CommentAdapter(ctx,
                                                    top == 0 ? commentList : entityList, false,true);
                                    commentAdapter.setOnZanClickListener(new CommentAdapter.OnZanClickListener() {
                                        @Override
                                        public void OnZan(final CommentEntity id, final ImageView iv_zan,final TextView tv_zancount) {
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
                                            // Only a comment whose is_like is "0" is sent to
                                            // commentZan; any other value ignores the tap.
                                            if (id.getIs_like().equals("0")) {
                                                commentZan(id,iv_zan,commentAdapter);
                                            }
                                        }
                                    });
                                    commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                                        @Override
                                        public void OnComment(final CommentEntity id) {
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
                                            // Opens the comment popup for this comment; sending
                                            // passes it as the parent, together with this adapter,
                                            // so the reply count updates in place.
                                            final CommentUtil commentUtil = new CommentUtil(
                                                    WorkDetailActivity.this, id);
                                            commentUtil
                                                    .setSendListener(new CommentUtil.OnSendClickListener() {
                                                        @Override
                                                        public void onSend(String comment) {
                                                            // Only the empty string is refused, with a prompt,
                                                            // and the popup then stays open; any other text
                                                            // closes the popup and is posted.
                                                            if (comment.equals("")) {
                                                                ToastUtils.show(ctx, "请输入评论内容！");
                                                                return;
                                                            }
                                                            commentUtil.dismiss();
                                                            PostComment(comment, id,commentAdapter);
                                                        }
                                                    });
                                            commentUtil.ShowComment();
                                            commentUtil.showAtLocation(
                                                    findViewById(R.id.main),
                                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        }
                                    });
                                    // Tapping a comment opens MoreCommentActivity with that entity
                                    // and the work id.
                                    commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
                                        @Override
                                        public void OnItemClick(CommentEntity id) {
                                            startActivity(new Intent(WorkDetailActivity.this,
                                                    MoreCommentActivity.class).putExtra(
                                                    "commentEntity", id)
                                                                              .putExtra("work_id",
                                                                                      workEntity.getId()));
                                        }
                                    });
                                    // Avatar taps open UserSpaceActivity by the comment author's
                                    // nickname; the mobile extra is a fixed literal, not the
                                    // author's own.
                                    commentAdapter.setOnIconClickListener(new CommentAdapter.OnCommentClickListener() {
                                        @Override
                                        public void OnComment(CommentEntity id) {
                                            startActivity(new Intent(WorkDetailActivity.this,
                                                    UserSpaceActivity.class).putExtra(
                                                    "nickname", id.getNickname())
                                                                            .putExtra(
                                                                                    "mobile",
                                                                                    "123"));
                                        }
                                    });
                                    // Featured: shows the section with a count taken from this
                                    // reply's size. Main: attaches the adapter and sets the footer
                                    // to the end-of-list text, as the empty-page branch below also
                                    // does.
                                    if (top == 1) {
                                        ll_top.setVisibility(View.VISIBLE);
                                        lv_top.setAdapter(commentAdapter);
                                        tv_jccount.setText("精彩点评（"+entityList.size()+"）");
                                    } else {
                                        lv_comment.setAdapter(commentAdapter);
                                        loadMoreButton.setText(getResources().getString(R.string.hadbottom));
                                    }

                                } else {
                                    // An empty featured reply hides the section again; an empty
                                    // main page only changes the footer text.
                                    if (top == 1) {
                                        ll_top.setVisibility(View.GONE);
                                    }else{
                                        loadMoreButton.setText(getResources().getString(R.string.hadbottom));
                                    }
                                }
                            } else {
                                ToastUtils.show(ctx, obj.optString("data"));
                            }
                            // The first reply that arrives while currentPage is 1 scrolls back to
                            // the top and moves focus to the root view; isfirst stays false after
                            // that.
                            if(currentPage == 1 && isfirst){
                                isfirst = false;
                                bv_scrollview.scrollTo(0,0);
                                findViewById(R.id.main).requestFocus();
                            }
                            // The featured load runs first and then triggers the first main-list
                            // page in the chosen sort. A non-"000" featured reply also continues the chain.
                            if (top == 1) {
                                loadcommnet(type, 0,0);
                            }
                        } catch (JSONException ex) {
                            // Malformed JSON anywhere, nested replies included, also skips the
                            // chain call above.
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                    .getString(R.string.dataerr));
                        }
                    }
                });
    }
    /**
     * Sends a report about the work. The HUD closes in onError and onAfter, and the server's data
     * text is shown whatever the code. The iv_more dialog calls it only with an account and a
     * trimmed, non-empty text of at most 100 characters.
     */
    private void report(final String content) {
        showProgressHUD("正在提交……");
    
        new GoodsService().submitReport(work_id,account.getMobile(),account.getNickname(),
                content, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        report(content);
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

                            JSONObject object = new JSONObject(s);
                            // getString throws when "code" is missing, which goes to the catch
                            // instead of the toast below.
                            if (object.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(getActivity())
                                        .playPublishSound();
                            }
                            ToastUtils.show(ctx, object.optString("data"));

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity())
                                    .playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                                    .getString(R.string.dataerr));
                        }

                    }
                });
    }
    /**
     * Deletes the work. The HUD closes in onError and onAfter, and the login retry calls delWork
     * again.
     */
    private void delWork() {
        showProgressHUD("正在提交……");
        new GoodsService().delWork(work_id,account.getMobile(),account.getNickname(),
                new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        delWork();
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

                            JSONObject object = new JSONObject(s);
                            if ("000".equals(object.optString("code"))) {
                                PlaySoundUtil.getInstance(getActivity())
                                        .playPublishSound();
                                // A caller that started this screen for a result sees RESULT_OK;
                                // the toast below still runs after the finish call.
                                setResult(RESULT_OK);
                                AppManager.getAppManager().finishActivity(WorkDetailActivity.this);
                            }
                            ToastUtils.show(ctx, object.optString("data"));

                        } catch (JSONException ex) {
                            PlaySoundUtil.getInstance(getActivity())
                                    .playErrSound();
                            ToastUtils.show(ctx, ctx.getResources()
                                                    .getString(R.string.dataerr));
                        }

                    }
                });
    }

    /**
     * Dispatches taps by view id; several cases return early while workEntity is still null, which
     * covers taps made before LoadDetail answers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_comment:
                // Scrolls the outer scroll view to the main list's top offset within its parent.
                bv_scrollview.scrollTo(0,lv_comment.getTop());
                break;
            case R.id.iv_share:
                if (workEntity == null) {
                    return;
                }
                ShareDialog dialog=new ShareDialog.Builder(this).setWorkEntity(workEntity).setAccount(account).create();
                dialog.show();
                break;
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_usericon:
                if (workEntity == null) {
                    return;
                }
                if (account != null) {
                    // A tap on the viewer's own avatar, where member_id equals the account id,
                    // does nothing. In every other case the author's space opens by nickname with
                    // the same fixed mobile extra, with or without an account.
                    if (workEntity.getMember_id().equals(account.getId())) {
                        return;
                    }
                    startActivity(new Intent(WorkDetailActivity.this, UserSpaceActivity.class).putExtra(
                            "mobile", "123").putExtra(
                            "nickname", workEntity.getNickname()));
                } else {
                    startActivity(new Intent(WorkDetailActivity.this, UserSpaceActivity.class).putExtra(
                            "mobile", "123").putExtra(
                            "nickname", workEntity.getNickname()));
                }


                break;
            case R.id.edit_entercontent:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                    return;
                }
                // Opens the popup for a top-level comment on the work; PostComment gets a null
                // parent and a null adapter, which makes it reload both lists.
                final CommentUtil commentUtil = new CommentUtil(WorkDetailActivity.this, workEntity);
                commentUtil.setSendListener(new CommentUtil.OnSendClickListener() {
                    @Override
                    public void onSend(String comment) {
                        if (comment.equals("")) {
                            ToastUtils.show(ctx, "请输入评论内容！");
                            return;
                        }
                        commentUtil.dismiss();
                        PostComment(comment,null,null);
                    }
                });
                commentUtil.ShowComment();
                commentUtil.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_workpic:
                if (workEntity == null) {
                    return;
                }
                startActivity(new Intent(WorkDetailActivity.this, PicDetailActivity.class).putExtra(
                        "position", 0).putExtra("mImgUrls", workEntity.getUrl()));
                break;
            case R.id.iv_more:
                if (workEntity == null) {
                    return;
                }
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class), 1);
                        }
                    });
                    return;
                }if(workEntity.getMember_id().equals(account.getId())){
                final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getUserSelf(),R.color.white);
                menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                startActivityForResult(new Intent(WorkDetailActivity.this, EditWorkActivity.class).putExtra("work",workEntity),1);
                                break;
                            case 1:
                                delWork();
                                break;
                        }
                        menuPopwindow.dismiss();
                    }
                });
            }else{
                    // An association whose admin1 equals the account id gives the same edit and
                    // delete menu as the owner's. account.getId() must be an integer string for
                    // parseInt.
                    if(associtionEntity != null && associtionEntity.getAdmin1() == Integer.parseInt(account.getId()) ){
                        final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getUserSelf(),R.color.white);
                        menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position){
                                    case 0:
                                        startActivityForResult(new Intent(WorkDetailActivity.this, EditWorkActivity.class).putExtra("work",workEntity),1);
                                        break;
                                    case 1:
                                        delWork();
                                        break;
                                }
                                menuPopwindow.dismiss();
                            }
                        });
                    }else{
                        // Every other account gets the other-user menu, where position 0 opens the
                        // report dialog.
                        final MenuPopwindow menuPopwindow = new MenuPopwindow(this, Contast.getOtherUser(),R.color.white);
                        menuPopwindow.showPopupWindow(findViewById(R.id.iv_more));
                        menuPopwindow.setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position){
                                    case 0:
                                        final IcReportDialog icPropmtDialog = new IcReportDialog(ctx,R.style.CustomDialog);
                                        icPropmtDialog.setTitle("举报作品");
                                        icPropmtDialog.setMessageHint("请输入举报内容(100字内)，以便我们更快的处理。");
                                        icPropmtDialog.setArgs(new boolean[]{true,true});
                                        icPropmtDialog.setBtnNames(new String[]{"提交","取消"});
                                        icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The trimmed text must be non-empty and at most 100
                                                // characters; otherwise a prompt shows and the
                                                // dialog stays open.
                                                String content=icPropmtDialog.getInputContent().toString().trim();
                                                if(content.equals("")){
                                                    ToastUtils.show(ctx,"请输入您要举报的内容");
                                                    return;
                                                }
                                                if(content.length()>100){
                                                    ToastUtils.show(ctx,"您输入的内容过长……");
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
                break;
            // The sort tabs store the new type, swap the highlight and reload page 1 of the main
            // list; the featured list keeps its own comments sort.
            case R.id.tv_timesort:
                type="create_time";
                tv_timesort.setBackgroundResource(R.drawable.gray_bg);
                tv_hotsort.setBackgroundResource(R.color.transparent);
                loadcommnet("create_time", 0,0);
                break;
            case R.id.tv_hotsort:
                type="comments";
                tv_hotsort.setBackgroundResource(R.drawable.gray_bg);
                tv_timesort.setBackgroundResource(R.color.transparent);
                loadcommnet("comments", 0,0);
                break;
        }
    }
    /**
     * Set to false once, so only the first page-1 comment reply scrolls back to the top.
     */
    boolean isfirst=true;

    /**
     * Request 1 is used by both the login prompt and EditWorkActivity. A RESULT_OK from either
     * rereads the stored account and reloads the work, which runs IsZan and IsFav again for that
     * account.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // If no account row exists, account keeps its previous value.
            if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            }
            LoadDetail();
        }
    }
}
