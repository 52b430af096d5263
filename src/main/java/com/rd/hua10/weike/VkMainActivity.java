/*
 * Shows a pull-to-refresh, paged staggered grid of video entries under a header holding an ad
 * banner and a category filter bar. onCreate wires the header, footer and listeners, then
 * loadNewAd fetches banners, and its onAfter starts the first list load with getData(0).
 * getData(0) reloads page 1 and replaces the shared items list; getData(1) appends the next page
 * and is reached from the footer button or from scrolling to the end, with the loading flag
 * dropping repeats. The filter bar opens a popup of content types; picking a type fetches its
 * classes, and picking a class posts message 1 to the handler, which reloads page 1 with both
 * filters. Tapping an entry plays its video full screen through Jzvd.
 */
package com.rd.hua10.weike;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.CategoryListAdapter;
import com.rd.hua10.adapter.WeiKeAdapter;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.BannerEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.WeiKeEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.WeiKeService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.CusConvenientBanner;
import com.rd.hua10.view.NetworkImageHolderView;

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
 * 视频主页
 * 
 */
public class VkMainActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
{

    /**
     * Filled by ButterKnife.bind in onCreate from the ids in these annotations, so they are null
     * before that call.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    StaggeredGridView lv_oranList;
    /**
     * Grid header holding the banner and filter bar; as a header it takes grid position 0, so
     * entry n sits at position n.
     */
    private View headView;
    private View loadMoreView;
    /**
     * Footer button whose text reports the load state and whose click requests the next page.
     */
    private Button loadMoreButton;
    /**
     * Set by onScroll; visibleLastIndex counts header and footer rows and is what
     * onScrollStateChanged tests before loading more.
     */
    private int visibleLastIndex, visibleItemCount;
    CusConvenientBanner convenientBanner;
    /**
     * First stored Account, if any; getData sends its id with every list request.
     */
    Account account;
    private WeiKeAdapter adapter;
    /**
     * 1-based page number of the last loaded page; getData(0) sets it to 1 and getData(1) advances
     * it once the next page has loaded.
     */
    int currentPage = 1;
    /**
     * True while a list request is out; set in getData and cleared in its onAfter. Only load-more
     * calls check it, so a refresh always goes ahead.
     */
    private boolean loading;
    /**
     * Backing list shared with the adapter; getData fills it and the item click reads it by
     * position.
     */
    List<WeiKeEntity> items = new ArrayList<WeiKeEntity>();
    LinearLayout ll_search;
    TextView tv_search;
    private LinearLayout layout;
    private FrameLayout flChild;
    private ListView childList;
    private ListView rootList;
    private PopupWindow mPopWin;
    /**
     * Chosen content type; empty until a type is picked in the popup, and sent with every list
     * request along with search_class.
     */
    private String search_type = "";
    private String search_class = ""; // 二级分类
    /**
     * Kept after the first non-empty type response, so later taps on the filter bar reopen the
     * popup without a request.
     */
    private List<String> classWorkTypeEntityList; // 老师课堂类型
    private List<String> classWorkEntityList; // 老师课堂二级分类

    /**
     * Order matters here: the view binding has to precede any use of the bound fields, and
     * loadNewAd comes last because its callback starts the first getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weike_main);
        ButterKnife.bind(this);
        // Takes the first stored Account; with none stored, account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
        {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Header and footer are added before setAdapter, giving the header position 0 and the
        // footer the position after the last entry, which the click and scroll checks depend on.
        headView = getActivity().getLayoutInflater().inflate(R.layout.weike_header, null);
        lv_oranList.addHeaderView(headView);
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button)loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        lv_oranList.addFooterView(loadMoreView);
        // These views live in the inflated header, so they are found through headView rather than
        // the activity.
        convenientBanner = (CusConvenientBanner)headView.findViewById(R.id.convenientBanner);
        ll_search = (LinearLayout)headView.findViewById(R.id.ll_search);
        tv_search = (TextView)headView.findViewById(R.id.tv_search);
        ll_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // The MaterialHeader replaces the frame's default header; it is registered both as the
        // header view and as a UI handler so it receives pull progress.
        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));

        header.setBackgroundResource(R.color.transparent);
        PtrFrameLayout.LayoutParams ptrParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(ptrParams);
        // Top padding 15 dp and bottom padding 10 dp, converted to pixels for the current display.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinned content stays in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull only starts a refresh when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // autoRefresh, called from getData's onAfter after a reload, also lands here;
                // returning for it keeps a finished reload from starting another one.
                if (frame.isAutoRefresh())
                {
                    return;
                }
                // A manual pull plays a sound and then reloads page 1 with the current filters.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }
        });
        // The adapter holds the same items list, so changing items and calling
        // notifyDataSetChanged is enough to redraw the grid.
        adapter = new WeiKeAdapter(ctx, items);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the banner/search header and the last one the load-more footer;
                // tapping either is ignored, and item n is items.get(n - 1).
                if (position>0 && position<=items.size()){
                    // Plays the entry's wk_url full screen with its title as the caption.
                    JzvdStd.startFullscreenDirectly(ctx, JzvdStd.class, items.get(position-1).getWk_url(),
                            items.get(position-1).getTitle());
                }
            }
        });
        loadNewAd();
    }

    /**
     * state 0 requests page 1 and replaces items; any other state requests currentPage + 1 and
     * appends. For example, with currentPage 3, getData(1) asks for page 4 and sets currentPage to
     * 4 only after a response with code "0".
     */
    private void getData(final int state)
    {
        // Drops a load-more while another request is out; a refresh skips this check.
        if (state != 0 && loading)
        {
            return;
        }
        loading = true;
        // The footer shows the loading text until the response sets its final text.
        loadMoreButton.setText("正在加载……");
        // page is fixed here so the callbacks record the page that was asked for.
        final int page;
        if (state == 0)
        {
            page = 1;
        } else
        {
            page = currentPage + 1;
        }
        new WeiKeService().getWeiKeList(account.getId(), page, search_type, search_class, new ICStringCallback(
                getActivity())
        {
            @Override
            public void onError(Call call, Exception e)
            {
                handleError(e);
            }

            @Override
            public void onAfter()
            {
                // Runs after the request ends; it clears the flag so later load-more calls go
                // through. For a refresh, autoRefresh(true) is followed at once by
                // refreshComplete, and the isAutoRefresh check in onRefreshBegin stops this from
                // reloading again.
                loading = false;
                if (state == 0)
                {
                    mPtrFrame.autoRefresh(true);
                }
                mPtrFrame.refreshComplete();
                super.onAfter();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String s)
            {
                super.onResponse(s);
                LogUtils.e(s);
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    // getString also accepts a numeric code, turning 0 into "0".
                    if (jsonobject.getString("code").equals("0"))
                    {
                        // The list field is read as a string and parsed again as an array.
                        JSONArray jsonarray = new JSONArray(jsonobject.getString("list"));
                        // Set before the entries are read, so an empty page still counts as
                        // loaded; after an empty page 3, the next load-more asks for page 4.
                        currentPage = page;
                        if (state == 0)
                        {
                            // The old entries are cleared only after a code-"0" reply, so a failed
                            // refresh keeps them on screen.
                            items.removeAll(items);
                        }
                        if (jsonarray.length() > 0)
                        {// 加载成功
                            // optInt and optString give 0 or an empty string for a missing field,
                            // while getJSONObject throws if an element is not an object, which
                            // lands in the catch below.
                            for (int i = 0; i < jsonarray.length(); i++)
                            {
                                WeiKeEntity weiKe = new WeiKeEntity();
                                weiKe.setId(jsonarray.getJSONObject(i).optInt("id"));
                                weiKe.setTitle(jsonarray.getJSONObject(i).optString("title"));
                                weiKe.setImg_url(jsonarray.getJSONObject(i).optString("img_url"));
                                weiKe.setClass_name(jsonarray.getJSONObject(i).optString("class_name"));
                                weiKe.setContent_type(jsonarray.getJSONObject(i).optString("content_type"));
                                weiKe.setWk_url(jsonarray.getJSONObject(i).optString("wk_url"));
                                weiKe.setCreate_time(jsonarray.getJSONObject(i).optString("create_time"));
                                items.add(weiKe);
                            }
                            adapter.notifyDataSetChanged();
                        } else
                        {
                            // An empty first page shows an empty grid with the header kept.
                            // An empty later page only updates the footer text.
                            if (currentPage == 1)
                                adapter.notifyDataSetChanged();
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                        loadMoreButton.setText("已完成");
                    } else
                    {
                        // Any other code leaves items and the grid unchanged.
                        loadMoreButton.setText("暂无数据");
                    }
                } catch (JSONException e)
                {
                    // On malformed JSON a toast is shown; entries added before the failure stay in
                    // items.
                    ToastUtils.show(getApplicationContext(),getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        // Loads the next page when scrolling stops with the last visible index one past lastIndex.
        // With 10 items, that means index 11, the footer, once the header is counted. getData
        // ignores it while a page is still loading.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex - 1 == lastIndex)
        {
            getData(1);
        }
    }

    /**
     * Index of the last visible row counting the header as 0; for example, the first visible row 5
     * with 7 rows shown gives 11.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }
    @Override
    protected void onPause() {
        // Releasing all players stops playback when the screen leaves the foreground.
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, so the activity stays open in
        // that case.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v)
    {
        // One handler serves the back and search icons, the filter bar and the footer button,
        // chosen by view id.
        switch (v.getId())
        {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_search:
            startActivity(new Intent(ctx, VkSearchActivity.class));
            break;
        case R.id.ll_search:
            loadType();
            break;
        case R.id.loadMoreButton:
            getData(1);
            break;
        default:
            break;
        }
    }

    /**
     * Opens the type popup sized from the main view; the types are fetched only while no cached
     * list exists.
     */
    private void loadType()
    {
        if (classWorkTypeEntityList != null && classWorkTypeEntityList.size() > 0)
        {
            showPopupWindow(findViewById(R.id.main).getWidth(), findViewById(R.id.main).getHeight());
        } else
        {
            // The progress HUD is closed in both the error and the response callback.
            showProgressHUD("正在加载……");
            new WeiKeService().getVkType(new ICStringCallback(ctx)
            {
                @Override
                public void onError(Call call, Exception e)
                {
                    super.onError(call, e);
                    closeProgressHUD();
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResponse(String s)
                {
                    super.onResponse(s);
                    closeProgressHUD();
                    LogUtils.e(s);
                    try
                    {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("code").equals("0"))
                        {
                            JSONArray list = jsonObject.getJSONArray("list");
                            // A missing or empty list shows no popup and leaves the cache null, so
                            // the next tap requests again.
                            if (list != null && list.length() > 0)
                            {
                                classWorkTypeEntityList = new ArrayList<String>();
                                for (int i = 0; i < list.length(); i++)
                                {
                                    // getString throws when an element lacks content_type; the
                                    // catch only logs, so no popup appears.
                                    classWorkTypeEntityList.add(list.getJSONObject(i).getString("content_type"));
                                }
                                showPopupWindow(findViewById(R.id.main).getWidth(), findViewById(R.id.main).getHeight());
                            }
                        }
                    } catch (Exception e)
                    {
                        LogUtils.i(e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * 弹出二级类型
     * 
     * @param iWidth
     * @param iHeight
     */
    private void showPopupWindow(int iWidth, int iHeight)
    {
        // The popup and its lists are built anew on each call from the cached type list.
        layout = (LinearLayout)LayoutInflater.from(ctx).inflate(R.layout.popup_category, null);
        rootList = (ListView)layout.findViewById(R.id.rootcategory);
        // Each type name is wrapped in a ProvinceEntity because that is what CategoryListAdapter
        // takes.
        final List<ProvinceEntity> provinceList = new ArrayList<ProvinceEntity>();
        for (String province : classWorkTypeEntityList)
        {
            ProvinceEntity provinceEntity = new ProvinceEntity();
            provinceEntity.setName(province);
            provinceList.add(provinceEntity);
        }
        CategoryListAdapter parentlistDataAdapter = new CategoryListAdapter(ctx, provinceList);
        rootList.setAdapter(parentlistDataAdapter);
        parentlistDataAdapter.notifyDataSetChanged();
        flChild = (FrameLayout)layout.findViewById(R.id.child_lay);
        childList = (ListView)layout.findViewById(R.id.childcategory);
        // The class column stays hidden until loadClass fills it for a chosen type.
        flChild.setVisibility(View.INVISIBLE);
        // From Android N on, the height runs from the filter bar's bottom to the screen bottom (a
        // 1920-pixel screen with the bar ending at 400 gives 1520); before N it is four fifths of
        // the main view's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Rect rect = new Rect();
            findViewById(R.id.ll_search).getGlobalVisibleRect(rect);
            int h = findViewById(R.id.ll_search).getResources().getDisplayMetrics().heightPixels - rect.bottom;
            mPopWin = new PopupWindow(layout, iWidth, h, true);
        } else
        {
            mPopWin = new PopupWindow(layout, iWidth, 4 * iHeight / 5, true);
        }
        // A non-null background lets touches outside the popup dismiss it.
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(findViewById(R.id.ll_search));
        mPopWin.update();
        rootList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a type only stores it and loads its classes; the grid reloads once a
                // class is chosen.
                search_type = provinceList.get(position).getName();
                loadClass();
            }
        });
    }

    /**
     * 加载分类
     */
    private void loadClass()
    {
        // Fetches the classes of search_type and fills the class column; each call sets a new
        // adapter and click listener on it.
        new WeiKeService().getContentClass(search_type, new ICStringCallback(ctx)
        {
            @Override
            public void onError(Call call, Exception e)
            {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String s)
            {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("0"))
                    {
                        JSONArray list = jsonObject.getJSONArray("list");
                        if (list != null && list.length() > 0)
                        {
                            classWorkEntityList = new ArrayList<String>();
                            for (int i = 0; i < list.length(); i++)
                            {
                                // A missing class_name throws here; the catch logs it and the
                                // column stays as it was.
                                classWorkEntityList.add(list.getJSONObject(i).getString("class_name"));
                            }
                            final List<ProvinceEntity> cityList = new ArrayList<ProvinceEntity>();
                            for (String city : classWorkEntityList)
                            {
                                ProvinceEntity cityEntity = new ProvinceEntity();
                                cityEntity.setName(city);
                                cityList.add(cityEntity);
                            }
                            // The column is shown only after a non-empty class list has been read.
                            flChild.setVisibility(View.VISIBLE);
                            CategoryListAdapter childlistDataAdapter = new CategoryListAdapter(ctx, cityList);
                            childList.setAdapter(childlistDataAdapter);
                            childList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // The click stores the class and hands the reload to the
                                    // handler as message 1.
                                    search_class = cityList.get(position).getName();
                                    hander.sendEmptyMessage(1);
                                }
                            });
                        }
                    }
                } catch (Exception e)
                {
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Message 1 applies the chosen filters; other values do nothing.
     */
    @SuppressWarnings("HandlerLeak")
    private Handler hander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 0:

                break;
            case 1:
                // Acts only once a popup has been created, since it dismisses that popup.
                if (mPopWin != null)
                {
                    // getData(0) requests page 1 regardless, so this assignment does not change
                    // which page is loaded.
                    currentPage = 1;
                    getData(0);
                    // The filter bar shows both choices, for example the type, four spaces, a bar,
                    // four spaces and the class.
                    tv_search.setText(search_type + "    |    " + search_class);
                    mPopWin.dismiss();
                }
                break;
            }
        }
    };

    /**
     * Latest banner list, used by the banner view and written to the database as the stored copy.
     */
    private List<BannerEntity> bannerEntityList = new ArrayList<BannerEntity>();

    // 获取轮播图图片
    private void loadNewAd()
    {
        // Requests the banners for the "app_wk" slot.
        new WeiKeService().getAd("app_wk", new ICStringCallback(getActivity())
        {

            @Override
            public void onError(Call call, Exception e)
            {
                handleError(e);
            }

            // After a fresh login the banner request is sent again.
            @Override
            public void onLoginAgainSuccess()
            {
                super.onLoginAgainSuccess();
                loadNewAd();
            }

            @Override
            public void onAfter()
            {
                // Starts the first list load from here, so the list request follows the banner
                // request.
                super.onAfter();
                getData(0);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String s)
            {
                super.onResponse(s);
                LogUtils.e(s);
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    // Here the code is read as an int; a non-numeric code throws and shows the
                    // toast below.
                    if (jsonobject.getInt("code") == 0)
                    { // 请求成功
                        try
                        {
                            String mString = jsonobject.getString("list");
                            JSONArray jsonarray = new JSONArray(mString);
                            // An empty list leaves the current banners and the stored copy
                            // untouched.
                            if (jsonarray.length() > 0)
                            {
                                bannerEntityList.removeAll(bannerEntityList);
                                for (int i = 0; i < jsonarray.length(); i++)
                                {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    BannerEntity bannerEntity = new BannerEntity();
                                    bannerEntity.setUrl(obj.optString("url"));
                                    bannerEntity.setPicturl(obj.optString("pic"));
                                    bannerEntityList.add(bannerEntity);
                                }
                                // The stored banners are all deleted and replaced with the new
                                // list.
                                if (DatabaseManager.getInstance().getQueryAll(BannerEntity.class).size() > 0)
                                {
                                    DatabaseManager.getInstance().deleteList(
                                            DatabaseManager.getInstance().getQueryAll(BannerEntity.class));
                                }
                                DatabaseManager.getInstance().insertAll(bannerEntityList);
                                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>()
                                {
                                    @Override
                                    public NetworkImageHolderView createHolder()
                                    {
                                        return new NetworkImageHolderView();
                                    }
                                }, bannerEntityList).setPageIndicator(new int[] {R.mipmap.ic_page_indicator,
                                        R.mipmap.ic_page_indicator_focused});
                                // A single banner does not turn; two or more turn with an interval
                                // of 10000.
                                if (bannerEntityList.size() == 1)
                                {
                                    // 停止翻页
                                    convenientBanner.stopTurning();
                                } else
                                {
                                    convenientBanner.startTurning(10000);
                                }
                            }
                        } catch (Exception e)
                        {
                        }
                        // Also reached when the inner block threw, since that catch does nothing;
                        // the banner then shows whatever pages it already had.
                        convenientBanner.setVisibility(View.VISIBLE);
                    } else
                    {

                        // A non-zero code hides the banner, leaving only the filter bar in the
                        // header.
                        convenientBanner.setVisibility(View.GONE);

                    }
                } catch (JSONException e)
                {
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }
}
