/*
 * Verification step that sends an SMS code to a phone passed in by the caller and then checks the
 * code the user types. onCreate reads the "phone" and "nickname" extras and sends the first code
 * at once through SmsService.sendSmsCode2, with TimeCount disabling the resend button for 60
 * seconds. A send whose response contains "success" sets isright, and only then does the next
 * button run GoNext. GoNext checks the code with RegisterService.CheckYzm and opens
 * SetNewPwdActivity with request code 1. When that screen returns RESULT_OK, this one sets
 * RESULT_OK and finishes, passing the result up to its own caller.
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

public class SendSmsPhoneActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * Countdown for the resend button. Each getCode call assigns and starts a new one.
     */
    private TimeCount time;
    String phone;
    String nickname;
    /**
     * Gate for the next button. It is only ever set to true, and only after a send whose response
     * contains "success".
     */
    boolean isright = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsmsphone);
        ButterKnife.bind(this);
        // The phone must have at least 7 characters, because the hint in getCode takes
        // substring(0, 3) and substring(7).
        phone = getIntent().getStringExtra("phone");
        nickname = getIntent().getStringExtra("nickname");
        // Runs after ButterKnife.bind, because the countdown and the response handler write to
        // btn_getcode and tv_hint.
        getCode();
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
                // Until a code has been sent successfully, taps on next do nothing and show no
                // message.
                if (isright) {
                    GoNext();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty code with a toast. Otherwise it sends the phone from the extras with the
     * typed code, and the HUD is closed in both onError and onResponse.
     */
    private void GoNext() {
        String code = edit_yzm.getText().toString().trim();
        if (code == null || code.equals("")) {
            ToastUtils.show(this, getString(R.string.enteryzm));
            return;
        }
        RegisterService service = new RegisterService();
        showProgressHUD("正在提交，请稍等……");
        service.CheckYzm(phone, code, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a re-login the check runs again, re-reading the code field.
                GoNext();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    if (response.indexOf("success") > -1) {
                        // The code is read from the field again at response time. The request code
                        // 1 is what onActivityResult matches.
                        startActivityForResult(new Intent(ctx, SetNewPwdActivity.class).putExtra("phone", phone).putExtra("nickname", nickname).putExtra("code", edit_yzm.getText().toString().trim()), 1);
                    } else {
                        // A rejected code is shown in the hint line rather than as a toast.
                        tv_hint.setText(response);
                    }
                } catch (Exception ex) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                }
            }
        });
    }

    /**
     * Sends to the phone and nickname from the extras without validating them. The countdown
     * starts before the request, so the button is disabled before the server answers.
     */
    private void getCode() {
        //验证码倒计时
        time = new TimeCount(60000, 1000);
        time.start();
        SmsService service = new SmsService();
        service.sendSmsCode2(phone, nickname, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                // A network error leaves the countdown running, and isright unchanged.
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
                    if (response.indexOf("success") > -1) {
                        isright = true;
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        // Masks the number as its first 3 characters, four asterisks, then
                        // everything from index 7 on. An 11-character number therefore shows 3
                        // characters, the stars and its last 4. A phone shorter than 7 characters
                        // throws here and lands in the catch below.
                        tv_hint.setText("验证码已发往" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) + "，请注意查收");
                    } else {
                        // A rejected send stops the countdown and restores the button, since
                        // cancel skips onFinish.
                        time.cancel();
                        time.onFinish();
                        tv_hint.setText(response);
                    }
                } catch (Exception ex) {
                    // Stops further ticks, plays the error sound and shows the data-error text as
                    // a toast.
                    time.cancel();
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        });
    }

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长   countDownInterval时间间隔(一般为1000ms)
        }

        @Override
        public void onFinish() {
            btn_getcode.setEnabled(true);
            btn_getcode.setText(getString(R.string.requestagain));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setEnabled(false);
            // Shows the whole seconds left. For example, 42600 ms remaining shows 42.
            btn_getcode.setText(String.format(getString(R.string.requestaftersecond), millisUntilFinished / 1000));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only when the new-password screen started from GoNext, with request code 1, ends
        // with RESULT_OK. Other results leave this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Passes the success on with no data, so the caller can close its own flow too.
            setResult(RESULT_OK);
            AppManager.getAppManager().finishActivity(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
