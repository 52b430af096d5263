/*
 * Lets the signed-in member publish a local picture as a work in one of the association's albums.
 * onCreate reads the account, the "asso" and "path" extras, and starts a background album load.
 * The dropdown opens the album dialog, loading the list first if it is still null. Publishing is a
 * fixed chain: publish checks the album and title, then uploads the file through QnUploadHelper. A
 * successful upload hands its key to postWork, and the server's reply to postWork decides whether
 * the screen finishes with RESULT_OK. The progress HUD opened in publish is closed either by the
 * upload failure branch or by postWork's onAfter.
 */
package com.rd.hua10.association;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.QnUploadHelper;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcChooseDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a picture ("path", a local file) as a work into an album of the association ("asso"):
 * the album is chosen from the association's albums, the picture goes to Qiniu, then the work is
 * posted. Finishes with RESULT_OK once published. The twin of AssocationEditActivity.
 */
public class AssocationPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * First stored Account; its id is the member id sent with the work, and its nickname prefills
     * the author field.
     */
    Account account;
    AssocitionEntity associtionEntity;
    String path;
    EditText edit_nickname, edit_desc, edit_author;
    TextView tv_album;
    /**
     * Null until the first album request succeeds; onClick treats null as not loaded and asks
     * again, so an empty list and an unloaded list behave differently.
     */
    List<ProvinceEntity> albums;
    /**
     * 0 means no album has been chosen yet; publish refuses to start while it is 0, and only a
     * dialog selection changes it.
     */
    int albumId = 0;
    String albumName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_publish);
        // Takes the first stored Account row, so at least one must exist before this screen opens.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        associtionEntity = (AssocitionEntity) getIntent().getSerializableExtra("asso");
        path = getIntent().getStringExtra("path");
        // Called here so the helper is set up before publish can call uploadPic.
        QnUploadHelper.init();
        edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        edit_author = (EditText) findViewById(R.id.edit_author);
        tv_album = (TextView) findViewById(R.id.tv_album);
        edit_author.setText(account.getNickname());
        ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(BitmapFactory.decodeFile(path));
        // Starts as the not-chosen label; chooseAlbum replaces it once an album is picked.
        tv_album.setText(SpannableStringUtil.getColorNumber(ctx, "画册：未选择", "未选择"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_dropdown_arrow).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        // Loads without opening the dialog, so the list is usually ready by the time the dropdown
        // is tapped.
        loadAlbums(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_dropdown_arrow:
                // A failed or unfinished first load leaves albums null; loading again with
                // choose=true opens the dialog as soon as the reply arrives.
                if (albums == null) {
                    loadAlbums(true);
                } else {
                    chooseAlbum();
                }
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    private void loadAlbums(final boolean choose) {
        new AssoctionService().getAlbums(associtionEntity.getId(), new ICStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only code "000" counts as success; any other code shows the server's msg and
                    // leaves albums as it was.
                    if ("000".equals(obj.optString("code"))) {
                        JSONArray array = new JSONArray(obj.getString("data"));
                        // The list is replaced rather than appended, so repeated loads do not
                        // duplicate albums; missing fields default to 0 or the empty string
                        // through optInt and optString.
                        albums = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            ProvinceEntity entity = new ProvinceEntity();
                            entity.setId(array.getJSONObject(i).optInt("id"));
                            entity.setName(array.getJSONObject(i).optString("name"));
                            entity.setIs_public(array.getJSONObject(i).optString("is_public"));
                            albums.add(entity);
                        }
                        if (choose) {
                            chooseAlbum();
                        }
                    } else {
                        ToastUtils.show(ctx, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing data field lands here and shows only the generic
                    // data error.
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        });
    }

    private void chooseAlbum() {
        // An association with no albums gets a toast instead of an empty dialog.
        if (albums.isEmpty()) {
            ToastUtils.show(ctx, "社团还没有作品集");
            return;
        }
        IcChooseDialog dialog = new IcChooseDialog(ctx, R.style.CustomDialog, albums, "");
        dialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
            @Override
            public void OnSel(int position, ProvinceEntity entity) {
                albumId = entity.getId();
                // Example: is_public "1" and name "Trip" give "[公开]Trip"; any other is_public
                // value, including an empty one, gives "[私密]Trip".
                albumName = "[" + ("1".equals(entity.getIs_public()) ? "公开" : "私密") + "]" + entity.getName();
                tv_album.setText(SpannableStringUtil.getColorNumber(ctx, "画册：" + albumName, albumName));
            }
        });
        dialog.show();
    }

    private void publish() {
        // Both checks run before the HUD is shown, so a refused publish leaves nothing to close.
        if (albumId == 0) {
            ToastUtils.show(ctx, "请选择相册！");
            return;
        }
        if (edit_nickname.getText().toString().trim().equals("")) {
            ToastUtils.show(ctx, "请输入标题！");
            return;
        }
        showProgressHUD("上传作品中……");
        // The upload name is DateUtils.getUnixStamp() followed by ".png", whatever the format of
        // the picture at path.
        QnUploadHelper.uploadPic(path, DateUtils.getUnixStamp() + ".png", new QnUploadHelper.UploadCallBack() {
            @Override
            public void success(String key) {
                // The work's URL is QnUploadHelper.link with the returned key appended; the HUD
                // stays open until postWork's request ends.
                postWork(QnUploadHelper.link + key);
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                // An upload failure ends the chain here: postWork is never called, so nothing is
                // sent to the server.
                closeProgressHUD();
                ToastUtils.show(ctx, "图片上传失败，请重试");
            }
        });
    }

    private void postWork(String url) {
        // Title, description and author are trimmed; only the title was required by publish, so
        // the description and author may be empty.
        new AssoctionService().postWork(associtionEntity.getId(), account.getId(), edit_nickname.getText().toString().trim(), url,
                edit_desc.getText().toString().trim(), edit_author.getText().toString().trim(), albumId, new ICStringCallback(ctx) {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The HUD is closed here rather than in onResponse, so closing it does not
                        // depend on which onResponse branch runs, including the exception branch.
                        closeProgressHUD();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The server's msg is shown for both success and failure codes.
                            ToastUtils.show(ctx, obj.optString("msg"));
                            if ("000".equals(obj.optString("code"))) {
                                PlaySoundUtil.getInstance(ctx).playPublishSound();
                                // RESULT_OK is set before finishing so the caller sees the publish
                                // as done; on any other code the screen stays open for another
                                // try.
                                setResult(RESULT_OK);
                                AppManager.getAppManager().finishActivity(AssocationPublishActivity.this);
                            } else {
                                PlaySoundUtil.getInstance(ctx).playErrSound();
                            }
                        } catch (Exception e) {
                            ToastUtils.show(ctx, getString(R.string.dataerr));
                        }
                    }
                });
    }
}
