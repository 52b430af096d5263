/*
 * Lets the user change the birthday on the locally stored Account and send it to the server.
 * onCreate loads the first stored Account and shows its birthday. Tapping the row or the text
 * opens a year-month-day picker, and the picker only rewrites that text. Save runs Login, which
 * closes the screen when the text still equals the stored value; otherwise it resends every
 * profile field with the new birthday and, on code "000", replaces the local Account rows and
 * reports the new value. setFinishListener must be called first, because back and a successful
 * save both call the listener directly.
 */
package com.rd.hua10.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lvfq.pickerview.TimePickerView;
import com.mob.tools.FakeActivity;
import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.service.UserService;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SystemBarTintManager;
import com.rd.hua10.util.TimePickerUtil;
import com.rd.hua10.util.ToastUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description : 更新生日
 */
public class UpdateBirthday extends FakeActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_save, tv_birthday;
    DialogUtils dialogUtils;
    RelativeLayout rl_birthday;
    /**
     * Receives the birthday when the screen closes through back or a successful save; it must be
     * set before either can happen.
     */
    private OnFinishListener finishListener;

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface OnFinishListener {
        void onFinish(String birthday);
    }

    Account account;
    /**
     * Holds the birthday as loaded in onCreate. Back reports this value, so a date that was picked
     * but not saved is never passed on.
     */
    String birthday = "";

    @Override
    public void onCreate() {
        activity.setContentView(R.layout.view_bithday);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        dialogUtils = new DialogUtils(activity);
        //读取本地保存的用户信息
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        birthday = account.getBirthday();
        tv_birthday.setText(birthday);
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
                // Reports the birthday loaded at open, not the picker's current text.
                finishListener.onFinish(birthday);
                break;
            case R.id.tv_save:
                Login();
                break;
            case R.id.rl_birthday:
            case R.id.tv_birthday:
                TimePickerUtil pw = new TimePickerUtil(activity, TimePickerView.Type.YEAR_MONTH_DAY);
                pw.ShowShareDialog();
                // The height is measured after ShowShareDialog and used as a negative y offset
                // when the picker is anchored to the bottom of R.id.main.
                final int height = pw.getContentView().getMeasuredHeight();
                View parent = activity.findViewById(R.id.main);
                pw.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
                //监听确定选择按钮
                pw.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Only the displayed text changes here; nothing is stored or sent until
                        // save is tapped, and Login reads this text.
                        tv_birthday.setText(DateUtils.getTime(date));
                    }
                });
                break;
        }
    }

    /**
     * 保存生日信息
     */
    private void Login() {
        final String yk_birthday = tv_birthday.getText().toString().trim();
        if (yk_birthday == null || yk_birthday.equals("")) {
            ToastUtils.show(activity, "请选择生日");
            return;
        }
        // An unchanged birthday closes the screen without sending anything.
        if (account.getBirthday().equals(yk_birthday)) {
            finish();
            return;
        }
        dialogUtils.showProgressHUD("正在保存……");
        // Every profile field is resent from the stored Account, with only the birthday replaced;
        // sex becomes a code, e.g. "男" gives "1" and any other value gives "0".
        new UserService().updateInfo(account.getMobile(),
                account.getNickname(),
                account.getEmail(),
                account.getSex().equals("男") ? "1" : "0",
                yk_birthday,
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
                        // Runs the whole save again after the base class's handling, re-reading
                        // the text field and sending a new request.
                        Login();
                    }

                    @Override
                    public void onResponse(String json) {
                        super.onResponse(json);
                        // Closed before parsing, so the HUD goes away for success, a server error
                        // code or an unparseable body; onError closes it for failed calls.
                        dialogUtils.closeProgressHUD();
                        LogUtils.i(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only code "000" counts as success. Any other code shows the
                            // response's "data" string as a toast and leaves the screen open.
                            if (jsonObject.getString("code").equals("000")) {
                                PlaySoundUtil.getInstance(activity).playPublishSound();
                                // The in-memory Account is updated first so that the row inserted
                                // below carries the new birthday.
                                account.setBirthday(yk_birthday);
                                //用更新后的用户信息替换本地保存的记录
                                List<Account> account_list = DatabaseManager.getInstance().getQueryAll(Account.class);
                                // Every stored Account is deleted and the updated one inserted, so
                                // the table holds this account in place of the old rows that
                                // onCreate reads with get(0).
                                if (account_list.size() > 0) {
                                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                }
                                DatabaseManager.getInstance().insert(account);
                                finish();
                                finishListener.onFinish(yk_birthday);
                            } else {
                                ToastUtils.show(activity, jsonObject.getString("data"));
                            }
                        } catch (Exception e) {
                            // A malformed body or a missing "code" or "data" key ends here with an
                            // error sound and a log line; the screen stays open.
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
        // Hardware back closes the screen and reports the birthday loaded at open, and the event
        // is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            finishListener.onFinish(birthday);
        }
        return super.onKeyEvent(keyCode, event);
    }
}
