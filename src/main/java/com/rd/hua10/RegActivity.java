/*
 * Registration screen where the user enters a user id, a phone number, an SMS code and a password
 * twice. When the user-id field loses focus, RegisterService checks the id and leaves its verdict
 * in isright and msg. Post reads that verdict together with its own field checks. getCode
 * validates the phone, starts a 60-second countdown on the code button through TimeCount and asks
 * SmsService to send a code. A response containing "success" to RegisterUser returns the phone to
 * the caller with RESULT_OK and starts the JPush alias chain: setalias, then mHandler, then
 * JPushInterface, then mAliasCallback.
 */
package com.rd.hua10;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.RegisterService;
import com.rd.hua10.service.SmsService;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.InputCheckUtil;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.NetWorkUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.ToastUtils;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

public class RegActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_user_agent)
    TextView tv_user_agent;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.edit_pwd)
    EditText edit_pwd;
    @Bind(R.id.edit_pwdsure)
    EditText edit_pwdsure;
    @Bind(R.id.cbx_protocol)
    CheckBox cbx_protocol;
    @Bind(R.id.btn_register)
    Button btn_register;
    @Bind(R.id.edit_userid)
    EditText edit_userid;
    /**
     * Holds the countdown most recently started by getCode. Each valid request replaces it with a
     * new one, and the SMS callback's exception path cancels whichever one it holds at that
     * moment.
     */
    private TimeCount time;
    /**
     * Verdict of the last server check of the user id. It is true only when that response's "code"
     * was exactly "000", and it stays false until a check answers.
     */
    private boolean isright = false;
    /**
     * "data" text from the last user-id check. Post blocks on a false isright only while this is
     * non-empty, so an id that no check has answered yet passes that gate. Example: a response
     * with a code other than "000" and data "X" leaves isright false and msg "X", and Post then
     * shows "X" and stops.
     */
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run after setContentView so the views exist, and before the listeners below, which
        // would otherwise be set on null fields.
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        tv_user_agent.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        edit_userid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final String userid = edit_userid.getText().toString().trim();
                    // Only ids of 2 to 7 characters after trimming are sent for checking. Any
                    // other length skips the request and leaves isright and msg as an earlier
                    // check left them.
                    if (userid.length() > 1 && userid.length() < 8) {
                        RegisterService service = new RegisterService();
                        service.checkUserid(userid.toString(), new ICStringCallback(ctx) {
                            @Override
                            public void onError(Call call, Exception e) {
                                super.onError(call, e);
                                closeProgressHUD();
                            }

                            @Override
                            public void onLoginAgainSuccess() {
                                super.onLoginAgainSuccess();
                            }

                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                closeProgressHUD();
                                LogUtils.i(response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // isright is assigned before msg. A response that has "code"
                                    // but no "data" therefore updates isright while msg keeps its
                                    // old text. Any parse error is swallowed, leaving both fields
                                    // unchanged from the point where it was thrown.
                                    isright = json.getString("code").equals("000");
                                    msg = json.getString("data");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                Post();
                break;
            case R.id.btn_getcode:
                getCode();
                break;
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_user_agent:
                // Opens the agreement page in WebActivity, which receives its address under the
                // "url" extra.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", "http://app.example/m/session/privacy"));
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form in a fixed order: user id present, no failed server check, id format, id
     * length, phone present and exactly 11 characters, code present, password present and in the
     * accepted format, and confirmation equal. The first failure shows a toast and returns before
     * any request, so the network is reached only when every check passes.
     */
    private void Post() {
        final String userid = edit_userid.getText().toString().trim();
        if (userid.equals("")) {
            ToastUtils.show(this, "请输入用户名");
            Drawable nav_up = getResources().getDrawable(R.mipmap.checkbox_blue_selected);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
            return;
        }
        // Stops on a failed user-id check only when that check supplied a message, and shows the
        // server's own text.
        if (isright == false && !msg.equals("")) {
            ToastUtils.show(this, msg);
            return;
        }
        if (!InputCheckUtil.IsUseridRight(userid)) {
            ToastUtils.show(this, "请输入正确的用户名");
            Drawable nav_up = getResources().getDrawable(R.mipmap.checkbox_blue_selected);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
            return;
        }
        // Checks length on its own after the format check. For example, 1 character is rejected, 8
        // is accepted and 9 is rejected.
        if (userid.length() < 2 || userid.length() > 8) {
            ToastUtils.show(this, "请输入正确的用户名");
            return;
        }
        final String username = edit_username.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtils.show(this, getString(R.string.phonenumber_enter_hint));
            return;
        }
        // Only the length is checked here. A 10- or 12-character entry is rejected whatever its
        // characters are.
        if (username.length() != 11) {
            ToastUtils.show(this, getString(R.string.enterrightphonenumber));
            return;
        }
        String code = edit_code.getText().toString().trim();
        if (code == null || code.equals("")) {
            ToastUtils.show(this, getString(R.string.enteryzm));
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();
        if (pwd == null || pwd.equals("")) {
            ToastUtils.show(this, getString(R.string.enterpwd));
            return;
        }
        if (!InputCheckUtil.IsUseridPwd(pwd)) {
            ToastUtils.show(this, "请输入正确的密码");
            return;
        }
        String pwdsure = edit_pwdsure.getText().toString().trim();
        // Both values are trimmed first, so entries that differ only in leading or trailing spaces
        // count as equal.
        if (!pwd.equals(pwdsure)) {
            ToastUtils.show(this, getString(R.string.twicepwdnotsame));
            return;
        }
        RegisterService service = new RegisterService();
        // The HUD is shown before the request, and the onError and onResponse callbacks both close
        // it.
        showProgressHUD("正在提交注册，请稍等……");
        service.RegisterUser(userid, username, code, pwd, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After a re-login the whole of Post runs again. This re-reads and re-validates
                // the fields and then sends the registration a second time.
                Post();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    // Success is detected by the substring "success" anywhere in the raw body. Any
                    // other body is shown verbatim as a toast.
                    if (response.indexOf("success") > -1) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        setalias();   //设置jpush的别名 
                        // The result must be set before finishing so the calling activity receives
                        // the phone number under "username".
                        setResult(RESULT_OK, new Intent().putExtra("username", username));
                        AppManager.getAppManager().finishActivity(RegActivity.this);
                    } else {
                        ToastUtils.show(RegActivity.this, response);
                    }
                } catch (Exception ex) {
                    // Only an exception thrown inside the success branch reaches here, and it
                    // plays the error sound with no toast.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                }
            }
        });
    }

    /**
     * Applies the same phone checks as Post: non-empty, then exactly 11 characters. Only then does
     * it start the countdown and send the SMS request.
     */
    private void getCode() {
        final String username = edit_username.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtils.show(this, getString(R.string.phonenumber_enter_hint));
            return;
        }
        if (username.length() != 11) {
            ToastUtils.show(this, getString(R.string.enterrightphonenumber));
            return;
        }
        //验证码倒计时
        time = new TimeCount(60000, 1000);
        time.start();
        SmsService service = new SmsService();
        service.sendSmsCode(username, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                // A network error leaves the countdown running, so the button stays disabled until
                // it finishes.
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
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        DialogUtils.ShowDialog(ctx, "短信发送成功", null);
                    } else {
                        ToastUtils.show(RegActivity.this, response);
                    }
                } catch (Exception ex) {
                    // Stops further ticks of the current countdown and then reports a data error.
                    time.cancel();
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    ToastUtils.show(RegActivity.this, getString(R.string.dataerr));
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
            // Re-enables the button with the retry text once the full 60 seconds have passed.
            btn_getcode.setEnabled(true);
            btn_getcode.setText(getString(R.string.requestagain));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setEnabled(false);
            // Converts the remaining milliseconds to whole seconds by integer division. For
            // example, 42600 ms left shows 42.
            btn_getcode.setText(String.format(getString(R.string.requestaftersecond), millisUntilFinished / 1000));
        }
    }

    /**
     * Handles the result of each alias request. Code 0 stores the "issetaliaas" flag, so later
     * setalias calls send nothing. Code 6002 schedules a retry only while the device is connected.
     * Any other code is ignored and leaves the flag false, so the next setalias call tries again.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferencesUtils.setParam(RegActivity.this, "issetaliaas", true);
                    break;
                case 6002:
                    if (NetWorkUtils.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(Contast.MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
            }

        }
    };

    /**
     * Message MSG_SET_ALIAS carries the alias string in obj; each retry goes back through mAliasCallback,
     * so 6002 results keep retrying every 60 seconds while connected.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Contast.MSG_SET_ALIAS:
                    // Sets only the alias, from msg.obj; passing null for the tags leaves them
                    // out.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

//    设置设备的别名,别名可用于给单个设备发消息时使用
//    如果当前设置了用户的别名，可以不单独设置别名
    private void setalias() {
        // Uses the first Account row in the local database and sends its mobile as the alias, not
        // the phone typed on this form. An empty table does nothing.
        List<Account> lists = DatabaseManager.getInstance().getQueryAll(Account.class);
        if (lists.size() > 0) {
            Account account = lists.get(0);
            if (account == null)
                return;
            // The stored flag defaults to false, so a device that has never succeeded always posts
            // an alias request.
            boolean issetaliaas = (boolean) SharedPreferencesUtils.getParam(this, "issetaliaas", false);
            if (!issetaliaas) {
                // Posted without delay. Only retries after code 6002 wait 60 seconds.
                mHandler.sendMessage(mHandler.obtainMessage(Contast.MSG_SET_ALIAS, account.getMobile()));
            }
        }
    }
}
