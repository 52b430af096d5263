/*
 * Lists the topics posted in one association through a RecyclerArrayAdapter with a load-more
 * footer. onCreate takes the association from the arguments. onCreateViewLazy reads the first
 * stored Account, compares its id with admin1 and joinnum to decide whether the add button shows,
 * wires the adapter callbacks and loads page 1. getData is the one path for a reload (state 0) and
 * for the next page (any other state), and it shares currentPage with its error handler. Reloads
 * are also started by an "update_topic_list" broadcast, a successful create-topic result and a
 * repeated request after login. The receiver registered during view creation is removed in
 * onDestroyView.
 */
package com.rd.hua10.fragment.association;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.rd.hua10.PhotoviewActivity;
import com.rd.hua10.R;
import com.rd.hua10.UserAlbumActivity;
import com.rd.hua10.adapter.TopicAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.association.AssocationCreateTopicActivity;
import com.rd.hua10.association.AssocationTopicDetailActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.TopicEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SpaceItemDecoration;
import com.rd.hua10.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends LazyFragment implements View.OnClickListener {

    private TopicAdapter adapter;
    AssocitionEntity associtionEntity;
    DialogUtils dialogUtils;
    RecyclerView lv_wmlist;
    ImageView iv_add;
    /**
     * Filled only on reloads; pages after the first go straight into the adapter without being
     * added here.
     */
    List<TopicEntity> items = new ArrayList<>();
    /**
     * One-based page sent to the service: set to 1 on reload, raised for load-more, lowered again
     * when a load-more fails.
     */
    int currentPage = 1;
    MessageReceiver messageReceiver;
    Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        associtionEntity = (AssocitionEntity) getArguments().getSerializable("assocation");
        if (savedInstanceState == null) {
            if (associtionEntity == null) {
                return;
            }

            setRetainInstance(true);
        }
    }

    private boolean ismy = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_topiclist);
        dialogUtils = new DialogUtils(getActivity());
        //初始化控件
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The stored account id is parsed to an int to compare with admin1.
        if (associtionEntity.getAdmin1() == Integer.parseInt(account.getId())) {
            ismy = true;
        } else {
            ismy = false;
        }
        lv_wmlist = (RecyclerView) findViewById(R.id.lv_wmlist);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        //认证身份
        if (associtionEntity.getAdmin1() == Integer.parseInt(account.getId())
                || associtionEntity.getJoinnum() > 0) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }
        // The adapter is told whether the current account is admin1.
        adapter = new TopicAdapter(getActivity(), associtionEntity.getAdmin1() == Integer.parseInt(account.getId()));
        lv_wmlist.setAdapter(adapter);
        lv_wmlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        lv_wmlist.addItemDecoration(new SpaceItemDecoration(space));
        // Both the footer coming into view and a tap on it request the next page.
        adapter.setMore(R.layout.load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                getData(1);
            }

            @Override
            public void onMoreClick() {
                getData(1);
            }
        });
        adapter.setOnPicClickListener(new TopicAdapter.OnPicClickListener() {
            @Override
            public void OnPicClick(String list, int position) {
                startActivity(new Intent(getActivity(), PhotoviewActivity.class)
                        .putExtra("position", position)
                        .putExtra("imgs", list));
            }
        });
        adapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(TopicEntity topicEntity) {
                // The detail screen receives both the association and the tapped topic.
                startActivity(new Intent(getActivity(), AssocationTopicDetailActivity.class)
                        .putExtra("asso", associtionEntity)
                        .putExtra("topic", topicEntity));
            }
        });
        // The first load runs at once. The receiver is registered afterwards and is removed in
        // onDestroyView.
        getData(0);
        registerMessageReceiver();

    }

    @Override
    public void onDestroyView() {
        try {
            // Errors from unregistering are swallowed; Android throws IllegalArgumentException for
            // a receiver that is not registered, so this does not crash the view teardown.
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_topic_list");
        getActivity().registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "update_topic_list" action triggers a reload from page 1.
            if ("update_topic_list".equals(intent.getAction())) {
                getData(0);
            }
        }
    }

    private void getData(int state) {
        if (state == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        new AssoctionService().getTopicList(currentPage,
                associtionEntity.getId(),
                account.getId(),
                new ICStringCallback(getActivity()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // For example, if page 3 fails, currentPage returns to 2, so the next
                        // load-more asks for page 3 again.
                        if (state != 0) {
                            currentPage--;
                        }
                        handleError(e);
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        getData(state);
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
                            JSONObject object = new JSONObject(s);
                            // Code "000" means success. A missing "code" or "data" field makes
                            // getString throw, and that reply then ends in the data-error branch
                            // below.
                            if (object.getString("code").equals("000")) {
                                JSONArray array = new JSONArray(object.getString("data"));
                                // Old items are dropped only after a successful reply, so a failed
                                // reload keeps them.
                                if (state == 0) {
                                    items.removeAll(items);
                                }


                                if (array.length() > 0) {
                                    List<TopicEntity> topicEntities = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        TopicEntity topicEntity = new TopicEntity();
                                        // Each field is read from array.getJSONObject(i) at the
                                        // same index, so every setter reads the same element.
                                        topicEntity.setId(array.getJSONObject(i).optInt("id"));
                                        topicEntity.setGroupid(array.getJSONObject(i).optInt("groupid"));
                                        topicEntity.setMemberid(array.getJSONObject(i).optInt("memberid"));
                                        topicEntity.setViews(array.getJSONObject(i).optInt("views"));
                                        topicEntity.setLikes(array.getJSONObject(i).optInt("likes"));
                                        topicEntity.setNickname(array.getJSONObject(i).optString("nickname"));
                                        topicEntity.setHeader(array.getJSONObject(i).optString("header"));
                                        topicEntity.setComments(array.getJSONObject(i).optInt("comments"));
                                        // "createtime" is read as an int.
                                        topicEntity.setCreatetime(array.getJSONObject(i).optInt("createtime"));
                                        topicEntity.setContent(array.getJSONObject(i).optString("content"));
                                        topicEntity.setPic(array.getJSONObject(i).optString("pic"));
                                        topicEntity.setTop(array.getJSONObject(i).optInt("top"));
                                        topicEntity.setStatus(array.getJSONObject(i).optInt("status"));
                                        topicEntity.setGroupName(array.getJSONObject(i).optString("groupname"));
                                        topicEntities.add(topicEntity);
                                    }
                                    // On reload, the page refills items, the list is made visible,
                                    // and the adapter is cleared before the add so the page
                                    // replaces the old rows; a load-more only appends.
                                    if (state == 0) {
                                        items.addAll(topicEntities);
                                        lv_wmlist.setVisibility(View.VISIBLE);
                                        adapter.clear();
                                    }
                                    adapter.addAll(topicEntities);
                                } else {
                                    // An empty page switches the footer to the "no more" view,
                                    // which stops the load-more callbacks; an empty reload also
                                    // drops the topics shown before.
                                    if (state == 0) {
                                        adapter.clear();
                                    }
                                    adapter.setNoMore(R.layout.view_no_more);
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed plays the error sound and shows a
                            // data-error toast, and the list stays as it was.
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.dataerr));
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadMoreButton:
                getData(1);
                break;
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(UserAlbumActivity.class);
                break;
            case R.id.iv_add:
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(getActivity(), AssocationCreateTopicActivity.class)
                        .putExtra("asso", associtionEntity), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a create-topic screen that finishes with RESULT_OK reloads the list from page 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getData(0);
        }
    }
}
