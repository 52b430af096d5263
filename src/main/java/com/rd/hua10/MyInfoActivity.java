/*
 * Shows the first stored Account and lets the user change each field. Nickname, signature, sex,
 * birthday and area open editor objects whose finish callbacks call refresh, which rereads the
 * stored Account. The phone row goes through UpdatePhoneActivity, and this screen stores the new
 * mobile itself. A picked picture is copied to a new local file and uploaded, and the URL in the
 * reply becomes the header. refresh compares a snapshot of the shown fields, so RESULT_OK and the
 * broadcast go out only when something actually changed.
 */
package com.rd.hua10;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.UpLoadInfo;
import com.rd.hua10.model.SexSelect;
import com.rd.hua10.model.UpdateArea;
import com.rd.hua10.model.UpdateBirthday;
import com.rd.hua10.model.UpdateNick;
import com.rd.hua10.model.UpdateSign;
import com.rd.hua10.task.UploadHeadTask;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.GlideCircleTransform;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ToastUtils;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The logged-in member's profile. Each row opens its editor, which saves to the server and the
 * stored Account; a picked picture is uploaded as the head image. RESULT_OK tells the caller
 * that something changed.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes told apart in onActivityResult: PHONE for the phone screen, PICK_HEAD for the
     * gallery picker.
     */
    private static final int PHONE = 1, PICK_HEAD = 2;
    ImageView iv_usericon;
    TextView tv_nick, tv_sex, tv_birthday, tv_area, tv_sign, tv_phone;
    /**
     * Reread from the database on every refresh; the phone and head paths change this instance and
     * then write it back with update.
     */
    Account account;
    /**
     * The describe() snapshot last shown; null before the first refresh, so opening the screen
     * reports no change.
     */
    private String shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        iv_usericon = (ImageView) findViewById(R.id.iv_usericon);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        for (int id : new int[]{R.id.iv_back, R.id.rl_head, R.id.rl_nick, R.id.rl_sex, R.id.rl_birthday,
                R.id.rl_area, R.id.rl_sign, R.id.rl_phone}) {
            findViewById(id).setOnClickListener(this);
        }
        // The first call only records the snapshot.
        refresh();
    }

    /**
     * Shows the stored Account; when it differs from what was shown, the caller gets RESULT_OK
     * and the screens that show the account hear "uupdateinfo".
     */
    private void refresh() {
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        String now = describe(account);
        // E.g. nickname changed from A to B: the snapshots differ, so the result and the broadcast
        // go out; a repeated refresh with nothing changed sends nothing.
        if (shown != null && !shown.equals(now)) {
            setResult(RESULT_OK);
            sendBroadcast(new Intent(Contast.UPDATEINFO));
        }
        shown = now;
        Glide.with(this).load(account.getHeader()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(iv_usericon);
        tv_nick.setText(text(account.getNickname()));
        tv_sex.setText(text(account.getSex()));
        tv_birthday.setText(text(account.getBirthday()));
        // Province and city are joined by a space and then trimmed, so a missing one leaves no
        // stray space.
        tv_area.setText((text(account.getProvince()) + " " + text(account.getCity())).trim());
        tv_sign.setText(text(account.getMemo()));
        tv_phone.setText(text(account.getMobile()));
    }

    /** The stored login name (the tabs log in again with it) follows the nickname or mobile it was. */
    private void keepLoginName(String was, String now) {
        // Acts only when the login name equalled the old value and the value really changed; e.g.
        // userid A, old nickname A, new nickname B makes userid B and saves it.
        if (was != null && was.equals(account.getUserid()) && !was.equals(now)) {
            account.setUserid(now);
            DatabaseManager.getInstance().update(account);
        }
    }

    /**
     * Fields joined with "|", so a change in any of them changes the string; null fields appear as
     * the text "null".
     */
    private static String describe(Account a) {
        return a.getHeader() + "|" + a.getNickname() + "|" + a.getSex() + "|" + a.getBirthday() + "|" + a.getProvince()
                + "|" + a.getCity() + "|" + a.getMemo() + "|" + a.getMobile();
    }

    private static String text(String s) {
        // Treats both null and the text "null" as blank.
        return s == null || s.equals("null") ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.rl_head:
                try {
                    // With no app that handles ACTION_PICK, the exception is caught and a toast is
                    // shown instead.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_HEAD);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(ctx, "没有可用的相册");
                }
                break;
            case R.id.rl_nick:
                UpdateNick nick = new UpdateNick();
                // Captured before the editor runs, because refresh replaces account.
                final String oldNick = account.getNickname();
                nick.setFinishListener(new UpdateNick.OnFinishListener() {
                    @Override
                    public void onFinish(String str_Nick) {
                        refresh();
                        // Runs after refresh, so account is the reread row and holds the new
                        // nickname to compare with the captured one.
                        keepLoginName(oldNick, account.getNickname());
                    }
                });
                nick.show(ctx, null);
                break;
            case R.id.rl_sign:
                UpdateSign sign = new UpdateSign();
                sign.setFinishListener(new UpdateSign.OnFinishListener() {
                    @Override
                    public void onFinish(String str_sign) {
                        refresh();
                    }
                });
                sign.show(ctx, null);
                break;
            case R.id.rl_sex:
                SexSelect sex = new SexSelect();
                sex.setFinishListener(new SexSelect.OnFinishListener() {
                    @Override
                    public void onFinish(String male) {
                        refresh();
                    }
                });
                sex.show(ctx, null);
                break;
            case R.id.rl_birthday:
                UpdateBirthday birthday = new UpdateBirthday();
                birthday.setFinishListener(new UpdateBirthday.OnFinishListener() {
                    @Override
                    public void onFinish(String str) {
                        refresh();
                    }
                });
                birthday.show(ctx, null);
                break;
            case R.id.rl_area:
                UpdateArea area = new UpdateArea();
                area.setFinishListener(new UpdateArea.OnFinishListener() {
                    @Override
                    public void onFinish(String province, String city) {
                        refresh();
                    }
                });
                area.show(ctx, null);
                break;
            case R.id.rl_phone:
                // This screen acts on the result only when the result code is 2 and the extra
                // "phone" is present.
                startActivityForResult(new Intent(ctx, UpdatePhoneActivity.class), PHONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONE && resultCode == 2 && data != null && data.getStringExtra("phone") != null) {
            String oldMobile = account.getMobile();
            // Stored before refresh so the changed snapshot triggers RESULT_OK and the broadcast;
            // the old mobile is kept for the login-name check.
            account.setMobile(data.getStringExtra("phone"));
            DatabaseManager.getInstance().update(account);
            refresh();
            keepLoginName(oldMobile, account.getMobile());
        } else if (requestCode == PICK_HEAD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked content is copied to a new path from FileCache, because UpLoadInfo is
                // given a file path, not a content Uri.
                String path = FileCache.getNewPicPath(ctx);
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(path);
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                // The upload starts only after both streams are closed, so the file is complete on
                // disk.
                uploadHead(path);
            } catch (Exception e) {
                ToastUtils.show(ctx, "图片读取失败");
            }
        }
    }

    private void uploadHead(String path) {
        UpLoadInfo info = new UpLoadInfo();
        info.setWxinewm(path);
        info.setNickname(account.getNickname());
        info.setUserid(account.getMobile());
        UploadHeadTask task = new UploadHeadTask(this, info, "正在上传头像……");
        task.setOnFinishedUploadListener(new UploadHeadTask.OnFinishedUploadListener() {
            @Override
            public void onFinishedUpload(String result, DialogUtils dialogUtils) {
                // The task hands back its progress dialog, which is closed before the reply is
                // parsed so that every outcome hides it.
                dialogUtils.closeProgressHUD();
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(ctx).playPublishSound();
                        // On "000" the data field holds the new picture URL; it is stored, and
                        // refresh then shows it and signals the change.
                        account.setHeader(jo.getString("data"));
                        DatabaseManager.getInstance().update(account);
                        refresh();
                    } else {
                        // Otherwise data carries the server's message.
                        ToastUtils.show(ctx, jo.getString("data"));
                    }
                } catch (Exception e) {
                    PlaySoundUtil.getInstance(ctx).playErrSound();
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        });
        task.execute();
    }
}
