/*
 * Shows a paged grid of one user's albums (作品集), chosen by the mobile and nickname intent extras,
 * with pull-to-refresh and three load-more triggers. getData is the single loader: state 0
 * restarts at page 1 and replaces the list, while any other state appends the next page, gated by
 * isLoading and noMoreData. When the stored account's mobile equals the extra, the screen switches
 * to the owner's mode, which enables creating albums, long-press delete/edit and opening private
 * albums. Each successful create, edit or delete reloads through getData(0). Server replies are
 * JSON objects whose "code" is "000" on success and whose "data" holds the payload or a message.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.AlbumAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AlbumEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.BottomScrollView;
import com.rd.hua10.view.IcChooseDialog;
import com.rd.hua10.view.IcInputDialog;
import com.rd.hua10.view.MyGridView;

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

public class UserAlbumActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    MyGridView lv_oranList;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.loadMoreView)
    LinearLayout loadMoreView;
    @Bind(R.id.loadMoreButton)
    Button loadMoreButton;
    @Bind(R.id.scrollview)
    BottomScrollView scrollview;
    /**
     * Shared with AlbumAdapter; every change here must be followed by notifyDataSetChanged so the
     * grid redraws.
     */
    List<AlbumEntity> items = new ArrayList<>();
    // 最后一个item的索引
    private int visibleLastIndex;
    // 可以显示的item数量
    private int visibleItemCount;
    private AlbumAdapter adapter;
    /**
     * Page number sent to the server, starting at 1; a load-more raises it before the request and
     * lowers it again if the request fails.
     */
    int currentPage = 1;
    /**
     * True from the start of a request until onAfter or a re-login retry clears it; only load-more
     * calls are blocked by it.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty and cleared only by a state-0 reload, so load-more stays
     * off until then.
     */
    private boolean noMoreData = false;
    /**
     * True only for the duration of the autoRefresh call in onAfter, so onRefreshBegin can tell
     * that animation apart from a user pull.
     */
    private boolean inAutoRefresh = false;
    private String mobile, nickname;
    /**
     * Owner mode flag, fixed once in onCreate; it gates private albums, the long-press menu and
     * the value passed on to AlbumWorkListActivity.
     */
    private boolean ismy = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_album);
        ButterKnife.bind(this);
        // If the extras are absent these stay null, and string concatenation then shows "null的作品集"
        // as the title.
        mobile = getIntent().getStringExtra("mobile");
        nickname = getIntent().getStringExtra("nickname");
        tv_title.setText(nickname + "的作品集");
        iv_add.setVisibility(View.INVISIBLE);
        // Only the first stored Account row is compared; with no rows the screen stays in visitor
        // mode with iv_add hidden.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0 && (DatabaseManager.getInstance().getQueryAll(Account.class).get(0)).getMobile().equals(mobile)){
            tv_title.setText("我的作品集");
            iv_add.setVisibility(View.VISIBLE);
            ismy = true;
        }
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        loadMoreButton.setOnClickListener(this);
        final MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the header spans the full
        // width and takes only its own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header animation started from getData has no request of its own.
                if (inAutoRefresh)
                    return;
                // A real user pull gives audio feedback and then reloads from page 1.
                PlaySoundUtil.getInstance(getActivity()).playSound();
                getData(0);
            }

        });
        // The adapter holds the same list object as items, so later edits to items show up after a
        // notify.
        adapter = new AlbumAdapter(ctx, items);
        lv_oranList.setAdapter(adapter);
        lv_oranList.setOnScrollListener(this);
        // The grid sits inside a scroll view, so reaching its bottom is another load-more trigger.
        // It runs alongside onScrollStateChanged and the button; getData ignores a load-more
        // while one is running or after an empty page.
        scrollview.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    getData(1);
                }
            }
        });
        lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An album whose is_public is "0" opens only for the owner; a visitor's tap on it
                // does nothing.
                if (items.get(position).getIs_public().equals("0") && !ismy){
                    return ;
                }
                // The entity itself goes in as an extra, so AlbumEntity must be Serializable or
                // Parcelable for putExtra to accept it.
                startActivity(new Intent(UserAlbumActivity.this, AlbumWorkListActivity.class).putExtra("album_id", items.get(position).getId()).putExtra("album", items.get(position)).putExtra("ismy", ismy));
            }
        });
        // The long-press menu is registered only in owner mode, so visitors never see delete or
        // edit.
        if(ismy){
            //长按菜单
            lv_oranList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id)
                {
                    // The order of these four entries matters: their positions 0 to 3 are the
                    // values the switch in OnSel handles.
                    List<ProvinceEntity> list = new ArrayList<>();
                    ProvinceEntity entity = new ProvinceEntity();
                    entity.setName("查看");
                    list.add(entity);
                    ProvinceEntity entity1 = new ProvinceEntity();
                    entity1.setName("删除");
                    list.add(entity1);
                    ProvinceEntity entity2 = new ProvinceEntity();
                    entity2.setName("编辑");
                    list.add(entity2);
                    ProvinceEntity entity3 = new ProvinceEntity();
                    entity3.setName("取消");
                    list.add(entity3);
                    // The album is captured once here, so the menu acts on the item that was
                    // long-pressed even if items changes before a choice is made.
                    final AlbumEntity albumEntity = items.get(position);
                    final IcChooseDialog icPropmtDialog = new IcChooseDialog(
                            ctx, R.style.CustomDialog, list, "");
                    icPropmtDialog
                            .setOnSelListener(new IcChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(int s, ProvinceEntity province) {
                                    switch (s) {
                                        case 0://查看
                                            // 查看 opens only albums whose is_public is not "0",
                                            // even in owner mode, while a plain tap opens them for
                                            // the owner.
                                            if (!albumEntity.getIs_public().equals("0")) {
                                                startActivity(new Intent(UserAlbumActivity.this, AlbumWorkListActivity.class).putExtra("album_id", albumEntity.getId()).putExtra("album", albumEntity).putExtra("ismy", ismy));
                                            }
                                            break;
                                        case 1://删除
                                            delAlbum(albumEntity);
                                            break;
                                        case 2://编辑
                                            EditAlbum(albumEntity);
                                            break;
                                        case 3://取消
                                            icPropmtDialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    icPropmtDialog.show();
                    return true;
                }
            });

        }
        //查询作品集列表
        getData(0);
    }

    //删除画集
    private void delAlbum(final AlbumEntity albumEntity) {
        // The progress HUD stays up until onError or onResponse closes it.
        showProgressHUD("正在删除……");
        new UserService().delAlbum(mobile, nickname, albumEntity.getId(), new ICStringCallback(ctx) {

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                closeProgressHUD();
                LogUtils.e(s);
                try {
                    JSONObject emptyArray = new JSONObject(s);
                    // A reload happens only when code is "000" and data contains 成功, e.g.
                    // {"code":"000","data":"删除成功"}; the data text is shown as a toast either way.
                    if (emptyArray.getString("code").equals("000") && emptyArray.getString("data").indexOf("成功") > -1) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        getData(0);
                    }
                    ToastUtils.show(ctx, emptyArray.getString("data"));
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    //修改画集
    private void EditAlbum(final AlbumEntity albumEntity) {
        final IcInputDialog icPropmtDialog = new IcInputDialog(ctx, R.style.CustomDialog);
        icPropmtDialog.setTitle("修改作品集");
        icPropmtDialog.setMessage(albumEntity.getName());
        // The dialog's 公开 switch is on when is_public equals "1".
        icPropmtDialog.setPublic(albumEntity.getIs_public().equals("1"));
        icPropmtDialog.setArgs(new boolean[]{true, true});
        icPropmtDialog.setBtnNames(new String[]{
                "确定", "取消"});
        icPropmtDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = icPropmtDialog.getInputContent();
                // An empty title keeps the dialog open and only shows a hint toast.
                if (null == name || name.equals("")) {
                    ToastUtils.show(ctx, "请输入标题");
                } else {
                    // The switch value is read before dismiss so the dialog's state is still
                    // available.
                    boolean isPublic = icPropmtDialog.getIsPublic();
                    icPropmtDialog.dismiss();
                    showProgressHUD("正在提交……");
                    new UserService()
                            .editAlbum(mobile, nickname, albumEntity.getId(), name, isPublic, new ICStringCallback(ctx) {

                                @Override
                                public void onError(Call call, Exception e) {
                                    handleError(e);
                                    closeProgressHUD();
                                }

                                @Override
                                public void onResponse(String s) {
                                    super.onResponse(s);
                                    closeProgressHUD();
                                    LogUtils.e(s);
                                    try {
                                        JSONObject emptyArray = new JSONObject(s);
                                        // Same success rule as delete: code "000" and a data
                                        // message containing 成功 trigger a page-1 reload.
                                        if (emptyArray.getString("code").equals("000") && emptyArray.getString("data").indexOf("成功") > -1) {
                                            PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                                            getData(0);
                                        }
                                        ToastUtils.show(ctx, emptyArray.getString("data"));
                                    } catch (JSONException e) {
                                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                                        ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                                    }
                                }
                            });
                }
            }
        });
        icPropmtDialog.show();
    }
    /**
     * Loads one page of albums for mobile and nickname; state 0 means refresh from the first page,
     * any other value means append the next page.
     */
    private void getData(final int state) {
        // A refresh always goes through, even while another request runs; a load-more is dropped
        // while loading or after an empty page.
        if (state != 0 && (isLoading || noMoreData))
            return;
        isLoading = true;
        loadMoreButton.setText("正在加载……");
        // Page arithmetic: state 0 resets to 1, otherwise the page steps up, e.g. from 2 to 3
        // before the request is sent.
        if(state == 0) {
            currentPage = 1;
            noMoreData = false;
        } else
            currentPage ++;
        new GoodsService().getAlbumsList(currentPage, mobile, nickname, new ICStringCallback(ctx) {

            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                // Undoing the increment lets a later load-more ask for the same page again, e.g. 3
                // drops back to 2; a refresh keeps page 1.
                if (state != 0) {
                    currentPage --;
                    loadMoreButton.setText(getResources().getString(R.string.pullup_to_load));
                }
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // isLoading is cleared first so the retried getData(state) is not rejected by its
                // own guard.
                isLoading = false;
                getData(state);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // Lets the next load-more through once this request has finished.
                isLoading = false;
                if(state == 0) {
                    // autoRefresh may call onRefreshBegin right away, and the flag makes that call
                    // return without starting a second request.
                    inAutoRefresh = true;
                    mPtrFrame.autoRefresh(true);
                    inAutoRefresh = false;
                }
                // Also ends a refresh the user started by pulling, which is what stops the header
                // spinner.
                mPtrFrame.refreshComplete();
            }
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    JSONObject emptyArray = new JSONObject(s);
                    // A code other than "000" leaves items, page and noMoreData as they were; only
                    // onAfter's flag reset happens.
                    if (emptyArray.getString("code").equals("000")) {
                        // The data field holds the album list as a JSON array encoded in a string,
                        // so it is read as a string and parsed again.
                        JSONArray array = new JSONArray(emptyArray.getString("data"));
                        if(state == 0)
                            items.removeAll(items);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                AlbumEntity entity = new AlbumEntity();
                                // optString returns an empty string for a missing key instead of
                                // throwing, so a sparse album record still gets added.
                                entity.setId(array.getJSONObject(i).optString("id"));
                                entity.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                entity.setName(array.getJSONObject(i).optString("name"));
                                entity.setWorks(array.getJSONObject(i).optString("works"));
                                entity.setFace(array.getJSONObject(i).optString("face"));
                                entity.setIs_public(array.getJSONObject(i).optString("is_public"));
                                entity.setIs_default(array.getJSONObject(i).optString("is_default"));
                                entity.setStatus(array.getJSONObject(i).optString("status"));
                                entity.setGroup_id(array.getJSONObject(i).optString("group_id"));
                                items.add(entity);
                            }
                            adapter.notifyDataSetChanged();
                            // Shows the grid again in case an earlier empty first page hid it.
                            mPtrFrame.setVisibility(View.VISIBLE);
                            loadMoreButton.setText(getResources().getString(R.string.pullup_to_load));
                        } else {
                            // An empty page stops further load-more; on page 1 it means the user
                            // has no albums, so the whole grid is hidden, e.g. a reply with data
                            // "[]" on page 1 leaves only the nodata text.
                            noMoreData = true;
                            if(currentPage == 1){
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;  //数据集最后一项的索引
        // lastIndex equals the adapter count, e.g. 10 albums give lastIndex 10, so this trigger
        // fires only when onScroll last reported 10 as the last visible position.
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项

        // Waits for the scroll to come to rest so one fling does not fire a load for each frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            //停止滚动且到达底部时加载下一页
            getData(1);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Position of the last visible cell, e.g. firstVisibleItem 4 with 6 visible gives 9;
        // onScrollStateChanged reads it.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_back:
                // Closes this screen through the app's activity manager instead of calling finish
                // directly.
                AppManager.getAppManager().finishActivity(UserAlbumActivity.class);
                break;
            case R.id.iv_add:
                // Creates a new album: same dialog as edit but with an empty name and the public
                // switch left at the dialog's default.
                final IcInputDialog icPropmtDialog = new IcInputDialog(ctx, R.style.CustomDialog);
                icPropmtDialog.setTitle("创建作品集");
                icPropmtDialog.setMessage("");
                icPropmtDialog.setArgs(new boolean[]{true, true});
                icPropmtDialog.setBtnNames(new String[]{
                        "确定", "取消"});
                icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = icPropmtDialog.getInputContent();
                        if (null == name || name.equals("")) {
                            ToastUtils.show(ctx, "请输入标题");
                        } else {
                            // The public choice is read before dismiss, while the dialog is still
                            // open.
                            boolean isPublic = icPropmtDialog.getIsPublic();
                            icPropmtDialog.dismiss();
                            showProgressHUD("正在提交……");
                            new UserService().createAlbum(
                                    mobile,nickname, name, isPublic, new ICStringCallback(ctx) {

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            handleError(e);
                                            closeProgressHUD();
                                        }

                                        @Override
                                        public void onResponse(String s) {
                                            super.onResponse(s);
                                            closeProgressHUD();
                                            LogUtils.e(s);
                                            try {
                                                JSONObject emptyArray = new JSONObject(s);
                                                // A reply whose data contains 成功 with code "000"
                                                // reloads page 1 so the new album appears; the data
                                                // text is shown as a toast either way.
                                                if (emptyArray.getString("code").equals("000") && emptyArray.getString("data").indexOf("成功") > -1) {
                                                    PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                                                    getData(0);
                                                }
                                                ToastUtils.show(ctx, emptyArray.getString("data"));
                                            } catch (JSONException e) {
                                                PlaySoundUtil.getInstance(getActivity()).playErrSound();
                                                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                                            }
                                        }
                                    });
                        }
                    }
                });
                icPropmtDialog.show();

                break;
            case R.id.loadMoreButton:
                // The button is the third load-more trigger; getData ignores it while a load runs
                // or after an empty page.
                getData(1);
                break;
        }
    }


}
