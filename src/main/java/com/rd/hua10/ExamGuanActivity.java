/*
 * Lists up to three levels taken from the intent's exam list and flags entries based on the user's
 * history from the server. onCreate trims and sorts the list, attaches ChongGuanAdapter, then
 * calls loadQuestions. The reply sets setIssuccess(1) on matching entries and refreshes the list.
 * onActivityResult either closes this screen or reloads the history, depending on the flags a
 * finished child returns.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.ChongGuanAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.ExamEntity;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamGuanActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.lv_chongguan)
    ListView lv_chongguan;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_rank)
    ImageView iv_rank;
    private ExamService examService;
    private List<ExamEntity> examList;
    private ChongGuanAdapter adapter;
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan);
        ButterKnife.bind(this);
        // Uses the first stored account; its mobile number and nickname identify the user in
        // getHistory.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        examList = (List<ExamEntity>) getIntent().getBundleExtra("bundle").getSerializable("examlist");
        // Keeps entries 1 through 3 at most and drops entry 0: with 6 entries it keeps indexes 1
        // to 3, and with 3 it keeps 1 to 2. subList returns a view over the deserialized list, so
        // the sort below reorders that range in place.
        examList = examList.subList(1, examList.size() < 4 ? examList.size() : 4);
        examService = new ExamService();
        // Sorts by id in descending order; for example, ids 2, 3, 4 become 4, 3, 2.
        Collections.sort(examList, new Comparator<ExamEntity>() {
            @Override
            public int compare(ExamEntity examEntity, ExamEntity t1) {
                return t1.getId() - examEntity.getId();
            }
        });
        adapter = new ChongGuanAdapter(ctx, examList);
        lv_chongguan.setAdapter(adapter);
        iv_back.setOnClickListener(this);
        iv_rank.setOnClickListener(this);
        loadQuestions();
    }

    private void loadQuestions() {
        showProgressHUD("正在加载数据……");
        //分割出题id
        String level_id = "";
        // Joins the ids into a comma list, so 4, 3, 2 gives "4,3,2," and the trailing comma is
        // then cut.
        for (ExamEntity entity : examList) {
            level_id += entity.getId() + ",";
        }
        if (level_id.endsWith(",")) {
            level_id = level_id.substring(0, level_id.length() - 1);
        }
        examService.getHistory(account.getMobile(), account.getNickname(), level_id, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // Retries the whole load after a fresh login, including the progress indicator.
                loadQuestions();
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
                    JSONObject object = new JSONObject(response);
                    // optString sends a missing code to the else branch rather than throwing.
                    if ("000".equals(object.optString("code"))) {
                        JSONArray array = new JSONArray(object.getString("data"));
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // For each history record, finds the entry whose id equals
                                // question_factory_id and flags the entry just before it. With the
                                // list 4, 3, 2, a record for 3 flags 4. A match at position 0
                                // flags nothing, because index -1 is never reached.
                                for (int j = 0; j < examList.size(); j++) {
                                    ExamEntity entity = examList.get(j);
                                    if (obj.getInt("question_factory_id") == entity.getId()) {
                                        int index = j - 1;
                                        for (int k = 0; k < examList.size(); k++) {
                                            if (k == index) {
                                                examList.get(k).setIssuccess(1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The last entry, the lowest id after sorting, is flagged on every
                        // successful reply, even when history is empty.
                        examList.get(examList.size() - 1).setIssuccess(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(ctx, object.optString("data"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON plays the error sound and shows the generic data-error
                    // message.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_rank:
                startActivity(new Intent(this, ExamRankActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Handles only request 1 with RESULT_OK. With cghome true, this screen closes only when
        // backhome is also true; with cghome false, history reloads so new flags appear.
        if (resultCode == RESULT_OK && requestCode == 1) {
            boolean cghome = data.getBooleanExtra("cghome", false);
            if (cghome) {
                boolean backhome = data.getBooleanExtra("backhome", false);
                if (backhome) {
                    //跳转到主页
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity(this);
                }
            } else {
                loadQuestions();
            }
        }
    }
}
