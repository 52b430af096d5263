/*
 * Shows the help screen: a paged list of help entries loaded from the server, fixed rows that open
 * feedback, a dialer, two web pages and an about screen, and the app version text. onCreate binds
 * views, wires click handlers, builds the pull-to-refresh header and the adapter, then loads page
 * one. getData is the single loading path. Pull-to-refresh and the first load pass 0 to restart at
 * page 1, while the footer button and scrolling onto the footer pass 1 to fetch the next page.
 * helpEntityList is shared with the adapter, so each reply changes it in place and then notifies
 * the adapter.
 */
package com.rd.hua10;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.HelpAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.HelpEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.AppUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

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

public class HelpActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.list_news)
    ListView lv_oranList;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @Bind(R.id.rl_lf)
    RelativeLayout rl_lf;
    @Bind(R.id.rl_xy)
    RelativeLayout rl_xy;
    @Bind(R.id.rl_ys)
    RelativeLayout rl_ys;
    @Bind(R.id.rl_about)
    RelativeLayout rl_about;
    @Bind(R.id.tv_version)
    TextView tv_version;

    /**
     * This is the same list instance the adapter is built over, and it is only cleared and
     * refilled in place, so the adapter sees every change without being rebuilt.
     */
    private List<HelpEntity> helpEntityList = new ArrayList<HelpEntity>();
    private HelpAdapter helpAdapter;
    /**
     * This footer row holds loadMoreButton. getData attaches it once, and it then serves both as
     * the loading or no-data label and as the next-page trigger.
     */
    private View loadMoreView;
    private Button loadMoreButton;
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数

    /**
     * Holds the page asked for by the last getData call. State 0 resets it to 1, and any other
     * state advances it by one before the request is sent.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_lf.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_xy.setOnClickListener(this);
        rl_ys.setOnClickListener(this);

        AppUtils appUtils = new AppUtils(this);
        tv_version.setText(appUtils.getVersionName());

        // Inflated without a parent, because it is only attached to the list later as a footer in
        // getData.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // header
        final MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes its content's height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list cannot scroll further up, so dragging
                // down in the middle of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
                // Restarts at page 1. The frame leaves its refreshing state in onAfter once the
                // request has finished.
                getData(0);
            }
        });
        helpAdapter = new HelpAdapter(ctx, helpEntityList);
        lv_oranList.setAdapter(helpAdapter);
        lv_oranList.setOnScrollListener(this);
        getData(0);
    }

    private void getData(final int state) {
        // Adds the footer only on the first call, since each addFooterView adds another row.
        if (lv_oranList.getFooterViewsCount() == 0)
            lv_oranList.addFooterView(loadMoreView);
        loadMoreButton.setText("正在加载……");
        // State 0 means restart and any other value means next page. For example, after pages 1
        // and 2 have loaded, state 1 requests page 3, while state 0 sets currentPage back to 1.
        if (state == 0)
            currentPage = 1;
        else
            currentPage++;
        new UserService().getHelpList(currentPage, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a re-login succeeds, repeats the same kind of request it was making.
                getData(state);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh indicator once the request ends, whether it was a
                // refresh or a next-page load.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code "000" counts as success. Any other code leaves both the list and
                    // the footer's loading text unchanged.
                    if (object.getString("code").equals("000")) {
                        JSONArray array = new JSONArray(object.getString("data"));
                        // Old entries are dropped only after a new first page has arrived, so a
                        // failed refresh keeps showing the previous list.
                        if (state == 0)
                            helpEntityList.removeAll(helpEntityList);
                        // An empty page means there is nothing more to load, so the footer shows
                        // the no-data text instead of the load-more prompt.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                HelpEntity entity = new HelpEntity();
                                entity.setId(array.getJSONObject(i).optString("id"));
                                entity.setUrl(array.getJSONObject(i).optString("url"));
                                entity.setStatus(array.getJSONObject(i).optString("status"));
                                entity.setTitle(array.getJSONObject(i).optString("title"));
                                entity.setContent(array.getJSONObject(i).optString("content"));
                                entity.setCreate_time(array.getJSONObject(i).optString("create_time"));
                                entity.setHidden_title(array.getJSONObject(i).optString("hidden_title"));
                                helpEntityList.add(entity);
                            }
                            helpAdapter.notifyDataSetChanged();
                            loadMoreButton.setText(getResources().getString(R.string.p2refresh_head_load_more));
                        } else {
                            loadMoreButton.setText(getResources().getString(R.string.nodata));
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the body is malformed or lacks the code or data key. The list
                    // stays as it was and the user gets a data-error toast.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.e("er:" + e.getMessage());
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // rl_lf opens the dialer with a number already filled in, without placing the call. The
        // footer button loads the next page.
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(HelpActivity.class);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(ctx, FeedBackActivity.class));
                break;
            case R.id.rl_lf:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "000-00000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.rl_xy:
                startActivity(new Intent(ctx, WebActivity.class).putExtra("url", "http://app.helpsite.example/law/xy.html"));
                break;
            case R.id.rl_ys:
                startActivity(new Intent(ctx, WebActivity.class).putExtra("url", "http://app.helpsite.example/law/ys.html"));
                break;
            case R.id.rl_about:
                startActivity(new Intent(ctx, AboutActivity.class));
                break;
            case R.id.loadMoreButton:
                getData(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits right after the last data row, at position getCount(). For example, with
        // 10 entries it is position 10, so itemsLastIndex ends at 10.
        int itemsLastIndex = helpAdapter.getCount() - 1;    //数据集最后一项的索引
        itemsLastIndex++;    //N+1
        // Loads the next page only when scrolling stops with the footer as the last visible row.
        // With 10 entries, firstVisibleItem 3 and 8 visible rows give visibleLastIndex 10, which
        // matches.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == itemsLastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last row on screen, counting the footer as a row.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
