/*
 * Runs the exam home screen: four tiles, a list of further exams and a pull-to-refresh frame,
 * filled from two ExamService requests whose JSON replies are parsed into entity lists. getData
 * fills examList and calls BindClick to rebuild the list adapter, and getErrorData fills
 * errorexamList and the allcount badge. The click handlers read these shared fields and account,
 * the first Account row in the local database. Reloads come from a pull, a delayed start when an
 * account row exists, the broadcasts "uupdateinfo" and "examfresh", and an activity result with
 * request code 1 and RESULT_OK. ButterKnife binding has to finish before BindClick or any request
 * reply touches the views.
 */
package com.rd.hua10.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.ExamErrorShowActivity;
import com.rd.hua10.ExamGuanActivity;
import com.rd.hua10.ExamRankActivity;
import com.rd.hua10.ExamShowActivity;
import com.rd.hua10.LoginActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.ExamAdapter;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AnswerEntity;
import com.rd.hua10.entity.ExamEntity;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.service.ExamService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.MyListView;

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

public class ExamFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.ll_pk)
    LinearLayout ll_pk;
    @Bind(R.id.ll_chongguan)
    LinearLayout ll_chongguan;
    @Bind(R.id.ll_wrong)
    LinearLayout ll_wrong;
    @Bind(R.id.ll_rank)
    LinearLayout ll_rank;
    @Bind(R.id.lv_adlist)
    MyListView lv_adlist;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame; // 刷新layout
    @Bind(R.id.tv_errorcount)
    TextView tv_errorcount;

    private String mParam1;
    private String mParam2;
    /**
     * First stored Account row; null means no login, which blocks every tap and skips
     * getErrorData.
     */
    private Account account;
    /**
     * Replaced only by a successful reply that has at least one entry: entry 0 backs the first
     * tile, the whole list goes to the contest tile, and entries from index 4 on fill lv_adlist.
     */
    private List<ExamEntity> examList;
    private ExamAdapter examAdapter;
    /**
     * Questions from the last successful wrong-question reply; null until one has arrived.
     */
    private List<QuestionEntity> errorexamList;
    public ExamFragment() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExamFragment.
     */
    public static ExamFragment newInstance(String param1, String param2) {
        // Arguments set on the instance stay with the fragment when it is recreated, which is why
        // onCreate reads them back from getArguments.
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_exam, container, false);
        // Binding must come first, because BindClick and the pull-to-refresh setup below
        // dereference the bound fields.
        ButterKnife.bind(this, v);
        BindClick();
        // Registration here is undone in onDestroy through the messageReceiver field.
        registerMessageReceiver();
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The -1 and -2 layout values are MATCH_PARENT and WRAP_CONTENT, so the header spans the
        // frame's width, with 15dp top and 10dp bottom padding.
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinned content stays in place while the header is pulled down over it.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout layout) {
                PlaySoundUtil.getInstance(getActivity()).playSound();
              // The wrong-question request needs account's mobile and nickname, so it is sent only
              // when an account is held.
              getData();
                if (account!=null) {
                    getErrorData();
                }
            }
        });
        // With no stored account nothing loads at start; the first data then comes from a pull, a
        // broadcast or a login result. The 150 ms post runs the load on the UI thread after the
        // view is returned.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0) {
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                    if (account!=null) {
                        getErrorData();
                    }
                }
            },150);
        }
        return v;
    }
    @Override
    public void onDestroy() {
        // Pairs with registerMessageReceiver in onCreateView.
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    MessageReceiver messageReceiver;
    public void registerMessageReceiver() {

        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("uupdateinfo");
        filter.addAction("examfresh");
        getActivity().registerReceiver(messageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions reload the same way, and account is read again so a login made
            // elsewhere is picked up before getErrorData is chosen.
            if ("uupdateinfo".equals(intent.getAction())||"examfresh".equals(intent.getAction())) {
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
                    account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                getData();
                if (account!=null) {
                    getErrorData();
                }
            }
        }
    }
    /**
     * Requests the main exam list; onAfter closes the pull-to-refresh state, and onError reports
     * the failure and closes the progress HUD.
     */
    private void getData() {
        new ExamService().getMainList(new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                ExamFragment.this.closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mPtrFrame.refreshComplete();
                // Only the refresh state is closed here; no new refresh cycle is started.
            }
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                JSONObject responseObj;
                try {
                    responseObj = new JSONObject(response);
                    // Code "000" marks success; any other code shows the reply's data field as a
                    // toast.
                    if ("000".equals(responseObj.optString("code"))) {
                        String dataJsonArr = responseObj.getString("data");
                        JSONArray jsonArray = new JSONArray(dataJsonArr);
                        // An empty data array leaves the previous examList and adapter in place.
                        if (jsonArray.length() > 0) {
                            examList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ExamEntity entity = new ExamEntity();
                                entity.setId(jsonObject.optInt("id"));
                                entity.setFactory_name(jsonObject.optString("factory_name"));
                                entity.setPoster(jsonObject.optString("poster"));
                                entity.setCover(jsonObject.optString("cover"));
                                entity.setDesc(jsonObject.optString("desc"));
                                entity.setMatching(jsonObject.optString("matching"));
                                entity.setQuestion_count(jsonObject.optString("question_count"));
                                entity.setQuestion_time(jsonObject.optString("question_time"));
                                entity.setIsopen(jsonObject.optInt("isopen"));
                                entity.setCreate_time(DateUtils.formatDate4(jsonObject.optString("create_time")));
                                examList.add(entity);
                                // BindClick runs once per parsed entry; the call in the last
                                // iteration sees the full list and sets the adapter that stays.
                                BindClick();
                            }

                        }
                    } else {
                        ToastUtils.show(getActivity(),responseObj.optString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.dataerr));
                }
            }


        });
    }
    /**
     * Precondition: account is non-null, which every caller checks before calling.
     */
    private void getErrorData() {
        new ExamService().getErrorCount(account.getMobile(),account.getNickname(),new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);

            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
              ExamFragment.this.closeProgressHUD();
                LogUtils.e(response);
                JSONObject responseObj;
                try {
                    responseObj = new JSONObject(response);
                    if ("000".equals(responseObj.optString("code"))) {
                        // Badge example: allcount 7 shows "7", 0 hides the badge, and 150 shows
                        // "99+".
                        allcount=responseObj.optInt("allcount");
                        if (allcount>0){
                            tv_errorcount.setVisibility(View.VISIBLE);
                        }else {
                            tv_errorcount.setVisibility(View.GONE);
                        }
                        tv_errorcount.setText(allcount<100?""+allcount:"99+");

                        String infoStr = responseObj.getString("data");
                        JSONArray jsonArray = new JSONArray(infoStr);
                        // Unlike examList, this list is replaced even when the reply holds no
                        // questions, so an empty reply clears the old ones.
                        errorexamList = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                QuestionEntity entity = new QuestionEntity();
                                entity.setId(jsonObject.optInt("id"));
                                entity.setCreate_time(jsonObject.optString("create_time"));
                                entity.setQuestion(jsonObject.optString("question"));
                                entity.setPic(jsonObject.optString("pic"));
                                entity.setIsmuti(jsonObject.optString("ismuti"));
                                entity.setCreate_time(DateUtils.formatDate4(jsonObject.optString("create_time")));
                                // Each question gets an equal share by integer division, e.g.
                                // three questions give 33 points each, 99 in total.
                                entity.setScrore(100 / jsonArray.length());
                                // getJSONArray throws when answer_list is absent, which sends
                                // control to the catch with errorexamList holding only the
                                // questions parsed before it.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("answer_list");
                                List<AnswerEntity> answerEntityList = new ArrayList<>();
                                String correctAnswer = "";
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    for (int s = 0; s < jsonArray1.length(); s++) {
                                        AnswerEntity answerEntity = new AnswerEntity();
                                        answerEntity.setId(jsonArray1.getJSONObject(s).optInt("id"));
                                        answerEntity.setQuestion_id(jsonArray1.getJSONObject(s).optInt("question_id"));
                                        answerEntity.setAnswer(jsonArray1.getJSONObject(s).optString("answer"));
                                        answerEntity.setIsright(jsonArray1.getJSONObject(s).optInt("isright"));
                                        answerEntity.setCreate_time(DateUtils.formatDate4(jsonArray1.getJSONObject(s).optString("create_time")));
                                        // The option's label comes from its position s through
                                        // Contast.getIndexNo.
                                        answerEntity.setAnswerNo(Contast.getIndexNo(s));
                                        // In this reply an isright value of 0 marks a correct
                                        // option; correctAnswer joins the labels of all such
                                        // options in list order.
                                        if (answerEntity.getIsright()==0) {
                                            correctAnswer+=answerEntity.getAnswerNo();
                                        }
                                        answerEntityList.add(answerEntity);
                                    }
                                }
                                entity.setAnswer_list(answerEntityList);
                                entity.setCorrectAnswer(correctAnswer);
                                errorexamList.add(entity);
                            }
                        }

                    } else {
                        ToastUtils.show(getActivity(),responseObj.optString("data"));
                    }
                } catch (JSONException e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.dataerr));
                }
            }


        });
    }
    /**
     * Setting the four tile listeners again on each call replaces the earlier ones. The list part
     * runs only when more than four exams are loaded.
     */
    private void BindClick() {
        ll_pk.setOnClickListener(this);
        ll_chongguan.setOnClickListener(this);
        ll_wrong.setOnClickListener(this);
        ll_rank.setOnClickListener(this);
        // The adapter shows entries from index 4 on, so row position p maps to examList index p +
        // 4; row 0 is entry 4.
        if (examList != null && examList.size() > 4) {
            examAdapter = new ExamAdapter(getActivity(), examList.subList(4, examList.size()));
            lv_adlist.setAdapter(examAdapter);
            lv_adlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a login, a tap opens the no-login dialog, whose action starts
                    // LoginActivity with request code 1.
                    if (account==null){
                        DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                            }
                        });
                        return;
                    }
                    // Only exams with isopen 0 open. This launch goes through the activity, so its
                    // result is delivered to the activity rather than to this fragment's
                    // onActivityResult.
                    if (examList.get(position + 4).getIsopen()==0) {
                        getActivity().startActivityForResult(new Intent(getActivity(), ExamShowActivity.class)
                                .putExtra("exam", (Serializable) examList.get(position + 4)), 1);
                    }
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        // Every tile, including the rank tile, is gated on a stored account; the login started
        // from the dialog returns to onActivityResult with request code 1.
        if (account==null){
            DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                }
            });
            return;
        }
        switch (v.getId()) {
            case R.id.ll_pk://大师pk
                // Tile one always opens examList entry 0; a tap before the first successful load
                // does nothing.
                if (examList!=null&&examList.size()>0&&examList.get(0).getIsopen()==0)
                startActivityForResult(new Intent(getActivity(), ExamShowActivity.class)
                        .putExtra("exam", examList.get(0)),1);
                break;
            case R.id.ll_chongguan://冲关竞赛
                // The contest screen receives the whole examList and needs at least two entries.
                if (examList!=null&&examList.size()>1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examlist", (Serializable) examList);
                    startActivityForResult(new Intent(getActivity(), ExamGuanActivity.class).putExtra("bundle", bundle), 1);
                }
                break;
            case R.id.ll_wrong://我的错题
                Bundle bundle = new Bundle();
                // errorexamList is null until the wrong list has loaded once; it is passed as-is
                // along with allcount.
                bundle.putSerializable("questionList", (Serializable) errorexamList);
                startActivityForResult(new Intent(getActivity(), ExamErrorShowActivity.class).putExtra("bundle", bundle).putExtra("allcount",allcount), 1);
                break;
            case R.id.ll_rank://排行榜
                // Ranking is started without a request code, so its return triggers no reload.
                startActivity(new Intent(getActivity(), ExamRankActivity.class));
                break;
        }
    }
    /**
     * Set by getErrorData and passed to the wrong-question screen; it keeps its last value when a
     * later request fails.
     */
    int allcount=0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 reloads; account is read again first so a fresh
        // login enables getErrorData.
        if (resultCode ==getActivity(). RESULT_OK) {
            if (requestCode==1) {
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
                    account=DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                getData();
                if (account!=null) {
                    getErrorData();
                }
            }
        }
    }
}
