/*
 * Drives one form that creates an association, or edits one when an "asso" extra is present.
 * Picking a face or background is a two-step activity round trip, pick then crop, and the two
 * steps share cropPath; only a returned crop sets facePath or bgPath. save uploads whichever local
 * crops exist in one batch. post then sends either the new URLs or the unchanged face and
 * background fields, calling createAssocition or editAssocition depending on whether asso is null.
 * A reply with code "000" finishes the screen with RESULT_OK.
 */
package com.rd.hua10.association;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.ImageUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.QnUploadHelper;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcChooseDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an association: name, brief, face and background (picked, cropped, uploaded to Qiniu),
 * public flag, city and the tab its home opens on. With an "asso" extra (EditAssociationActivity)
 * the same form edits that association. Finishes with RESULT_OK once saved.
 */
public class CreateAssociationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Four distinct request codes let onActivityResult tell which image a pick or crop result
     * belongs to.
     */
    private static final int PICK_FACE = 1, PICK_BG = 2, CROP_FACE = 3, CROP_BG = 4;

    /**
     * Null in create mode; when set, it fills the form and makes post call editAssocition with its
     * id.
     */
    AssocitionEntity asso;
    Account account;
    ImageView iv_icon, iv_bg;
    EditText edit_name, edit_desc, edit_city;
    CheckBox cb_public;
    TextView tv_showindex;
    /**
     * face and background hold the current remote URLs, empty when creating, and are sent
     * unchanged unless a new crop replaces them. facePath and bgPath stay null until a crop
     * returns. cropPath is the output file of the crop in progress.
     */
    String face = "", background = "", facePath, bgPath, cropPath;
    /**
     * Index into Contast.assoctionType; it must stay within that array's range because onCreate
     * indexes the array with it directly.
     */
    int showIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assoc_edit);
        // Takes the first stored Account row, so at least one must exist before this screen opens.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        asso = (AssocitionEntity) getIntent().getSerializableExtra("asso");
        QnUploadHelper.init();
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        edit_city = (EditText) findViewById(R.id.edit_city);
        cb_public = (CheckBox) findViewById(R.id.cb_public);
        tv_showindex = (TextView) findViewById(R.id.tv_showindex);
        ((TextView) findViewById(R.id.tv_title)).setText(asso == null ? "创建社团" : "编辑社团");
        // The account's city is the default; in edit mode it is overwritten only when the
        // association's city is non-null.
        edit_city.setText(account.getCity());
        if (asso != null) {
            ((TextView) findViewById(R.id.btn_publish)).setText("保存");
            face = asso.getFace();
            background = asso.getBackground();
            edit_name.setText(asso.getName());
            edit_desc.setText(asso.getBrief());
            if (asso.getCity() != null) {
                edit_city.setText(asso.getCity());
            }
            // Only an isPublic of 1 checks the box; post turns the box back into 1 or 0.
            cb_public.setChecked(asso.getIsPublic() == 1);
            showIndex = asso.getShowindex();
            // Glide shows the logo placeholder while loading and the same image on error.
            Glide.with(ctx).load(face).error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo).centerCrop().into(iv_icon);
            Glide.with(ctx).load(background).error(R.mipmap.activity_bg).placeholder(R.mipmap.activity_bg).centerCrop().into(iv_bg);
        }
        // Example: showIndex 0 in create mode shows the first entry of Contast.assoctionType; a
        // stored showindex outside the array throws here.
        tv_showindex.setText("默认页面：" + Contast.assoctionType[showIndex]);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.ll_showindex).setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_icon:
            case R.id.iv_bg:
                // Both image views share one branch; the request code records which view was
                // tapped.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        v.getId() == R.id.iv_icon ? PICK_FACE : PICK_BG);
                break;
            case R.id.ll_showindex:
                // The dialog gets the option list and the name of the current page.
                IcChooseDialog dialog = new IcChooseDialog(ctx, R.style.CustomDialog, Contast.getAssocitionIndex(),
                        Contast.assoctionType[showIndex]);
                dialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                    @Override
                    public void OnSel(int position, ProvinceEntity entity) {
                        // The index is recovered from the chosen name through
                        // getAssoctionNameIndex, not taken from position.
                        showIndex = Contast.getAssoctionNameIndex(entity.getName());
                        tv_showindex.setText("默认页面：" + entity.getName());
                    }
                });
                dialog.show();
                break;
            case R.id.btn_publish:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns here and keeps the previous image and path.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_FACE || requestCode == PICK_BG) {
            // Each pick gets a fresh output path, which is read back when the matching crop result
            // arrives, so a pick has to be followed by its crop before the next pick starts.
            cropPath = FileCache.getNewPicPath(ctx);
            if (requestCode == PICK_FACE) {
                // Face crops use Contast.assocition_head for both width and height, and the crop
                // reports back with CROP_FACE.
                ImageUtils.cropImageUri(ctx, data.getData(), Contast.assocition_head, Contast.assocition_head, CROP_FACE, cropPath);
            } else {
                // Background crops use separate width and height constants, and the crop reports
                // back with CROP_BG.
                ImageUtils.cropImageUri(ctx, data.getData(), Contast.assocition_bg_width, Contast.assocition_bg_height, CROP_BG, cropPath);
            }
        } else if (requestCode == CROP_FACE) {
            // Only at this point does the face count as changed; save then uploads facePath
            // instead of reusing face.
            facePath = cropPath;
            iv_icon.setImageBitmap(BitmapFactory.decodeFile(facePath));
        } else if (requestCode == CROP_BG) {
            bgPath = cropPath;
            iv_bg.setImageBitmap(BitmapFactory.decodeFile(bgPath));
        }
    }

    private void save() {
        // The name is the only required field; the description and city may be empty.
        if (edit_name.getText().toString().trim().equals("")) {
            ToastUtils.show(ctx, "请输入社团名称");
            return;
        }
        showProgressHUD("正在提交……");
        // The face path, when present, is always added before the background path, and the success
        // branch relies on this order when it splits the returned URLs.
        List<String> paths = new ArrayList<>();
        if (facePath != null) paths.add(facePath);
        if (bgPath != null) paths.add(bgPath);
        // With no new crops nothing is uploaded and the existing URLs go straight to post; in
        // create mode these are empty strings.
        if (paths.isEmpty()) {
            post(face, background);
            return;
        }
        new QnUploadHelper().uploadPics(paths, new QnUploadHelper.UploadCallBack() {
            @Override
            public void success(String urls) {
                // The reply is split on commas. With two paths, "F,B" gives face F and background
                // B. With one path, its single URL is both url[0] and the last element, and the
                // other image keeps its stored value.
                String[] url = urls.split(",");
                post(facePath != null ? url[0] : face, bgPath != null ? url[url.length - 1] : background);
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                // An upload failure closes the HUD and sends nothing; the picked crops stay set,
                // so pressing save again retries the upload.
                closeProgressHUD();
                ToastUtils.show(ctx, "图片上传失败，请重试");
            }
        });
    }

    private void post(String faceUrl, String bgUrl) {
        ICStringCallback callback = new ICStringCallback(ctx) {
            @Override
            public void onAfter() {
                super.onAfter();
                // Closed in onAfter, whichever branch of onResponse runs.
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    ToastUtils.show(ctx, json.optString("msg"));
                    // A code other than "000" only shows msg and leaves the form open; unlike the
                    // publish screen, no error sound is played.
                    if ("000".equals(json.optString("code"))) {
                        PlaySoundUtil.getInstance(ctx).playPublishSound();
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity(CreateAssociationActivity.this);
                    }
                } catch (Exception e) {
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        };
        String name = edit_name.getText().toString().trim(), desc = edit_desc.getText().toString().trim();
        String city = edit_city.getText().toString().trim();
        // The checkbox maps to 1 or 0, matching the isPublic check in onCreate.
        int isPublic = cb_public.isChecked() ? 1 : 0;
        // Create and edit send the same fields; edit also sends the association's id.
        if (asso == null) {
            new AssoctionService().createAssocition(account.getId(), name, desc, faceUrl, bgUrl, isPublic, city, showIndex, callback);
        } else {
            new AssoctionService().editAssocition(asso.getId(), account.getId(), name, desc, faceUrl, bgUrl, isPublic, city, showIndex, callback);
        }
    }
}
