/*
 * Lets the user edit the nickname of the locally stored Account and save it to the server.
 * onCreate fills the edit box from the first stored Account, with every literal "null" removed.
 * Save runs Login, which validates the text, skips the request when it is unchanged, and otherwise
 * resends the whole profile with the new nickname. On code "000" the local Account rows are
 * replaced and the listener is told. Back, the back key and a RESULT_OK result for request code 1
 * also close the screen and report the current edit-box text.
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
 * Description : 更新昵称
 */
public class UpdateNick extends FakeActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_save;
    DialogUtils dialogUtils;
    EditText edit_username;

    /**
     * Called with the edit-box text on every closing path except the unchanged-nickname shortcut;
     * it must be set before any of them can run.
     */
    private OnFinishListener finishListener;

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnFinishListener {
        void onFinish(String str_Nick);
    }

    Account account;

    @Override
    public void onCreate() {
        activity.setContentView(R.layout.view_update_nick);
        edit_username = (EditText) findViewById(R.id.edit_username);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        dialogUtils = new DialogUtils(activity);
        //读取本地保存的用户信息
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        // Removes every occurrence of the text "null", not just a whole-word match: "null" shows
        // as empty, and "nullcat" shows as "cat".
        edit_username.setText(account.getNickname().replace("null", ""));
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
                // Reports whatever is in the box, even if it was never saved, after the same trim
                // and "null" removal used at load.
                finishListener.onFinish(edit_username.getText().toString().trim().replace("null", ""));
                break;
            case R.id.tv_save:
                Login();
                break;
        }
    }

    /**
     * 保存昵称信息
     */
    private void Login() {
        final String yk_nick = edit_username.getText().toString().trim();
        if (yk_nick == null || yk_nick.equals("")) {
            ToastUtils.show(activity, "请输入昵称");
            return;
        }
        // The raw stored nickname is compared with the trimmed text. An unchanged value closes the
        // screen without a request and without calling the listener.
        if (account.getNickname().equals(yk_nick)) {
            activity.finish();
            return;
        }
        dialogUtils.showProgressHUD("正在保存……");
        // Only the nickname differs from the stored Account; sex is sent as "1" for "男" and "0"
        // for anything else.
        new UserService().updateInfo(account.getMobile(),
                yk_nick,
                account.getEmail(),
                account.getSex().equals("男") ? "1" : "0",
                account.getBirthday(),
                account.getMemo(),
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
                        // Repeats the save from the start, re-reading the edit box, once the base
                        // class has handled onLoginAgainSuccess.
                        Login();
                    }

                    @Override
                    public void onResponse(String json) {
                        super.onResponse(json);
                        // Runs before parsing, so every response path hides the HUD.
                        dialogUtils.closeProgressHUD();
                        LogUtils.i(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Success is code "000" only; otherwise the "data" string is shown and
                            // the user can edit and save again.
                            if (jsonObject.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(activity).playPublishSound();
                                // Stores the trimmed text without removing "null", while the
                                // listener below receives the version with "null" removed.
                                account.setNickname(edit_username.getText().toString().trim());
                                //用更新后的用户信息替换本地保存的记录
                                List<Account> account_list = DatabaseManager.getInstance().getQueryAll(Account.class);
                                // The old rows are deleted and the updated Account inserted,
                                // replacing the stored record onCreate loads.
                                if (account_list.size() > 0) {
                                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                }
                                DatabaseManager.getInstance().insert(account);
                                finish();
                                finishListener.onFinish(edit_username.getText().toString().trim().replace("null",""));
                            } else {
                                ToastUtils.show(activity, jsonObject.getString("data"));
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing key gives an error sound and a log
                            // entry only.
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
        // The back key reports the box's current text, then still passes the event to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            finishListener.onFinish(edit_username.getText().toString().trim().replace("null", ""));
        }
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is the Activity constant read through the instance; only request code 1
        // triggers the close-and-report path.
        if (activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                activity.finish();
                finishListener.onFinish(edit_username.getText().toString().trim().replace("null", ""));
            }
        }
    }
}
