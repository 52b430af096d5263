/*
 * Builds the home screen: a banner carousel, three horizontally paged grids, a recommendation
 * grid, search and feature shortcuts, and an avatar that leads to login or to the profile.
 * onCreateView binds the views, shows any banners cached in the database and starts loadNewAd.
 * Each request starts the next one from its onAfter hook, in the order banners, getStarData,
 * getLast, loadNewAd2, getData, so a pull-to-refresh or a successful login reruns the whole chain.
 * The account field holds the first Account row from the database; null means logged out, which
 * gates three shortcuts and hides the followed section. A receiver registered in onCreateView and
 * unregistered in onDestroy refreshes the avatar and the followed section when profile data
 * changes.
 */
package com.rd.hua10.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.MyInfoActivity;
import com.rd.hua10.R;
import com.rd.hua10.SearchActivity;
import com.rd.hua10.WebActivity;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.WorkListActivity;
import com.rd.hua10.adapter.HomeStarGridViewAdapter;
import com.rd.hua10.adapter.HomeWorkGridViewAdapter;
import com.rd.hua10.adapter.HomeWorkGridViewAdapter1;
import com.rd.hua10.adapter.TuiJianAdapter;
import com.rd.hua10.adapter.ViewPagerAdapter;
import com.rd.hua10.association.AssociationMainActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AdEntity;
import com.rd.hua10.entity.BannerEntity;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.OrganService;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ClearEditText;
import com.rd.hua10.view.MyGridView;
import com.rd.hua10.view.NetworkImageHolderView;
import com.rd.hua10.weike.VkMainActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Pull-to-refresh container. Its header is built in onCreateView, and refreshComplete is
     * called from loadNewAd's onAfter to end the indicator.
     */
    @Bind(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Avatar view; its click target is swapped between MyInfoActivity and LoginActivity depending
     * on whether an account row exists.
     */
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;

    @Bind(R.id.ll_vk)
    LinearLayout ll_vk;
    @Bind(R.id.ll_assocition)
    LinearLayout ll_assocition;
    @Bind(R.id.ll_dt)
    LinearLayout ll_dt;
    @Bind(R.id.ll_zb)
    LinearLayout ll_zb;
    @Bind(R.id.rl_search)
    RelativeLayout rl_search;
    @Bind(R.id.edit_search)
    ClearEditText edit_search;
    private ConvenientBanner convenientBanner;
    /**
     * Starts empty, is replaced by the database cache in onCreateView, and is refilled in place by
     * loadNewAd whenever the server returns at least one banner.
     */
    private List<BannerEntity> bannerEntityList = new ArrayList<BannerEntity>();
    /**
     * Open WorkListActivity with type "guangzhu" or "last"; the first is login-gated in onClick.
     */
    RelativeLayout rl_guangzhu, rl_last;
    /**
     * Container of the followed section; getData hides it when logged out or when the response
     * list is empty.
     */
    LinearLayout user_gz_ll;
    /**
     * Recommendation grid whose adapter and click handler are set by loadNewAd2.
     */
    private GridView gv_tj;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, which is why
     * parameters travel through newInstance's arguments Bundle instead.
     */
    public HomeFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive fragment recreation, and onCreate reads them back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        // Re-reads the account each time the fragment becomes visible, so a login or logout made
        // on another screen is reflected in the gating checks. Only the field changes here; the
        // avatar and sections are refreshed by the receiver and onActivityResult.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        super.onResume();
    }

    /**
     * Items per page: 2 for the followed pager, 8 for the latest-works pager, 5 for the user
     * pager. Each page count is ceil(list size / page size).
     */
    private int pageSize = 2;
    private int pageSize1 = 8;
    private int pageSize2 = 5;
    /**
     * Page offsets used to turn a grid's per-page position into an index in the full list.
     */
    private int curIndex = 0;
    private int curIndex1 = 0;
    private int curIndex2 = 0;
    private int pageCount, pageCount1, pageCount2;
    /**
     * These page lists and pagers are rebuilt from scratch on every successful response of their
     * request.
     */
    private List<View> mPagerList, mPagerList1, mPagerList2;
    private ViewPager mPager, mPager1, mPager2;
    /**
     * Backs the followed pager. getData empties and refills it in place, and every page adapter
     * built there receives this same list.
     */
    private List<WorkEntity> list = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Pairs with the registration made from onCreateView; both go through the host activity.
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /**
     * Listens for the "receivemsg" and "uupdateinfo" actions, which MessageReceiver handles. The
     * receiver is registered on the host activity, so onDestroy must unregister it through the
     * same activity.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("receivemsg");
        filter.addAction("uupdateinfo");//更新个人信息
        getActivity().registerReceiver(messageReceiver, filter);
    }

    /**
     * Null when no Account row exists; otherwise the first row returned by the database.
     */
    Account account;
    LinearLayout ll_three;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the root view in headerView so callbacks arriving later can still look up the
        // viewpagers.
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        headerView = view;
        // Logged in: Glide loads the stored header image, crops it to a circle, uses the default
        // icon as both placeholder and error image, and caches on disk. Clicking opens the profile
        // with request code 1, the same code the login path uses, so onActivityResult handles
        // both.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            Glide.with(getActivity()).load(account.getHeader()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getActivity())).into(iv_usericon);
            iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 1);
                }
            });
        } else {
            // Logged out: the avatar opens LoginActivity with request code 1 instead.
            iv_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
            });
        }

        registerMessageReceiver();
        ((Integer) SharedPreferencesUtils.getParam(getActivity(), "msgcount", 0)).intValue();
        // Shows the cached banners at once, so the carousel has content before the network answers
        // or when offline.
        if (DatabaseManager.getInstance().getQueryAll(BannerEntity.class).size() > 0) {
            bannerEntityList = DatabaseManager.getInstance().getQueryAll(BannerEntity.class);
        }
        rl_guangzhu = (RelativeLayout) view.findViewById(R.id.rl_guangzhu);
        rl_guangzhu.setOnClickListener(this);
        rl_last = (RelativeLayout) view.findViewById(R.id.rl_last);
        rl_last.setOnClickListener(this);
        ll_dt.setOnClickListener(this);
        ll_zb.setOnClickListener(this);
        gv_tj = (GridView) view.findViewById(R.id.gv_tj);
        user_gz_ll = (LinearLayout) view.findViewById(R.id.user_gz_ll);
        lb = (ImageView) view.findViewById(R.id.lb);
        // SRC_IN keeps only the image's shape and fills it with the red colour resource.
        lb.setColorFilter(getResources().getColor(R.color.redcolor), PorterDuff.Mode.SRC_IN);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // Each carousel page gets a fresh NetworkImageHolderView. The two indicator drawables are
        // for the unselected and the selected page.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerEntityList)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        // Auto-advances the carousel every 10000 ms, that is every 10 seconds.
        convenientBanner.startTurning(10000);
        tv_scrolltext = (TextView) view.findViewById(R.id.tv_scrolltext);
        ll_three = (LinearLayout) view.findViewById(R.id.ll_three);

        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // 15 dp of top padding and 10 dp of bottom padding, converted to pixels for the current
        // display.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        // The header is set both as the header view and as a UI handler, so it receives pull and
        // refresh events and can animate with them.
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With content pinned, the list stays in place while the header is drawn over it during a
        // pull.
        mPtrFrame.setPinContent(true); // default is false
        // 刷新回调
        mPtrFrame.setPtrHandler(new PtrHandler() {
            // A pull plays a sound and restarts the whole load chain at loadNewAd. The indicator
            // is cleared in loadNewAd's onAfter, not at the end of the chain.
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                PlaySoundUtil.getInstance(getActivity()).playSound();
                loadNewAd();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        rl_search.setOnClickListener(this);
        edit_search.setOnClickListener(this);
        ll_vk.setOnClickListener(this);
        ll_assocition.setOnClickListener(this);
        // The first network load happens only when connected. Offline, just the cached banners
        // show until the user pulls to refresh.
        if (NetWorkUtils.isConnected(getActivity())) {
            loadNewAd();
        }

        return view;
    }

    TextView tv_scrolltext;

    ImageView lb;

    /**
     * Dispatches clicks on the shortcuts and search views. The followed, association and weike
     * shortcuts require a logged-in account; without one they show a dialog whose button starts
     * the login screen, then return without navigating.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guangzhu:
                if (account == null) {//判断是否登陆
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);

                        }
                    });
                    return;
                }
                // The "type" extra selects which work list WorkListActivity shows, and "title" is
                // its heading.
                startActivity(new Intent(getActivity(), WorkListActivity.class).putExtra("type", "guangzhu").putExtra("title", "你关注的"));
                break;
            case R.id.rl_last:
                startActivity(new Intent(getActivity(), WorkListActivity.class).putExtra("type", "last").putExtra("title", "最新动态"));
                break;
            case R.id.ll_zb:
                // Both this shortcut and the next open WebActivity on a fixed page address passed
                // in the "url" extra.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://app.paintapp.example/hszb.html"));
                break;
            case R.id.ll_dt://电台
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://app.paintapp.example/hsdt.html"));
                break;
            case R.id.ll_assocition://协会
                if (account == null) {//判断是否登陆
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);

                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(), AssociationMainActivity.class));
                break;
            case R.id.ll_vk:
                if (account == null) {//判断是否登陆
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);

                        }
                    });
                    return;
                }
                startActivity(new Intent(getActivity(), VkMainActivity.class));
                break;
            // The container and the edit field fall through to the same case, so tapping the field
            // opens SearchActivity instead of taking typed input here.
            case R.id.rl_search:
            case R.id.edit_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

        }
    }

    View headerView;

    /**
     * Fetches the carousel banners for the slot named by the string argument and replaces both the
     * shown banners and their database cache. From onAfter it ends the refresh indicator and
     * starts getStarData, so the rest of the chain runs after this request.
     */
    private void loadNewAd() {
        new OrganService().getNewAd("首页轮播图", new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                // Failures go to the callback's shared handleError, and the chain still relies on
                // onAfter to continue.
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                // After the callback re-authenticates, the same request is issued again.
                super.onLoginAgainSuccess();
                loadNewAd();
            }

            @Override
            public void onAfter() {

                super.onAfter();
                // Ends the pull-to-refresh animation for both pull-started and programmatic loads.
                mPtrFrame.refreshComplete();
                getStarData();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    final JSONObject respObj = new JSONObject(s);
                    try {
                        // Errors after the body has parsed, such as a missing or non-array "data",
                        // land in the inner catch and leave the current banners and cache as they
                        // were.
                        String status = respObj.getString("data");
                        JSONArray enterpriseDynamicArray = new JSONArray(status);
                        // Only a non-empty array replaces anything. Example: 3 items clear the
                        // list, add 3 banners, swap the cache rows for those 3 and reset the
                        // carousel with auto-turn. An empty array keeps the old banners.
                        if (enterpriseDynamicArray.length() > 0) {
                            bannerEntityList.removeAll(bannerEntityList);
                            for (int i = 0; i < enterpriseDynamicArray.length(); i++) {
                                JSONObject jsonObject = enterpriseDynamicArray.getJSONObject(i);
                                BannerEntity bannerEntity = new BannerEntity();

                                bannerEntity.setUrl(jsonObject.optString("url"));
                                bannerEntity.setPicturl(jsonObject.optString("pic"));
                                bannerEntityList.add(bannerEntity);
                            }
                            // Deleting the old rows before insertAll makes the cache mirror the
                            // latest response instead of growing with every refresh.
                            if (DatabaseManager.getInstance().getQueryAll(BannerEntity.class).size() > 0) {
                                DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(BannerEntity.class));
                            }
                            DatabaseManager.getInstance().insertAll(bannerEntityList);
                            convenientBanner.setPages(
                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                        @Override
                                        public NetworkImageHolderView createHolder() {
                                            return new NetworkImageHolderView();
                                        }
                                    }, bannerEntityList)
                                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                            // With exactly one banner, auto-turning is stopped; with two or more
                            // it restarts at the 10-second interval.
                            if (bannerEntityList.size() == 1) {
                                convenientBanner.stopTurning();
                            } else {
                                convenientBanner.startTurning(10000);
                            }
                        }

                    } catch (Exception e) {
                    }

                } catch (JSONException e) {
                    // Reached only when the body is not a JSON object at all; the user sees the
                    // data-error toast.
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Fetches the recommendation ads and fills gv_tj. It is started from getLast's onAfter and
     * starts getData from its own onAfter. It returns at once if the fragment is no longer
     * attached.
     */
    private void loadNewAd2() {
        if (getActivity() == null) {
            return;
        }
        new OrganService().getNewAd("首页精彩推荐", new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                loadNewAd2();
            }

            @Override
            public void onAfter() {

                super.onAfter();
                getData();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    final JSONObject respObj = new JSONObject(s);
                    try {
                        String status = respObj.getString("data");
                        JSONArray enterpriseDynamicArray = new JSONArray(status);
                        final List<AdEntity> threep = new ArrayList<>();
                        if (enterpriseDynamicArray.length() > 0) {
                            for (int i = 0; i < enterpriseDynamicArray.length(); i++) {
                                AdEntity adEntity = new AdEntity();
                                // getString throws when an item lacks "pic" or "url". That jumps
                                // to the inner catch, which only logs, so the grid keeps its
                                // previous adapter.
                                adEntity.setPic(enterpriseDynamicArray.getJSONObject(i).getString("pic"));
                                adEntity.setUrl(enterpriseDynamicArray.getJSONObject(i).getString("url"));
                                threep.add(adEntity);
                            }
                            // threep is final so the click listener indexes the same list the
                            // adapter shows; a grid position maps straight to an item.
                            TuiJianAdapter tuiJianAdapter = new TuiJianAdapter(getActivity(), threep);
                            gv_tj.setAdapter(tuiJianAdapter);
                            gv_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                                    final String url = threep.get(position).getUrl();
                                    // Items with an empty url are not clickable.
                                    if (url == null || url.equals("")) {
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", url));

                                }
                            });
                        }

                    } catch (Exception e) {
                        LogUtils.e("errr:"+e.getMessage());
                    }

                } catch (JSONException e) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Loads the logged-in account's work list into the paged grid inside user_gz_ll. It is the
     * last step of the chain, and the receiver also calls it directly when profile data changes.
     * It has no onAfter, so it starts nothing further.
     */
    private void getData() {
        if (getActivity() == null) {
            return;
        }
        // Logged out: the section is hidden and no request is sent.
        if(account==null){
            user_gz_ll.setVisibility(View.GONE);
            return;
        }
        // The account's mobile and nickname are the request parameters.
        new OrganService().getWorkList(account.getMobile(), account.getNickname(),new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                getData();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e("我的关注:" + s);
                // Guards against a response arriving after the fragment detached, since the code
                // below needs getActivity for inflating and toasts.
                if (getActivity() == null) {
                    return;
                }
                try {
                    final JSONObject respObj = new JSONObject(s);
                    JSONArray enterpriseDynamicArray = new JSONArray(respObj.optString("data"));
                    // An empty list hides the whole section rather than showing an empty pager.
                    if (enterpriseDynamicArray.length() <= 0) {
                        user_gz_ll.setVisibility(View.GONE);
                        return;
                    }
                    // Emptied in place, not replaced, because the page adapters from the previous
                    // response may still hold this list.
                    list.removeAll(list);
                    for (int i = 0; i < enterpriseDynamicArray.length(); i++) {
                        WorkEntity workEntity = new WorkEntity();
                        workEntity.setId(enterpriseDynamicArray.getJSONObject(i).optString("id"));
                        workEntity.setMember_id(enterpriseDynamicArray.getJSONObject(i).optString("member_id"));
                        workEntity.setNickname(enterpriseDynamicArray.getJSONObject(i).optString("nickname"));
                        workEntity.setHeader(enterpriseDynamicArray.getJSONObject(i).optString("header"));
                        workEntity.setUrl(enterpriseDynamicArray.getJSONObject(i).optString("url"));
                        workEntity.setTitle(enterpriseDynamicArray.getJSONObject(i).optString("title"));
                        workEntity.setDescription(enterpriseDynamicArray.getJSONObject(i).optString("description"));
                        workEntity.setAuthor(enterpriseDynamicArray.getJSONObject(i).optString("author"));
                        workEntity.setAlbum_id(enterpriseDynamicArray.getJSONObject(i).optString("album_id"));
                        workEntity.setViews(enterpriseDynamicArray.getJSONObject(i).optString("views"));
                        workEntity.setComments(enterpriseDynamicArray.getJSONObject(i).optString("comments"));
                        workEntity.setLikes(enterpriseDynamicArray.getJSONObject(i).optString("likes"));
                        workEntity.setFavs(enterpriseDynamicArray.getJSONObject(i).optString("favs"));
                        workEntity.setPraises(enterpriseDynamicArray.getJSONObject(i).optString("praises"));
                        workEntity.setTags(enterpriseDynamicArray.getJSONObject(i).optString("tags"));
                        workEntity.setTop(enterpriseDynamicArray.getJSONObject(i).optString("top"));
                        workEntity.setTop_time(enterpriseDynamicArray.getJSONObject(i).optString("top_time"));
                        workEntity.setIs_public(enterpriseDynamicArray.getJSONObject(i).optString("is_public"));
                        workEntity.setStatus(enterpriseDynamicArray.getJSONObject(i).optString("status"));
                        workEntity.setIs_verified(enterpriseDynamicArray.getJSONObject(i).optString("is_verified"));
                        workEntity.setGroup_id(enterpriseDynamicArray.getJSONObject(i).optString("group_id"));
                        workEntity.setCreate_time(enterpriseDynamicArray.getJSONObject(i).optString("create_time"));
                        workEntity.setLocation(enterpriseDynamicArray.getJSONObject(i).optString("location"));
                        list.add(workEntity);
                    }
                    user_gz_ll.setVisibility(View.VISIBLE);
                    // Example: 5 works at 2 per page give 1.0*5/2 = 2.5, rounded up to 3 pages
                    // holding 2, 2 and 1. Integer division would give 2 pages and drop the fifth
                    // work.
                    pageCount = (int) Math.ceil(1.0 * list.size() / pageSize);
                    mPagerList = new ArrayList<View>();
                    mPager = (ViewPager) headerView.findViewById(R.id.viewpager);
                    for (int i = 0; i < pageCount; i++) {
                        // Inflated with mPager as the parent only for layout params (attach is
                        // false); ViewPagerAdapter adds the page later.
                        GridView gridView = (GridView) getActivity().getLayoutInflater().inflate(R.layout.home_gridview, mPager, false);
                        // Each page adapter receives the whole list together with its page index
                        // and the page size.
                        gridView.setAdapter(new HomeWorkGridViewAdapter(getActivity(), list, i, pageSize));
                        mPagerList.add(gridView);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final int pos = position + curIndex * pageSize;//由于这里每个GridView中的position都是从0开始，所以需要根据页数在这里进行计算。
                            }
                        });
                    }
                    // A new adapter replaces any pages built by an earlier response.
                    mPager.setAdapter(new ViewPagerAdapter(mPagerList));
                } catch (JSONException e) {
                    // A JSON error plays the error sound and shows the data-error toast; the
                    // section keeps whatever it showed before.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Loads the list of user entries into the star_viewpager grids, five per page. From onAfter it
     * starts getLast.
     */
    private void getStarData() {
        if (getActivity() == null) {
            return;
        }
        new OrganService().getStarList(new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                getStarData();
            }

            @Override
            public void onAfter() {

                super.onAfter();
                getLast();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                if (getActivity() == null) {
                    return;
                }
                try {
                    final JSONObject respObj = new JSONObject(s);
                    JSONArray enterpriseDynamicArray = new JSONArray(respObj.optString("data"));
                    // An empty list returns early and leaves the previous pages; the chain still
                    // continues through onAfter.
                    if (enterpriseDynamicArray.length() <= 0) {

                        return;
                    }
                    // A fresh list per response, so pages built earlier keep their own data.
                    List<FriendEntity> list123 = new ArrayList<>();
                    for (int i = 0; i < enterpriseDynamicArray.length(); i++) {
                        FriendEntity workEntity = new FriendEntity();
                        workEntity.setId(enterpriseDynamicArray.getJSONObject(i).optString("id"));
                        workEntity.setEmail(enterpriseDynamicArray.getJSONObject(i).optString("email"));
                        workEntity.setNickname(enterpriseDynamicArray.getJSONObject(i).optString("nickname"));
                        workEntity.setHeader(enterpriseDynamicArray.getJSONObject(i).optString("header"));
                        workEntity.setSex(enterpriseDynamicArray.getJSONObject(i).optString("sex"));
                        workEntity.setBirthday(enterpriseDynamicArray.getJSONObject(i).optString("birthday"));
                        workEntity.setMemo(enterpriseDynamicArray.getJSONObject(i).optString("memo"));
                        workEntity.setStatus(enterpriseDynamicArray.getJSONObject(i).optString("status"));
                        workEntity.setCreate_at(enterpriseDynamicArray.getJSONObject(i).optString("create_at"));
                        workEntity.setUpdate_at(enterpriseDynamicArray.getJSONObject(i).optString("update_at"));
                        workEntity.setMobile(enterpriseDynamicArray.getJSONObject(i).optString("mobile"));
                        workEntity.setTop(enterpriseDynamicArray.getJSONObject(i).optString("top"));
                        workEntity.setFollows(enterpriseDynamicArray.getJSONObject(i).optString("follows"));
                        workEntity.setProvince(enterpriseDynamicArray.getJSONObject(i).optString("province"));
                        workEntity.setCity(enterpriseDynamicArray.getJSONObject(i).optString("city"));
                        list123.add(workEntity);
                    }

                    // Example: 12 users at 5 per page give ceil(2.4) = 3 pages holding 5, 5 and 2.
                    pageCount2 = (int) Math.ceil(1.0 * list123.size() / pageSize2);
                    mPagerList2 = new ArrayList<View>();
                    mPager2 = (ViewPager) headerView.findViewById(R.id.star_viewpager);
                    for (int i = 0; i < pageCount2; i++) {
                        GridView gridView = (GridView) getActivity().getLayoutInflater().inflate(R.layout.home_gridview2, mPager2, false);
                        gridView.setAdapter(new HomeStarGridViewAdapter(getActivity(), list123, i, pageSize2));
                        mPagerList2.add(gridView);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final int pos = position + curIndex2 * pageSize2;//由于这里每个GridView中的position都是从0开始，所以需要根据页数在这里进行计算。
                            }
                        });
                    }
                    mPager2.setAdapter(new ViewPagerAdapter(mPagerList2));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Loads the latest works into viewpager1, eight per page, with clicks opening the work detail.
     * From onAfter it starts loadNewAd2.
     */
    private void getLast() {
        if (getActivity() == null) {
            return;
        }
        new OrganService().getLastWorkList(new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                getLast();
            }

            @Override
            public void onAfter() {

                super.onAfter();
                loadNewAd2();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                if (getActivity() == null) {
                    return;
                }
                try {
                    final JSONObject respObj = new JSONObject(s);
                    JSONArray enterpriseDynamicArray = new JSONArray(respObj.optString("data"));
                    // An empty list leaves the existing pages untouched.
                    if (enterpriseDynamicArray.length() <= 0) {
                        return;
                    }
                    final List<WorkEntity> list1 = new ArrayList<>();
                    for (int i = 0; i < enterpriseDynamicArray.length(); i++) {
                        WorkEntity workEntity = new WorkEntity();
                        workEntity.setId(enterpriseDynamicArray.getJSONObject(i).optString("id"));
                        workEntity.setMember_id(enterpriseDynamicArray.getJSONObject(i).optString("member_id"));
                        workEntity.setNickname(enterpriseDynamicArray.getJSONObject(i).optString("nickname"));
                        workEntity.setHeader(enterpriseDynamicArray.getJSONObject(i).optString("header"));
                        workEntity.setUrl(enterpriseDynamicArray.getJSONObject(i).optString("url"));
                        workEntity.setTitle(enterpriseDynamicArray.getJSONObject(i).optString("title"));
                        workEntity.setDescription(enterpriseDynamicArray.getJSONObject(i).optString("description"));
                        workEntity.setAuthor(enterpriseDynamicArray.getJSONObject(i).optString("author"));
                        workEntity.setAlbum_id(enterpriseDynamicArray.getJSONObject(i).optString("album_id"));
                        workEntity.setViews(enterpriseDynamicArray.getJSONObject(i).optString("views"));
                        workEntity.setComments(enterpriseDynamicArray.getJSONObject(i).optString("comments"));
                        workEntity.setLikes(enterpriseDynamicArray.getJSONObject(i).optString("likes"));
                        workEntity.setFavs(enterpriseDynamicArray.getJSONObject(i).optString("favs"));
                        workEntity.setPraises(enterpriseDynamicArray.getJSONObject(i).optString("praises"));
                        workEntity.setTags(enterpriseDynamicArray.getJSONObject(i).optString("tags"));
                        workEntity.setTop(enterpriseDynamicArray.getJSONObject(i).optString("top"));
                        workEntity.setTop_time(enterpriseDynamicArray.getJSONObject(i).optString("top_time"));
                        workEntity.setIs_public(enterpriseDynamicArray.getJSONObject(i).optString("is_public"));
                        workEntity.setStatus(enterpriseDynamicArray.getJSONObject(i).optString("status"));
                        workEntity.setIs_verified(enterpriseDynamicArray.getJSONObject(i).optString("is_verified"));
                        workEntity.setGroup_id(enterpriseDynamicArray.getJSONObject(i).optString("group_id"));
                        workEntity.setCreate_time(enterpriseDynamicArray.getJSONObject(i).optString("create_time"));
                        workEntity.setLocation(enterpriseDynamicArray.getJSONObject(i).optString("location"));
                        list1.add(workEntity);
                    }
                    // Example: 20 works at 8 per page give ceil(2.5) = 3 pages holding 8, 8 and 4.
                    pageCount1 = (int) Math.ceil(1.0 * list1.size() / pageSize1);
                    mPagerList1 = new ArrayList<View>();
                    mPager1 = (ViewPager) headerView.findViewById(R.id.viewpager1);
                    for (int i = 0; i < pageCount1; i++) {
                        // The cast requires home_gridview1's root to be a MyGridView.
                        MyGridView gridView = (MyGridView) getActivity().getLayoutInflater().inflate(R.layout.home_gridview1, mPager1, false);
                        gridView.setAdapter(new HomeWorkGridViewAdapter1(getActivity(), list1, i, pageSize1));
                        mPagerList1.add(gridView);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the page the user is on at click time. Example: on the
                                // second page (index 1), position 3 gives 3 + 1*8 = 11, which
                                // opens list1.get(11).
                                curIndex1 = mPager1.getCurrentItem();
                                final int pos = position + curIndex1 * pageSize1;//由于这里每个GridView中的position都是从0开始，所以需要根据页数在这里进行计算。
                                // The work is passed as a Serializable extra, so the cast fails at
                                // runtime unless WorkEntity implements Serializable.
                                getActivity().startActivity(new Intent(getActivity(), WorkDetailActivity.class).putExtra("work", (Serializable) list1.get(pos)));
                            }
                        });
                    }
                    // A new adapter replaces any pages built by an earlier response.
                    mPager1.setAdapter(new ViewPagerAdapter(mPagerList1));
                } catch (JSONException e) {
                    LogUtils.e("err:"+e.getMessage());
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Request code 1 comes from the avatar's profile and login launches. On RESULT_OK the account
     * is re-read and the whole chain reruns from loadNewAd, so the gated shortcuts and the
     * followed section reflect the new login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            }
            loadNewAd();
        }
    }

    MessageReceiver messageReceiver;

    /**
     * Registered on the host activity for the "receivemsg" and "uupdateinfo" actions. Its updates
     * run on the main thread, so it can touch the views and the account field directly.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receivemsg".equals(intent.getAction())) {
                ((Integer) SharedPreferencesUtils.getParam(getActivity(), "msgcount", 0)).intValue();
            } else if ("uupdateinfo".equals(intent.getAction())) {
                // "uupdateinfo" with an account row reloads the circular avatar, points its click
                // at the profile screen and refreshes the followed section.
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    Glide.with(getActivity()).load(account.getHeader()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getActivity())).into(iv_usericon);
                    iv_usericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(getActivity(), MyInfoActivity.class), 1);
                        }
                    });
                    getData();
                } else {
                    // No account row left means logged out: the field is cleared, getData hides
                    // the followed section, and the avatar leads to login again.
                    account = null;
                    getData();
                    iv_usericon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                }

            }

        }

    }
}
