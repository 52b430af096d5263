/*
 * Shows the details of one work. A praise list from the caller's bundle fills one grid. A server
 * call for the work's id then loads the users who took part, and their avatars and nicknames fill
 * the second grid. Tapping a user opens their space. The load runs once, from onCreate, behind a
 * progress HUD.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.FriendAdapter;
import com.rd.hua10.adapter.PraiseAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.entity.PriseEntity;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.SearchService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;

    /**
     * Taken from the caller's bundle and used only to fill the praise grid.
     */
    ArrayList<PriseEntity> priseEntityList1;
    @Bind(R.id.gv_praise)
    GridView gv_praise;
    @Bind(R.id.gv_users)
    GridView gv_users;
    /**
     * Set only when the server returns at least one user; item clicks index into it by grid
     * position.
     */
    List<FriendEntity> items2;
    @Bind(R.id.tv_jccount)
    TextView tv_jccount;
    private String work_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getBundleExtra("list");
        // The caller must put a "list" bundle in the intent whose "priseEntityList" entry is a
        // list wrapping the praise list as its first element; that inner list is what is used
        // here.
        priseEntityList1 = (ArrayList<PriseEntity>) bundle.getParcelableArrayList("priseEntityList").get(0);
        work_id = bundle.getString("work_id");
        PraiseAdapter praiseAdapter = new PraiseAdapter(ctx, priseEntityList1);
        gv_praise.setAdapter(praiseAdapter);
        load();
        iv_back.setOnClickListener(this);
    }

    /**
     * The HUD is closed in onAfter, so it goes away after success and after failure alike.
     */
    private void load() {
        showProgressHUD("正在加载……");
        SearchService SearchService = new SearchService();
        SearchService.getWorkFriend(work_id, new ICStringCallback(ctx) {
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
                    JSONObject json = new JSONObject(response);
                    // Only code "000" is read as success; "data" is then parsed as a JSON array of
                    // users.
                    if ("000".equals(json.optString("code"))) {
                        String data = json.optString("data");
                        JSONArray array = new JSONArray(data);
                        // An empty array leaves the user grid without an adapter and the count
                        // label unchanged.
                        if (array.length() > 0) {
                            items2 = new ArrayList<FriendEntity>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jobj = array.getJSONObject(i);
                                FriendEntity friendEntity = new FriendEntity();
                                friendEntity.setHeader(jobj.optString("header"));
                                friendEntity.setNickname(jobj.optString("nickname"));
                                items2.add(friendEntity);
                            }
                            FriendAdapter friendAdapter = new FriendAdapter(ctx, items2);
                            gv_users.setAdapter(friendAdapter);
                            gv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Opens the tapped user's space with their nickname and the
                                    // fixed value "121" as the "mobile" extra.
                                    startActivity(new Intent(CommentDetailActivity.this, UserSpaceActivity.class)
                                            .putExtra("nickname", items2.get(i).getNickname()).putExtra("mobile", "121"));
                                }
                            });
                            // For example, three users give "参与点评（3）".
                            String text = "参与点评（" + items2.size() + "）";
                            tv_jccount.setText(text);
                        }
                    } else {
                        // For any other code, the error sound plays and the server's "msg" is
                        // shown.
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                        ToastUtils.show(ctx, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, getResources().getString(R.string.dataerr));
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // AppManager finishes this activity.
                AppManager.getAppManager().finishActivity(this);
                break;
            default:
                break;
        }
    }


}
