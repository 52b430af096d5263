/*
 * Confirms the SMS code for a new phone number and, on success, finishes with RESULT_OK carrying
 * that number under "phone". onCreate takes the old number, the new number and the nickname from
 * the intent. The get-code button runs getCode, which starts a 60-second TimeCount and asks
 * SmsService for a code. The next button runs DoNext, which submits the three values with the
 * typed code through RegisterService. Both replies count as success only when the JSON "code" is
 * "000".
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.RegisterService;
import com.rd.hua10.service.SmsService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Second step of the phone-change flow: verifies the SMS code for the new number and returns it to
 * the caller with RESULT_OK.
 */
public class UpdatePhoneNewCheckActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    @Bind(R.id.edit_yzm)
    EditText edit_yzm;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.btn_next)
    Button btn_next;
    private String phone;
    private String newphone;
    private String nickname;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_new_phone_check);
        // Has to come after setContentView, because the generated binder finds the bound ids in
        // that layout; the listener calls below need these fields set.
        ButterKnife.bind(this);
        phone=getIntent().getStringExtra("phone");
        newphone=getIntent().getStringExtra("newphone");
        nickname=getIntent().getStringExtra("nickname");
        iv_back.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_getcode:
                getCode();
                break;
            case R.id.btn_next:
                DoNext();
                break;
        }

    }

    private void DoNext() {
        String yzm = edit_yzm.getText().toString().trim();
        // A blank or whitespace-only code stops here with a toast and sends nothing.
        if (yzm == null || yzm.equals("")) {
            ToastUtils.show(ctx, "请输入验证码");
        } else {
            RegisterService service=new RegisterService();
            showProgressHUD("正在提交，请稍等……");
            service.CheckNewYzm(nickname, phone, newphone, yzm, new ICStringCallback(this) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // Repeats the submission once the base callback reports onLoginAgainSuccess;
                    // the field is read again, so the retry sends whatever is typed now.
                    DoNext();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // Closed here and in onError, so the progress indicator goes away whether the
                    // request fails, succeeds or returns text that breaks the parse below.
                    closeProgressHUD();
                    LogUtils.i(response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("code").equals("000")) {
                            PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                            // RESULT_OK with the new number under "phone" is what the caller
                            // reads back.
                            setResult(RESULT_OK,new Intent().putExtra("phone",newphone));
                            AppManager.getAppManager().finishActivity(UpdatePhoneNewCheckActivity.this);
                        } else {
                            // Any other code keeps the screen open and shows the server's "data"
                            // text in the hint line.
                            tv_hint.setText(json.getString("data"));
                        }
                    } catch (Exception e) {
                        // Reached when the reply is not JSON or lacks "code" or "data"; only the
                        // error sound plays.
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                }
            });
        }
    }

    private void getCode() {
        // 60000 ms in 1000 ms steps; the countdown starts before the send, so its ticks lock the
        // button while the request is pending.
        time = new TimeCount(60000, 1000);
        time.start();
        SmsService smsService=new SmsService();
        smsService.sendSmsCode3(phone, newphone, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                getCode();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.i(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        // When the old number is empty the hint masks the new number, otherwise
                        // the old one. Characters 0-2 and 7 onward are kept, so 12345678901
                        // becomes 123****8901. A number shorter than seven characters throws here
                        // and falls into the catch.
                        if(phone.equals("")){
                            tv_hint.setText("验证码已发往" + newphone.substring(0, 3) + "****" + newphone.substring(7, newphone.length()) + "，请注意查收");
                        }else{
                            tv_hint.setText("验证码已发往" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) + "，请注意查收");
                        }
                    } else {
                        tv_hint.setText(json.getString("data"));
                    }
                } catch (Exception e) {
                    // A parse or masking failure cancels the countdown, then plays the error sound
                    // and shows the generic data-error toast.
                    time.cancel();
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx,getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * Drives the get-code button: each tick disables it and shows the whole seconds left, and the
     * end re-enables it with the request-again text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,计时间隔时长
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_getcode.setEnabled(true);
            btn_getcode.setText(getString(R.string.requestagain));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_getcode.setEnabled(false);
            // Integer division truncates, e.g. 42500 ms left shows 42.
            btn_getcode.setText(String.format(getString(R.string.requestaftersecond), millisUntilFinished / 1000));
        }
    }
}
