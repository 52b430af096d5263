/*
 * Signs the user in. The typed account and password are checked for blanks and sent to the login
 * service, and a success reply becomes an Account that replaces any stored account. After storing
 * it, the screen broadcasts a user-info update, registers a push alias once, and then either opens
 * the main screen or returns RESULT_OK to its caller, depending on whether it is the only activity
 * AppManager tracks. The register, forgot-password and back controls lead away from this screen. A
 * username sent back by the register screen is put into the account field.
 */
package com.rd.hua10;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.LoginService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.TagAliasOperatorHelper;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登陆
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_forgetpwd)
    TextView tv_forgetpwd;
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_pwd)
    EditText edit_pwd;
    @Bind(R.id.btn_login)
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tv_register.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_forgetpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Login();
                break;
            case R.id.iv_back:
                // When this is the only tracked activity, the main screen is started first so that
                // a screen is still open after login finishes.
                if(AppManager.getAppManager().activitysize() <= 1) {
                    startActivity(new Intent(this,NewMainActivity.class));
                }
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_register:
                // onActivityResult checks for request code 1 to pick up the registered username.
                startActivityForResult(new Intent(this, RegActivity.class), 1);
                break;
            case R.id.tv_forgetpwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first empty field with a toast and sends nothing. For example, a username made
     * only of spaces trims to empty and is rejected.
     */
    private void Login() {
        String username = edit_username.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtils.show(this, "请输入账户");
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();
        if (pwd == null || pwd.equals("")) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        // Both onError and onResponse close the HUD, so it does not stay on screen after the
        // request ends.
        showProgressHUD("正在登陆……");

        new LoginService().login(username, pwd, new ICStringCallback(this) {
            @Override
            public void onError(Call arg0, Exception arg1) {
                super.onError(arg0, arg1);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // For any other code, the reply's data field is shown as the error message.
                    if (object.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        JSONArray array = new JSONArray(object.getString("data"));
                        // Only the first element of the data array is read as the user record. An
                        // empty array throws here and ends in the catch below.
                        JSONObject diary_list = array.getJSONObject(0);
                        Account account = new Account();
                        account.setEmail(diary_list.optString("email"));
                        account.setHeader(diary_list.optString("header"));
                        account.setNickname(diary_list.optString("nickname"));
                        account.setSex(diary_list.optString("sex"));
                        account.setBirthday(diary_list.optString("birthday"));
                        account.setMemo(diary_list.optString("memo"));
                        account.setCreate_at(diary_list.optString("create_at"));
                        account.setMobile(diary_list.optString("mobile"));
                        account.setProvince(diary_list.optString("province"));
                        account.setCity(diary_list.optString("city"));
                        account.setRole(diary_list.optString("role"));
                        // Numeric fields use optInt, which gives 0 when the key is missing or not
                        // a number.
                        account.setTop(diary_list.optInt("top"));
                        account.setFollows(diary_list.optInt("follows"));
                        account.setVip(diary_list.optInt("vip"));
                        account.setId(diary_list.optString("id"));
                        account.setFans(diary_list.optString("fans"));
                        account.setSys_alert(diary_list.optInt("sys_alert"));
                        account.setDynamic_alert(diary_list.optInt("dynamic_alert"));
                        // userid and password come from what was typed, not from the reply.
                        account.setUserid(username);
                        account.setPassword(pwd);
                        Intent intent = new Intent();
                        // Signals any receiver registered for the uupdateinfo action that the
                        // user's data has changed.
                        intent.setAction("uupdateinfo");
                        ctx.sendBroadcast(intent);
                        // Existing accounts are deleted first so the table holds only the new
                        // login, which setalias then reads as its first row.
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                            DatabaseManager.getInstance().update(Account.class);
                        }
                        DatabaseManager.getInstance().insert(account);
                        setalias();
                        // Uses the same only-activity check as the back button. It opens the main
                        // screen when nothing is underneath, and otherwise reports RESULT_OK to
                        // the screen that started login.
                        if(AppManager.getAppManager().activitysize() <= 1) {
                            startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                        }else{
                            setResult(Activity.RESULT_OK);
                        }
                        AppManager.getAppManager().finishActivity(LoginActivity.this);
                    } else {
                        ToastUtils.show(LoginActivity.this, object.getString("data"));
                    }
                } catch (Exception e) {
                    // Catches every exception, including a malformed reply or a database error,
                    // after the HUD is already closed. It only plays the error sound and logs the
                    // message, with nothing shown to the user.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is read only on RESULT_OK from request 1, where the register screen supplies a
        // username extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String username = data.getStringExtra("username");
                edit_username.setText(username);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key takes the same path as the back arrow. super.onKeyDown is not called for
        // it, so this path replaces the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(AppManager.getAppManager().activitysize() <= 1) {
                startActivity(new Intent(this,NewMainActivity.class));
            }
            AppManager.getAppManager().finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void setalias() {
        // Reads the account that Login just stored, and does nothing when the table is empty.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            Account account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            if (account == null)
                return;
            // Runs only while the preference "issetaliaas" is false, which includes when it was
            // never set. This method does not set that flag itself.
            if (!(boolean)SharedPreferencesUtils.getParam(ctx,"issetaliaas",false)) {
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = 2;
                // sequence is a shared static counter, and it is bumped before use so each request
                // carries a new number.
                TagAliasOperatorHelper.sequence++;
                // The stored mobile number becomes the alias.
                tagAliasBean.alias = account.getMobile();
                tagAliasBean.isAliasAction = true;
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);
            }
        }
    }
}
