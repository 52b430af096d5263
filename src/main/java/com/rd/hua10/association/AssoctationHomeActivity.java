/*
 * Shows one association's home page: a header with background, logo, name, brief, counts and the
 * user's role, above a tab pager of fragments that each get the association entity. onCreate reads
 * the logged-in account from the local database and the entity from the launching intent.
 * loadDetail then fetches fresh details from AssoctionService and copies them into that same
 * entity. It calls BindView, which redraws the header and rebuilds the tabs. A successful quit, an
 * OK result from the edit screen and the "updatesignalassocation" broadcast each call loadDetail
 * again. Two MagicIndicator strips follow one ViewPager, and the second appears as a pinned copy
 * once the first scrolls to the top.
 */
package com.rd.hua10.association;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.base.NoTitleBaseActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.GoodsTypeModel;
import com.rd.hua10.fragment.WorkListFragment;
import com.rd.hua10.fragment.association.MemberFragment;
import com.rd.hua10.fragment.association.NoticeFragment;
import com.rd.hua10.fragment.association.TopicListFragment;
import com.rd.hua10.fragment.association.album.AssocationAlbumListFragment;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ColorFlipPagerTitleView;
import com.rd.hua10.view.IcOnlyInputDialog;
import com.rd.hua10.view.JudgeNestedScrollView;
import com.rd.hua10.view.ShapeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for back, edit, join and quit; onClick tells them apart by view
 * id.
 */
public class AssoctationHomeActivity extends NoTitleBaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate,
     * and they are null before that.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.iv_icon)
    ShapeImageView iv_icon;
    @Bind(R.id.iv_privateflag)
    ImageView iv_privateflag;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.iv_role)
    ImageView iv_role;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_membercount)
    TextView tv_membercount;
    @Bind(R.id.tv_postscount)
    TextView tv_postscount;
    @Bind(R.id.tv_workcount)
    TextView tv_workcount;
    @Bind(R.id.iv_edit)
    ImageView iv_edit;
    /**
     * Outer scroll container. BindView's scroll and page listeners switch its setNeedScroll flag
     * depending on which tab is showing.
     */
    @Bind(R.id.scrollView)
    JudgeNestedScrollView scrollView;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Pinned copy of the tab strip. The scroll listener shows it only while magicIndicator is
     * scrolled up to the top edge.
     */
    @Bind(R.id.magic_indicator_title)
    MagicIndicator magicIndicatorTitle;
    @Bind(R.id.view_pager)
    ViewPager mPager;
    @Bind(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @Bind(R.id.ll_top)
    LinearLayout ll_top;
    @Bind(R.id.line_top)
    LinearLayout line_top;
    @Bind(R.id.tv_quit)
    TextView tv_quit;
    @Bind(R.id.tv_join)
    TextView tv_join;

    /**
     * A negative pixel offset set in BindView. The pager height and the scroll listener's pin
     * threshold are both worked out from it.
     */
    int toolBarPositionY = 0;
    /**
     * Tab titles for both strips. The pager's fragment list is built from the same
     * Contast.assoctionType array, so the title count and the page count match.
     */
    private List<String> mDataList = Arrays.asList(Contast.assoctionType);
    private List<Fragment> fragments;
    /**
     * Current user, taken as the first Account row. Its string id is parsed to int wherever it is
     * compared with the admin ids.
     */
    Account account;
    /**
     * Created from the intent extra. loadDetail then overwrites its fields in place, so every
     * fragment handed this object shares the refreshed values.
     */
    AssocitionEntity associtionEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocition_home);
        // Binding has to follow setContentView, because the binder looks up the ids in the
        // now-inflated layout.
        ButterKnife.bind(this);
        // If the table holds several accounts, only the first is used. If it is empty, account
        // stays null.
        List<Account> accountUsers = DatabaseManager.getInstance().getQueryAll(Account.class);
        if (accountUsers.size() > 0) {
            account = accountUsers.get(0);
        }
        // The extra key is "assoction". This differs from the "assocation" key used for fragment
        // arguments and the "asso" key sent to the edit screen.
        associtionEntity = (AssocitionEntity) this.getIntent().getSerializableExtra("assoction");

        iv_back.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // Must come after account and associtionEntity are set, because the request sends both of
        // their ids.
        loadDetail();
        // Registered after the first load is requested, and unregistered in onDestroy.
        registerMessageReceiver();//注册广播接收者
    }

    /**
     * Reloads the details whenever a broadcast with action "updatesignalassocation" arrives while
     * the activity is registered.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("updatesignalassocation".equals(intent.getAction())) {
                loadDetail();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the exact instance stored by registerMessageReceiver, before the activity
        // itself is torn down.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }


    MessageReceiver messageReceiver;

    public void registerMessageReceiver() {
        // The instance is kept in a field so onDestroy can unregister the same receiver.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatesignalassocation");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Redraws everything from associtionEntity after each loadDetail. It also replaces the
     * fragment list and adapter and re-creates both tab strips each time, so a reload refreshes
     * the pages too.
     */
    private void BindView() {
        int width = ScreenUtils.getScreenWidth();
        if (associtionEntity.getBackground() != null && !associtionEntity.getBackground().equals("")) {
            // The background is sized to the full screen width at half that height. For example, a
            // width of 1080 loads a 1080 by 540 center-cropped image. A null or empty background
            // falls back to the bundled activity_bg image.
            Glide.with(ctx).load(associtionEntity.getBackground()).error(R.mipmap.album_default).placeholder(R.mipmap.album_default).dontAnimate().override(width, width / 2).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_bg);
        } else {
            Glide.with(ctx).load(R.mipmap.activity_bg).error(R.mipmap.album_default).placeholder(R.mipmap.album_default).dontAnimate().override(width, width / 2).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_bg);
        }
        // The logo is loaded as a bitmap, with activity_logo shown while loading and on error.
        Glide.with(ctx).load(associtionEntity.getFace()).asBitmap().error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
        iv_privateflag.setVisibility(associtionEntity.getIsPublic() == 0 ? View.VISIBLE : View.GONE);
        tv_name.setText(associtionEntity.getName());
        // Role badge: a match on admin1 shows the activity_found badge and the edit button. A
        // match on admin2 to admin5 shows the activity_adm badge without editing. Anyone else sees
        // neither. For example, with an account id of "57" and admin1 = 57, the edit button
        // appears.
        if ((associtionEntity.getAdmin1() == Integer.parseInt(account.getId()))) {
            iv_role.setVisibility(View.VISIBLE);
            iv_role.setImageResource(R.mipmap.activity_found);
            iv_edit.setVisibility(View.VISIBLE);
        } else if (associtionEntity.getAdmin2() == Integer.parseInt(account.getId()) || associtionEntity.getAdmin3() == Integer.parseInt(account.getId()) || associtionEntity.getAdmin4() == Integer.parseInt(account.getId()) || associtionEntity.getAdmin5() == Integer.parseInt(account.getId())) {
            iv_role.setVisibility(View.VISIBLE);
            iv_role.setImageResource(R.mipmap.activity_adm);
            iv_edit.setVisibility(View.GONE);
        } else {
            iv_role.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
        }
        // This check settles the final state of the private flag: isPublic 1 hides it, and every
        // other value shows it.
        if (associtionEntity.getIsPublic() == 1) {
            iv_privateflag.setVisibility(View.GONE);
        } else {
            iv_privateflag.setVisibility(View.VISIBLE);
        }
        tv_author.setText(associtionEntity.getBrief());
        // Prefixing "" turns the int into text. setText with a bare int would be read as a string
        // resource id.
        tv_membercount.setText("" + associtionEntity.getMembers());
        tv_postscount.setText("" + associtionEntity.getPosts());
        tv_workcount.setText("" + associtionEntity.getWorks());
        // A joinnum above 0 counts as already joined, so join is hidden. Quit is shown unless the
        // user is admin1. For example, joinnum 0 shows only join.
        if (associtionEntity.getJoinnum() > 0) {
            if(Integer.parseInt(account.getId())==associtionEntity.getAdmin1()){
                tv_quit.setVisibility(View.GONE);
            }else{
                tv_quit.setVisibility(View.VISIBLE);
            }
            tv_join.setVisibility(View.GONE);
        } else {
            tv_quit.setVisibility(View.GONE);
            tv_join.setVisibility(View.VISIBLE);
            tv_join.setOnClickListener(this);
        }

        // If dp2px returns 42 for 14dp, the offset is -42. Subtracting it below then adds 42 px to
        // the pager height.
        toolBarPositionY = -DensityUtils.dp2px(ctx, 14);
        ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
        // The pager height is the screen height minus the offset minus the tab strip height, plus
        // 1. For example, 1920 + 42 - 120 + 1 = 1843 px.
        layoutParams.height = ScreenUtils.getScreenHeightPx(this.getApplicationContext()) - toolBarPositionY - magicIndicator.getHeight() + 1;
        mPager.setLayoutParams(layoutParams);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] position = new int[2];
                magicIndicator.getLocationOnScreen(position);
                // The strip is treated as pinned once its top on screen is above offset plus its
                // own height. For example, with -42 + 120 = 78, a top at 60 shows the pinned copy
                // and turns line_top white.
                if (position[1] < toolBarPositionY + magicIndicator.getHeight()) {
                    magicIndicatorTitle.setVisibility(View.VISIBLE);
                    // Pages 0 and 3 keep setNeedScroll true while pinned. Every other page sets it
                    // false. The page listener below applies the same rule.
                    if (mPager.getCurrentItem() == 0 || mPager.getCurrentItem() == 3) {
                        scrollView.setNeedScroll(true);
                    } else {
                        scrollView.setNeedScroll(false);
                    }
                    line_top.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                } else {
                    line_top.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
                    magicIndicatorTitle.setVisibility(View.GONE);
                    scrollView.setNeedScroll(true);
                }
            }
        });
        // Index 0 to 3 get NoticeFragment, TopicListFragment, AssocationAlbumListFragment and
        // MemberFragment. Each gets the shared entity under "assocation".
        fragments = new ArrayList<>();
        for (int i = 0; i < Contast.assoctionType.length; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment;
            if (i == 0) {
                fragment = new NoticeFragment();
                bundle.putSerializable("assocation", associtionEntity);
                fragment.setArguments(bundle);
            } else if (i == 1) {
                fragment = new TopicListFragment();
                bundle.putSerializable("assocation", associtionEntity);
                fragment.setArguments(bundle);
            } else if (i == 2) {
                fragment = new AssocationAlbumListFragment();
                bundle.putSerializable("assocation", associtionEntity);
                fragment.setArguments(bundle);
            } else if (i == 3) {
                fragment = new MemberFragment();
                bundle.putSerializable("assocation", associtionEntity);
                fragment.setArguments(bundle);
            } else {
                // Any index past 3 becomes a WorkListFragment, built from the mall_goods_val of
                // the GoodsTypeModel at that same index in Contast.getHualan().
                fragment = WorkListFragment.newInstance(((GoodsTypeModel) Contast.getHualan().get(i)).getMall_goods_val());
            }
            fragments.add(fragment);
        }
        // Serves the fragments list built above. Titles come from Contast.assoctionType by
        // position.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Contast.assoctionType[position];
            }
        };
        // A reload keeps the page the user is on; only the first bind opens on the server's page.
        int page = mPager.getAdapter() == null ? associtionEntity.getShowindex() : mPager.getCurrentItem();
        mPager.setAdapter(mAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        mPager.setOffscreenPageLimit(4);
        // Both strips get fresh navigators and are bound to mPager after its new adapter is set.
        initMagicIndicator();
        initMagicIndicatorTitle();
        // The server's page must be a valid index, and ViewPager clamps any index that is out of
        // range.
        mPager.setCurrentItem(page);
        // Re-applies the scroll rule when the tab changes: pages 0 and 3 allow the outer scroll,
        // and the rest do not.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 || position == 3) {
                    scrollView.setNeedScroll(true);
                } else {
                    scrollView.setNeedScroll(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Requests the association's details for this user. A response with code "000" copies the data
     * into associtionEntity. Another code toasts the server's msg, and a parse failure plays the
     * error sound and toasts dataerr.
     */
    private void loadDetail() {
        new AssoctionService().loadDetail(associtionEntity.getId(), account.getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.show(ctx, "出错了");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // BindView runs from onAfter rather than onResponse. When the code is not "000",
                // it redraws with the entity's previous values.
                BindView();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject result = new JSONObject(response);
                    if ("000".equals(result.optString("code"))) {
                        // A missing "data" key throws JSONException, which the catch below
                        // handles.
                        String data = result.getString("data");
                        JSONObject mdata = new JSONObject(data);
                        // optInt and optString fall back to 0 and "" for missing keys. A missing
                        // admin id therefore becomes 0, and a missing background takes BindView's
                        // fallback image.
                        associtionEntity.setId(mdata.optInt("id"));
                        associtionEntity.setName(mdata.optString("name"));
                        associtionEntity.setAdmin1(mdata.optInt("admin1"));
                        associtionEntity.setAdmin2(mdata.optInt("admin2"));
                        associtionEntity.setAdmin3(mdata.optInt("admin3"));
                        associtionEntity.setAdmin4(mdata.optInt("admin4"));
                        associtionEntity.setAdmin5(mdata.optInt("admin5"));
                        associtionEntity.setFace(mdata.optString("face"));
                        associtionEntity.setNotice(mdata.optString("notice"));
                        associtionEntity.setBrief(mdata.optString("brief"));
                        associtionEntity.setMembers(mdata.optInt("members"));
                        // The boolean ispublic is stored as 1 or 0, which BindView checks with
                        // isPublic == 1.
                        associtionEntity.setIsPublic(mdata.optBoolean("ispublic") ? 1 : 0);
                        associtionEntity.setCreateTime(mdata.optString("createtime"));

                        associtionEntity.setTop(mdata.optInt("top"));

                        associtionEntity.setPosts(mdata.optInt("posts"));
                        associtionEntity.setComments(mdata.optInt("comments"));
                        associtionEntity.setViews(mdata.optInt("views"));
                        associtionEntity.setStatus(mdata.optInt("status"));
                        // The work count comes from the "num" key, and the author below comes from
                        // "nickname".
                        associtionEntity.setWorks(mdata.optInt("num"));
                        associtionEntity.setAuthor(mdata.optString("nickname"));
                        associtionEntity.setBackground(mdata.optString("background"));
                        // showindex is the page the first BindView opens on. joinnum then decides
                        // whether join or quit is shown.
                        associtionEntity.setShowindex(mdata.optInt("showindex"));
                        associtionEntity.setJoinnum(mdata.optInt("joinnum"));
                    } else {
                        ToastUtils.show(ctx, "" + result.optString("msg"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Builds the in-content tab strip. One title per mDataList entry switches mPager on tap, and a
     * rounded line marks the selected tab.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the titles out across the full width of the strip.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ctx, R.color.text_gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ctx, R.color.black));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps straight to the tapped page without the slide animation.
                        mPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than at the
                // title's width. The line is 2dp high with a 3dp corner radius.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(ctx, R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mPager);
    }


    /**
     * Builds the pinned strip with the same settings as initMagicIndicator. Because both are bound
     * to mPager, the pinned copy always shows the same selected tab.
     */
    private void initMagicIndicatorTitle() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(ctx, R.color.text_gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(ctx, R.color.black));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(ctx, R.color.black));
                return indicator;
            }
        });
        magicIndicatorTitle.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorTitle, mPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes this activity through AppManager.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_edit: {
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(ctx, EditAssociationActivity.class).putExtra("asso", associtionEntity), 1);
            }
            break;
            case R.id.tv_join: {
                // The dialog collects a text message for the join request, with confirm and cancel
                // buttons.
                final IcOnlyInputDialog icPropmtDialog = new IcOnlyInputDialog(ctx, R.style.CustomDialog);
                icPropmtDialog.setArgs(new boolean[]{true, true});
                icPropmtDialog.setBtnNames(new String[]{"确定", "取消"});
                icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The typed text is read before the dialog is dismissed, then sent with
                        // the join request.
                        String inputContent = icPropmtDialog.getInputContent();
                        icPropmtDialog.dismiss();
                        joinAssocation(inputContent);
                    }
                });
                icPropmtDialog.show();
            }
            break;
            case R.id.tv_quit: {
                exitAssocation();
            }
            break;
            default:
                break;
        }
    }

    /**
     * @Description:申请加入圈子
     */
    private void joinAssocation(String content) {
        // Shows a progress overlay, which onResponse closes. The page is not reloaded here, so the
        // join and quit buttons keep their state until a later reload.
        showProgressHUD("正在提交申请……");
        new AssoctionService().joinAssocation(associtionEntity.getId(), account.getId(), content, new ICStringCallback(ctx) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Toasts the server's msg. A reply that is not JSON or has no msg ends
                    // silently in the empty catch.
                    ToastUtils.show(ctx, obj.getString("msg"));
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * @Description:退出圈子
     */
    private void exitAssocation() {
        // Shows a progress overlay, which onResponse closes. A reply with code "000" triggers
        // loadDetail, so BindView then shows join again.
        showProgressHUD("正在提交……");
        new AssoctionService().exitAssocation(associtionEntity.getId(), account.getId(), new ICStringCallback(ctx) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000")) {
                        loadDetail();
                    }
                    // The msg is toasted whether or not the code was "000". A missing code or msg
                    // ends in the empty catch, with no toast.
                    ToastUtils.show(ctx, obj.getString("msg"));
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen started with request code 1 returns RESULT_OK. A
        // cancelled edit leaves the page as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadDetail();
        }
    }
}
