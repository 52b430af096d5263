/*
 * Lets the user edit the signature (memo) of the locally stored Account and save it to the server.
 * onCreate shows the first stored Account's memo with every literal "null" removed. Save runs
 * Login, which rejects empty text and text over 100 characters and skips the request for an
 * unchanged memo. Otherwise it resends the whole profile with the new memo and, on code "000",
 * replaces the local Account rows and reports the memo. Back, the back key and a RESULT_OK result
 * for request code 1 report the current box text.
 */
package com.rd.hua10.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.tools.FakeActivity;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description :更新签名
 */
public class UpdateSign extends FakeActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_save;
    DialogUtils dialogUtils;
    EditText edit_sign;
    /**
     * Receives the signature on back, the back key, a matching activity result and a successful
     * save; it must be set before these happen.
     */
    private OnFinishListener finishListener;

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnFinishListener {
        void onFinish(String str_sign);
    }

    Account account;

    @Override
    public void onCreate() {
        activity.setContentView(R.layout.view_update_sign);
        edit_sign = (EditText) findViewById(R.id.edit_sign);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        dialogUtils = new DialogUtils(activity);
        //读取本地保存的用户信息
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        // Every "null" substring is removed, e.g. a stored "null" shows as an empty box.
        edit_sign.setText(account.getMemo().replace("null", ""));
        //实现透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.wxcolor); //通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                // Reports the unsaved box text after trim and "null" removal.
                finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
                break;
            case R.id.tv_save:
                Login();
                break;
        }
    }

    /**
     * 保存签名信息
     */
    private void Login() {
        final String yk_sign = edit_sign.getText().toString().trim();
        if (yk_sign == null || yk_sign.equals("")) {
            ToastUtils.show(activity, "请输入签名");
            return;
        }
        // Counts UTF-16 chars after trim: 100 passes and 101 is rejected before any request.
        if (yk_sign.length() > 100) {
            ToastUtils.show(activity, "字数过长，无法保存。");
            return;
        }
        // The stored memo is compared raw; equal text closes the screen without a request or a
        // listener call.
        if (account.getMemo().equals(yk_sign)) {
            activity.finish();
            return;
        }
        dialogUtils.showProgressHUD("正在保存……");
        // The full profile is resent with only the memo replaced; "男" maps to sex "1" and any
        // other value to "0".
        new UserService().updateInfo(account.getMobile(),
                account.getNickname(),
                account.getEmail(),
                account.getSex().equals("男") ? "1" : "0",
                account.getBirthday(),
                yk_sign,
                account.getProvince(),
                account.getCity(), new ICStringCallback(activity) {
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        dialogUtils.closeProgressHUD();
                    }

                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        // Starts the save over, re-reading and re-validating the box, after the
                        // base class handles onLoginAgainSuccess.
                        Login();
                    }

                    @Override
                    public void onResponse(String json) {
                        super.onResponse(json);
                        // Closing before the parse means the HUD is hidden whatever the body
                        // contains.
                        dialogUtils.closeProgressHUD();
                        LogUtils.i(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only "000" is success; any other code toasts the "data" field and
                            // keeps the screen open.
                            if (jsonObject.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(activity).playPublishSound();
                                account.setMemo(yk_sign);
                                //用更新后的用户信息替换本地保存的记录
                                List<Account> account_list = DatabaseManager.getInstance().getQueryAll(Account.class);
                                // The stored rows are replaced by the updated Account, so the next
                                // onCreate shows the new memo.
                                if (account_list.size() > 0) {
                                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                }
                                DatabaseManager.getInstance().insert(account);
                                finish();
                                finishListener.onFinish(yk_sign);
                            } else {
                                ToastUtils.show(activity, jsonObject.getString("data"));
                            }
                        } catch (Exception e) {
                            // An unparseable body or a missing key plays the error sound and logs
                            // it; the screen stays open.
                            PlaySoundUtil.getInstance(activity).playErrSound();
                            LogUtils.i(e.getMessage());
                        }
                    }
                });
    }

    public void show(Context context) {
        super.show(context, null);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Closes and reports the current box text on the back key, then defers to the base
        // handler's return value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
        }
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 1 closes the screen and reports the text.
        if (activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                activity.finish();
                finishListener.onFinish(edit_sign.getText().toString().trim().replace("null", ""));
            }
        }
    }
}
