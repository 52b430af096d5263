/*
 * Collects user feedback and posts it. The phone field is prefilled from the first stored Account,
 * if there is one. Submitting sends the trimmed feedback text, the nickname and the phone through
 * UserService.feedback. Code "000" plays a sound and clears the text, and the server's "data"
 * string is then shown as a toast.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_feedcontent)
    EditText edit_feedcontent;
    @Bind(R.id.edit_ph)
    EditText edit_ph;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // An Account is optional here. With no stored rows, account stays null, the nickname sent
        // is "" and the phone is not prefilled.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        if (account != null) {
            // Removes any literal "null" text from the stored mobile, so a value stored as "null"
            // shows an empty field.
            edit_ph.setText(account.getMobile().replace("null", ""));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_submit:
                Feedback();
                break;
            default:
                break;
        }
    }

    private void Feedback() {
        String content = edit_feedcontent.getText().toString().trim();
        // Trimming first means whitespace-only input is rejected like an empty field, and no
        // request is sent.
        if (content == null || content.equals("")) {
            ToastUtils.show(this, "请输入反馈内容");
            return;
        }

        String ph = edit_ph.getText().toString().trim();
        String NickName = "";
        if (account != null) {
            NickName = account.getNickname();
        }

        showProgressHUD("正在提交……");
        new UserService().feedback(this, NickName, content, ph, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                // After the base error handling, the progress HUD is closed so the screen is
                // usable again.
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // A successful re-login reruns the whole submit, reading both fields again.
                Feedback();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "000" clears the content field, so on any other code the user's
                    // text stays for another try.
                    if (jsonObject.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        edit_feedcontent.setText("");
                    }
                    // The toast is shown for any code. A missing "data" key or malformed JSON
                    // throws, which is caught below: the error sound plays, the message is logged
                    // and no toast appears.
                    ToastUtils.show(FeedBackActivity.this, jsonObject.getString("data"));
                } catch (Exception e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

}
