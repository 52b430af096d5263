/*
 * Runs a two-tab search screen inside a ViewPager: one tab shows works in a staggered grid, the
 * other lists users, and each sits in a pull-to-refresh frame. A search starts from the editor's
 * done action, from a tapped history tip, or from the first page switch made while the box holds
 * text. getData1 or getData2 then asks SearchService for a page, parses the JSON reply into items1
 * or items2 and refreshes the matching adapter. currIndex, the selected page, decides which tab
 * each search, footer tap and scroll event serves. Saved queries live in DatabaseManager and are
 * shown as tips until a search starts or history is cleared.
 */
package com.rd.hua10;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.etsy.android.grid.StaggeredGridView;
import com.rd.hua10.adapter.GoodsListAdapter;
import com.rd.hua10.adapter.NewFriendAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.HistoryEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.SearchService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.ClearEditText;
import com.rd.hua10.view.SearchTipsGroupView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.edit_search)
    ClearEditText edit_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_tab_works)
    TextView tv_tab_works;
    @Bind(R.id.tv_tab_user)
    TextView tv_tab_user;
    @Bind(R.id.tv_bottom_line)
    TextView tv_bottom_line;
    @Bind(R.id.vPager)
    ViewPager mPager;

    /**
     * The pager's pages in order: index 0 holds the works grid and index 1 the user list;
     * InitViewPager fills it.
     */
    private List<View> views;
    /**
     * Selected page, 0 for works and 1 for users; only onPageSelected changes it, and it is read
     * to route searches, footer clicks and scroll events.
     */
    private int currIndex = 0;
    /**
     * Width of the sliding tab underline, set by InitWidth to half the screen width.
     */
    private int bottomLineWidth;
    /**
     * Space on each side of the underline within a half-screen tab. The underline is made exactly
     * as wide as a tab, so this works out to 0, and on odd screen widths the 0.25 remainder also
     * truncates to 0.
     */
    private int offset = 0;
    private int position_one;
    private int position_two;
    private GoodsListAdapter adapter1;
    private NewFriendAdapter adapter2;
    private View loadMoreView1;
    private View loadMoreView2;
    private Button loadMoreButton1;
    private Button loadMoreButton2;
    private int visibleLastIndex1 = 0;   //最后的可视项索引
    private int visibleItemCount1;       // 当前窗口可见项总数
    private int visibleLastIndex2 = 0;   //最后的可视项索引
    private int visibleItemCount2;       // 当前窗口可见项总数
    /**
     * Passed to adapter1 at creation and only changed in place, by clearing or appending, with
     * notifyDataSetChanged after each change.
     */
    List<WorkEntity> items1 = new ArrayList<WorkEntity>();
    /**
     * Last works page requested, starting at 1; getData1 resets it to 1 on a fresh search and
     * increments it for a load-more.
     */
    int currentPage1 = 1;
    List<FriendEntity> items2 = new ArrayList<FriendEntity>();
    int currentPage2 = 1;
    /**
     * True until the first page switch made while the search box holds text. That switch starts
     * one search on the new tab and clears the flag.
     */
    boolean isfirst=true;
    @Bind(R.id.ll_history)
    LinearLayout ll_history;
    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.search_tips)
    SearchTipsGroupView search_tips;
    @Bind(R.id.iv_clearhistory)
    ImageView iv_clearhistory;
    /**
     * History texts in the order DatabaseManager returned them; a tip's position from search_tips
     * indexes into this array.
     */
    String[] list;
    StaggeredGridView list_news1;
    ListView list_news2;
    PtrClassicFrameLayout mPtrFrame1;
    PtrClassicFrameLayout mPtrFrame2;
    SearchService searchService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        tv_cancel.setOnClickListener(this);

        // The footer views must exist before InitViewPager runs, because it adds them to the lists
        // and labels their buttons.
        loadMoreView1 = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton1 = (Button) loadMoreView1.findViewById(R.id.loadMoreButton);
        loadMoreButton1.setOnClickListener(this);

        loadMoreView2 = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton2 = (Button) loadMoreView2.findViewById(R.id.loadMoreButton);
        loadMoreButton2.setOnClickListener(this);

        searchService = new SearchService();
        // InitWidth must run before InitViewPager: the page-change listener built there copies
        // offset and bottomLineWidth into its own fields when it is constructed.
        InitWidth();
        InitTextView();
        InitViewPager();

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the done action starts a search; for other actions the method returns
                // false, so the event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty key returns false without searching or saving.
                    String key = edit_search.getText().toString().trim();
                    if (key != null && !key.equals("")) {
                        HistoryEntity history = new HistoryEntity();
                        history.setHistory_text(key);
                        history.setAddtime(DateUtils.getTodayDatetime());
                        // Keys longer than 50 characters are still searched but are not saved to
                        // history.
                        if (key.length() <= 50){
                            DatabaseManager.getInstance().insert(history);
                        }
                        // Swaps the history panel for the results, then searches the selected tab
                        // from page 1.
                        ll_history.setVisibility(View.GONE);
                        ll_search.setVisibility(View.VISIBLE);
                        if(currIndex==0){
                            getData1(0);
                        }else{
                            getData2(0);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        // The translucent status flag is set only on API 19 and above; the tint manager is then
        // given wxcolor as the status bar tint.
        if (Build.VERSION.SDK_INT >= 19)
            setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.wxcolor);

        // When offline, onCreate returns here, so the history tips are not built and the
        // clear-history icon gets no click listener.
        if(!NetWorkUtils.isConnected(this)){
            return;
        }
        // With saved history, the tips panel replaces the results panel and is filled from a
        // second query of all HistoryEntity rows.
        int n = DatabaseManager.getInstance().getQueryAll(HistoryEntity.class).size();
        if(n>0){
            ll_history.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            List<HistoryEntity>  historyEntityList = DatabaseManager.getInstance().getQueryAll(HistoryEntity.class);
            list = new String[historyEntityList.size()];
            int i=0;
            for(HistoryEntity entity:historyEntityList){
                list[i] = entity.getHistory_text() ;
                i++;
            }
            // A tapped tip copies its text into the box and searches the selected tab from page 1.
            // It follows the same path as the done action but does not save history again.
            search_tips.initViews(list, new SearchTipsGroupView.OnItemClick() {
                @Override
                public void onClick(int position) {
                    edit_search.setText(list[position]);
                    ll_history.setVisibility(View.GONE);
                    ll_search.setVisibility(View.VISIBLE);
                    if(currIndex==0){
                        getData1(0);
                    }else{
                        getData2(0);
                    }
                }
            });
        }else{
            ll_history.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
        }

        iv_clearhistory.setOnClickListener(this);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Setting or clearing this one bit leaves the other window flags untouched; the edit takes
        // effect only once setAttributes hands the params back to the window.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_clearhistory:
                // Deletes every saved history row by querying all of them and passing that list to
                // deleteList, then shows the results panel in place of the tips.
                DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(HistoryEntity.class));
                ll_history.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                break;
            case R.id.loadMoreButton:
                // Both tabs' footers share this id; the visible tab loads its next page.
                if(currIndex==0){
                    getData1(1);
                }else{
                    getData2(1);
                }
                break;
        }
    }

    private void InitWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The underline becomes half the screen wide, which is one tab's width. Example: a 1080 px
        // screen gives bottomLineWidth 540, offset (540.0 - 540) / 2 = 0 and position_one 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenW/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_bottom_line.setLayoutParams(params);
        bottomLineWidth = tv_bottom_line.getLayoutParams().width;
        offset = (int) ((screenW / 2.0 - bottomLineWidth) / 2);
        position_one = (int) (screenW / 2.0);
        position_two = position_one * 2;
    }

    private void InitTextView() {
        // Index 0 is the works page and 1 the users page. Colours, underline movement and any
        // search follow from the page change, not from this click.
        tv_tab_works.setOnClickListener(new MyOnClickListener(0));
        tv_tab_user.setOnClickListener(new MyOnClickListener(1));
    }

    private void InitViewPager() {
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.search_view1, null);
        View view2 = inflater.inflate(R.layout.search_view2, null);
        list_news1 = (StaggeredGridView)view1.findViewById(R.id.list_news1);
        mPtrFrame1 = (PtrClassicFrameLayout) view1.findViewById(R.id.ptr_frame1);
        // The footer carries this tab's load-more button and sits after the grid's items.
        list_news1.addFooterView(loadMoreView1);
        // A material-style header coloured from google_colors, full width and wrap height (-1 and
        // -2 are MATCH_PARENT and WRAP_CONTENT). It is registered both as the frame's header and
        // as a UI handler, so it animates with the pull.
        final MaterialHeader header1 = new MaterialHeader(this);
        int[] colors1 = getResources().getIntArray(R.array.google_colors);
        header1.setColorSchemeColors(colors1);
        header1.setBackgroundResource(R.color.transparent);
        header1.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header1.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header1.setPtrFrameLayout(mPtrFrame1);
        mPtrFrame1.setHeaderView(header1);
        mPtrFrame1.addPtrUIHandler(header1);
        // setPinContent keeps the grid in place while the header is pulled down.
        mPtrFrame1.setPinContent(true);
        mPtrFrame1.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-refresh plays a sound and reloads the works tab from page 1 with the
                // current text.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData1(0);
            }
        });
        // Both lists report scrolling to this activity, whose handlers choose the tab by currIndex
        // rather than by the view passed in.
        list_news1.setOnScrollListener(this);
        adapter1 = new GoodsListAdapter(this, items1);
        list_news1.setAdapter(adapter1);
        loadMoreButton1.setText(getResources().getString(R.string.p2refresh_head_load_more));

        list_news2 = (ListView)view2.findViewById(R.id.list_news2);
        mPtrFrame2 = (PtrClassicFrameLayout) view2.findViewById(R.id.ptr_frame2);
        // The footer is added before setAdapter below, the order ListView needs on older platform
        // versions for a footer to show.
        list_news2.addFooterView(loadMoreView2);
        final MaterialHeader header2 = new MaterialHeader(this);
        int[] colors2 = getResources().getIntArray(R.array.google_colors);
        header2.setColorSchemeColors(colors2);
        header2.setBackgroundResource(R.color.transparent);
        header2.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header2.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header2.setPtrFrameLayout(mPtrFrame2);
        mPtrFrame2.setHeaderView(header2);
        mPtrFrame2.addPtrUIHandler(header2);
        mPtrFrame2.setPinContent(true);
        mPtrFrame2.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData2(0);
            }
        });
        list_news2.setOnScrollListener(this);
        adapter2 = new NewFriendAdapter(this, items2);
        list_news2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SearchActivity.this, UserSpaceActivity.class);
                // position comes straight from the list; with a footer the last position is the
                // footer, which has no entry in items2, so a footer tap opens nothing.
                if (position >= items2.size()) {
                    return;
                }
                // The tapped FriendEntity is passed under the key UserEntity, so FriendEntity must
                // be Serializable or Parcelable for this putExtra call to compile.
                i.putExtra("UserEntity", items2.get(position));
                startActivity(i);
            }
        });
        list_news2.setAdapter(adapter2);
        loadMoreButton2.setText(getResources().getString(R.string.p2refresh_head_load_more));

        views.add(view1);
        views.add(view2);

        // Page 0 is set before the change listener is attached, so the start-up selection never
        // reaches onPageSelected.
        mPager.setAdapter(new MyViewPagerAdapter(views));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void getData1(final int pageState) {
        // The footer shows a loading label until the reply sets it back to load more or to nodata.
        loadMoreButton1.setText("正在加载……");
        // pageState 0 starts a new search at page 1, and any other value asks for the next page.
        // The counter moves before the request, and onAfter steps it back if that page never
        // loaded.
        if(pageState==0){
            currentPage1=1;
        }else{
            currentPage1++;
        }

        // The query is read from the box at request time, so a load-more uses the text there now,
        // not the text of the earlier pages.
        String skey = edit_search.getText().toString().trim();
        searchService.searchWork(skey, currentPage1, new ICStringCallback(this) {
            // Set only after a '000' reply has been parsed; onAfter reads it to decide whether to
            // undo the page increment.
            boolean loaded = false;

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-refresh animation. Example: on page 2 a load-more moves
                // currentPage1 to 3. If the reply is not '000' or fails to parse, loaded is still
                // false when onAfter runs and the counter returns to 2, so the next footer tap
                // asks for page 3 again.
                mPtrFrame1.refreshComplete();
                if (!loaded && pageState != 0) {
                    currentPage1--;
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code '000' counts as success; any other code shows the server's msg and
                    // leaves items1 unchanged.
                    if ("000".equals(code)) {
                        String data = jsonObject.optString("data");
                        // A fresh search clears the old results only after a successful reply, so
                        // a failed refresh keeps the previous list on screen.
                        if (pageState == 0) {
                            items1.removeAll(items1);
                        }
                        // data is read as a string and parsed again as an array. If it is missing
                        // or not an array, the JSONException branch runs, after items1 may already
                        // have been cleared.
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            mPtrFrame1.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Each field is copied with optString, which does not throw for a
                                // missing key.
                                WorkEntity entity = new WorkEntity();
                                entity.setId(json.optString("id"));
                                entity.setMember_id(json.optString("member_id"));
                                entity.setNickname(json.optString("nickname"));
                                entity.setHeader(json.optString("header"));
                                entity.setUrl(json.optString("url"));
                                entity.setTitle(json.optString("title"));
                                entity.setDescription(json.optString("description"));
                                entity.setAuthor(json.optString("author"));
                                entity.setAlbum_id(json.optString("album_id"));
                                entity.setViews(json.optString("views"));
                                entity.setComments(json.optString("comments"));
                                entity.setLikes(json.optString("likes"));
                                entity.setFavs(json.optString("favs"));
                                entity.setPraises(json.optString("praises"));
                                entity.setTags(json.optString("tags"));
                                entity.setTop(json.optString("top"));
                                entity.setTop_time(json.optString("top_time"));
                                entity.setIs_public(json.optString("is_public"));
                                entity.setStatus(json.optString("status"));
                                entity.setIs_verified(json.optString("is_verified"));
                                entity.setGroup_id(json.optString("group_id"));
                                entity.setCreate_time(json.optString("create_time"));
                                entity.setLocation(json.optString("location"));
                                entity.setWork_create_date(json.optString("work_create_date"));
                                items1.add(entity);
                            }
                            loadMoreButton1.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        }else{
                            // An empty reply hides the whole results frame only on page 1, where
                            // it means the search found nothing. On later pages the list stays and
                            // the footer shows the nodata label.
                            if(currentPage1==1) {
                                mPtrFrame1.setVisibility(View.GONE);
                            }
                            loadMoreButton1.setText(getResources().getString(R.string.nodata));
                        }
                        adapter1.notifyDataSetChanged();
                        loaded = true;
                    } else {
                        ToastUtils.show(SearchActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply plays the error sound and shows the dataerr message, and
                    // loaded stays false.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(SearchActivity.this, getResources().getString(R.string.dataerr));

                }
            }
        });
    }

    /**
     * Mirrors getData1 for the user tab, using searchFriend, items2, adapter2, mPtrFrame2 and
     * currentPage2. The same page rollback and clearing rules apply.
     */
    private void getData2(final int pageState) {
        loadMoreButton2.setText("正在加载……");
        if(pageState==0){
            currentPage2=1;
        }else{
            currentPage2++;
        }

        String skey = edit_search.getText().toString().trim();
        searchService.searchFriend(skey, currentPage2, new ICStringCallback(this) {
            boolean loaded = false;

            @Override
            public void onAfter() {
                super.onAfter();
                mPtrFrame2.refreshComplete();
                if (!loaded && pageState != 0) {
                    currentPage2--;
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("000".equals(code)) {
                        String data = jsonObject.optString("data");
                        if (pageState == 0) {
                            items2.removeAll(items2);
                        }
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            mPtrFrame2.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Users are parsed into FriendEntity field by field with
                                // optString, the same way works are parsed above.
                                FriendEntity entity = new FriendEntity();
                                entity.setId(json.optString("id"));
                                entity.setEmail(json.optString("email"));
                                entity.setHeader(json.optString("header"));
                                entity.setNickname(json.optString("nickname"));
                                entity.setSex(json.optString("sex"));
                                entity.setBirthday(json.optString("birthday"));
                                entity.setMemo(json.optString("memo"));
                                entity.setStatus(json.optString("status"));
                                entity.setCreate_at(json.optString("create_at"));
                                entity.setUpdate_at(json.optString("update_at"));
                                entity.setMobile(json.optString("mobile"));
                                entity.setTop(json.optString("top"));
                                entity.setFollows(json.optString("follows"));
                                entity.setProvince(json.optString("province"));
                                entity.setCity(json.optString("city"));
                                entity.setLat(json.optString("lat"));
                                entity.setLng(json.optString("lng"));
                                entity.setPoint(json.optString("point"));
                                entity.setRole(json.optString("role"));
                                entity.setUnique_role(json.optString("unique_role"));
                                entity.setVip(json.optString("vip"));
                                items2.add(entity);
                            }
                            loadMoreButton2.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        }else{
                            if(currentPage2==1) {
                                mPtrFrame2.setVisibility(View.GONE);
                            }
                            loadMoreButton2.setText(getResources().getString(R.string.nodata));
                        }
                        adapter2.notifyDataSetChanged();
                        loaded = true;
                    } else {
                        ToastUtils.show(SearchActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(SearchActivity.this, getResources().getString(R.string.dataerr));

                }
            }
        });
    }

    /**
     * Moves the underline, recolours the tab labels and may start the first search when the pager
     * changes page. one is the distance between tab positions, offset * 2 + bottomLineWidth; on a
     * 1080 px screen that is 0 * 2 + 540 = 540. It is computed once, when the listener is built.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bottomLineWidth;
        int two = one * 2;
        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            // The animation runs from the old tab's x to the new one's, so it is built before
            // currIndex is updated. setFillAfter keeps the underline at the end point, because the
            // animation moves only its drawing and not its layout position. From tab 0 to tab 1
            // with one = 540, it slides from 0 to 540 px over 300 ms.
            Animation animation = new TranslateAnimation(one * currIndex, one*position, 0f, 0f);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            tv_bottom_line.startAnimation(animation);
            // The selected tab gets titleright_color and the other gets gray_friend_color.
            if(currIndex==0){
                tv_tab_works.setTextColor(getResources().getColor(R.color.titleright_color));
                tv_tab_user.setTextColor(getResources().getColor(R.color.gray_friend_color));
            }else{
                tv_tab_user.setTextColor(getResources().getColor(R.color.titleright_color));
                tv_tab_works.setTextColor(getResources().getColor(R.color.gray_friend_color));
            }

            String skey = edit_search.getText().toString().trim();
            // Only the first switch with text in the box loads the new tab. Later switches show
            // whatever that tab already holds until a new done action, tip tap or pull.
            if(skey!=null && !skey.equals("")) {

                    if((isfirst==true)){
                        if(currIndex==0){
                            getData1(0);
                        }else{
                            getData2(0);
                        }
                        isfirst=false;
                    }

            }

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Holds one tab label's page index. Clicking sets that page, and when it differs from the
     * current page the pager reports the change to MyOnPageChangeListener.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * Serves the fixed views list to the pager. Each page's key is the view itself, so
     * isViewFromObject is an identity check, and the same two views are re-added, not rebuilt,
     * when pages come back.
     */
    public class MyViewPagerAdapter extends PagerAdapter{
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is added at child index 0 and returned as its own key.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }

    /**
     * Loads the next page of the selected tab when scrolling stops with the footer in view.
     * lastIndex equals the adapter's count, one past its last position, which is where the footer
     * follows the adapter's items. With 20 items the footer is position 20, so a stop with
     * visibleLastIndex1 == 20 calls getData1(1).
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (currIndex ==0) {
            int itemsLastIndex1 = adapter1.getCount() - 1;
            int lastIndex1 = itemsLastIndex1 + 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex1 == lastIndex1) {
                getData1(1);
            }
        }else{
            int itemsLastIndex2 = adapter2.getCount() - 1;
            int lastIndex2 = itemsLastIndex2 + 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex2 == lastIndex2) {
                getData2(1);
            }
        }
    }

    /**
     * Records the last visible position for the selected tab as firstVisibleItem +
     * visibleItemCount - 1; first 14 with 7 visible gives 20. The footer counts among the
     * positions, so this value can reach the adapter's count.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (currIndex ==0) {
            this.visibleItemCount1 = visibleItemCount;
            visibleLastIndex1 = firstVisibleItem + visibleItemCount - 1;
        }else{
            this.visibleItemCount2 = visibleItemCount;
            visibleLastIndex2 = firstVisibleItem + visibleItemCount - 1;
        }
    }
}
