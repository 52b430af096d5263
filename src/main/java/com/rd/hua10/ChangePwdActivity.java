/*
 * Lets a signed-in user change their password. The form is checked locally, then the stored
 * account's mobile and nickname go to RegisterService together with the old, new and confirmation
 * passwords. On success the app is reset to a signed-out state and the login screen opens. The
 * account is read once in onCreate and used on each submit.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.RegisterService;
import com.rd.hua10.util.InputCheckUtil;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SharedPreferencesUtils;
import com.rd.hua10.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_oldpwd)
    EditText edit_oldpwd;
    @Bind(R.id.edit_newpwd)
    EditText edit_newpwd;
    @Bind(R.id.edit_newpwdsure)
    EditText edit_newpwdsure;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        ButterKnife.bind(this);
        initListener();
        // account is left null when no Account row exists; otherwise the first stored row is used.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
    }
    private void initListener() {
        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_next:
               Post();
                break;
            default:
                break;
        }
    }
    Account account;
    /**
     * Checks run in order and stop at the first failure with a toast. The old password must be at
     * least 6 characters after trimming. The new password must be at least 6 characters and pass
     * InputCheckUtil.IsUseridPwd. The confirmation must equal it.
     */
    private void Post() {
        String oldpwdstr = edit_oldpwd.getText().toString().trim();
        // Trimming comes first, so "  abc12 " becomes "abc12", five characters, and is rejected.
        if (oldpwdstr == null || oldpwdstr.length() < 6) {
            ToastUtils.show(ctx, "请输入正确的旧密码");
            return;
        }
        String newpwdstr = edit_newpwd.getText().toString().trim();
        if (newpwdstr == null || newpwdstr.length() < 6) {
            ToastUtils.show(ctx, "请输入正确的新密码");
            return;
        }
        if (!InputCheckUtil.IsUseridPwd(newpwdstr)) {
            ToastUtils.show(ctx, "请输入正确的新密码");
            return;
        }
        String newpwdsurestr = edit_newpwdsure.getText().toString().trim();
        // Both sides are trimmed, so surrounding spaces in either field do not cause a mismatch.
        if (!newpwdsurestr.equals(newpwdstr)) {
            ToastUtils.show(ctx, "两次输入密码不一致");
            return;
        }
        RegisterService registerService = new RegisterService();
        showProgressHUD("正在提交，请稍等……");
        registerService.ChangePwd(account.getMobile(),account.getNickname(),oldpwdstr, newpwdstr, newpwdsurestr,
                new ICStringCallback(ChangePwdActivity.this) {

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // The base callback handles the error itself; the progress HUD has to be
                        // closed here, or it stays on screen.
                        closeProgressHUD();
                    }
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        closeProgressHUD();
                        LogUtils.i(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The server's "data" text is shown before the code is checked, so
                            // both success and rejection messages reach the user.
                            ToastUtils.show(ctx, object.getString("data"));
                            // getString throws when "code" or "data" is missing, which sends the
                            // response to the catch below.
                            if (object.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                                // Every open activity is finished, the stored account rows and
                                // preferences are cleared, and only then is the login screen
                                // started, so the user ends up alone on a fresh login page.
                                AppManager.getAppManager().finishAllActivity();
                                if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                }
                                SharedPreferencesUtils.clearAll(ctx);
                                startActivity(new Intent(ctx, LoginActivity.class));
                            }
                        } catch (Exception e) {
                            PlaySoundUtil.getInstance(getActivity()).playErrSound();
                            ToastUtils.show(ctx, getResources().getString(R.string.dataerr));
                        }
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        Post();
                    }
                });
    }
}
