/*
 * Starts the phone change by confirming an SMS code sent to the current number, then opens
 * UpdatePhoneNewPhoneActivity and passes its result back to the caller. getCode starts a 60-second
 * TimeCount and asks SmsService to send a code to the number from the "phone" extra. DoNext
 * submits the typed code through RegisterService, and only a JSON "code" of "000" moves on. The
 * number and the accepted code travel forward as "username" and "code" extras. A RESULT_OK for
 * request 1 finishes this screen with the new number under "phone".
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

public class UpdatePhoneOldCheckActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_yzm)
    EditText edit_yzm;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.btn_next)
    TextView btn_next;
    private String phone;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_old_phone);
        // Must run after setContentView so the generated binder can find the bound ids in the
        // layout just inflated.
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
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
        // Final so the anonymous callback can forward the same code to the next screen on success.
        final String yzm = edit_yzm.getText().toString().trim();
        if (yzm == null || yzm.equals("")) {
            ToastUtils.show(ctx, "请输入验证码");
        } else {
            RegisterService service = new RegisterService();
            showProgressHUD("正在提交，请稍等……");
            service.CheckOldYzm(phone, yzm, new ICStringCallback(this) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // The indicator is closed here and in onResponse, so neither outcome leaves it
                    // showing.
                    closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // Resubmits once the base callback reports onLoginAgainSuccess, rereading the
                    // code field for the retry.
                    DoNext();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.i(response);
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.getString("code").equals("000")) {
                            PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                            // Request code 1 is what onActivityResult checks; the old number goes
                            // under "username" because that is the key UpdatePhoneNewPhoneActivity
                            // reads.
                            startActivityForResult(new Intent(ctx, UpdatePhoneNewPhoneActivity.class).putExtra("username", phone).putExtra("code", yzm), 1);
                        } else {
                            tv_hint.setText(json.getString("data"));
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON or lacks "code" or "data" only plays the error
                        // sound.
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                }
            });
        }
    }

    private void getCode() {
        // 60000 ms in 1000 ms steps; started before the send, so the button is locked from the
        // first tick.
        time = new TimeCount(60000, 1000);
        time.start();
        SmsService smsService=new SmsService();
        smsService.sendSmsCode2(phone, new ICStringCallback(this) {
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
                    // The hint is made visible for both the success and the error text, before the
                    // code is checked.
                    tv_hint.setVisibility(View.VISIBLE);
                    if (json.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        // Keeps characters 0-2 and 7 onward, so 12345678901 shows as 123****8901;
                        // a number under seven characters throws and falls into the catch.
                        tv_hint.setText("验证码已发往" + phone.substring(0, 3) + "****" + phone.substring(7, phone.length()) + "，请注意查收");
                    } else {
                        tv_hint.setText(json.getString("data"));
                    }
                } catch (Exception e) {
                    // Any parse or masking failure stops the countdown, plays the error sound and
                    // shows the data-error toast.
                    time.cancel();
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Relays the new number from the next screen under the same "phone" key.
            setResult(RESULT_OK,new Intent().putExtra("phone",data.getStringExtra("phone")));
            AppManager.getAppManager().finishActivity(this);
        }
    }


    /**
     * Each tick disables the get-code button and shows the whole seconds left (42500 ms shows 42);
     * onFinish re-enables it with the request-again text.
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
            btn_getcode.setText(String.format(getString(R.string.requestaftersecond), millisUntilFinished / 1000));
        }
    }
}
