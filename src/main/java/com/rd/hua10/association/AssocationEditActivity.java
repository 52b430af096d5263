/*
 * Lets a user edit an existing work in an association. The work and the association arrive as
 * serialized intent extras, the form is prefilled from the work, and the association's albums are
 * fetched with the work's current album preselected. Tapping the image opens a camera or gallery
 * menu, and the chosen path is kept in uploadinfo and shown as a preview. Publish checks the album
 * and title, uploads a newly picked image through QnUploadHelper, then PostInfo sends the edit
 * with either the new link or the existing URL. A successful edit sets RESULT_OK through isupdate
 * and closes the screen.
 */
package com.rd.hua10.association;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.android.http.ResponseInfo;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.ImageUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.QnUploadHelper;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.BottomMenuDialog;
import com.rd.hua10.view.IcChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssocationEditActivity extends BaseActivity implements View.OnClickListener {


    /**
     * First stored Account row, read in onCreate and again when request code 1 returns OK. It
     * stays null when the table is empty, and PostInfo reads its id.
     */
    Account account;


    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind, so they can
     * only be used after onCreate has called bind.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.iv_qrcode)
    ImageView iv_qrcode;

    @Bind(R.id.edit_nickname)
    EditText edit_nickname;


    @Bind(R.id.edit_desc)
    EditText edit_desc;

    @Bind(R.id.btn_publish)
    Button btn_publish;

    @Bind(R.id.iv_dropdown_arrow)
    ImageView iv_dropdown_arrow;


    @Bind(R.id.tv_album)
    TextView tv_album;

    @Bind(R.id.edit_author)
    EditText edit_author;



    /**
     * Work being edited, taken from the "work" extra. onCreate, getAlbum and PostInfo all
     * dereference it, so the extra must be present.
     */
    WorkEntity work;
    /**
     * Association that owns the work, taken from the "ass" extra. Its id scopes both the album
     * request and the edit request.
     */
    AssocitionEntity associtionEntity;

    boolean isfinisih = false;
    /**
     * Becomes true once the server accepts an edit. The exit paths then set RESULT_OK so the
     * caller learns that something changed.
     */
    boolean isupdate=false;






    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_publish);
        ButterKnife.bind(this);

        // The size check keeps get(0) from running on an empty result, which leaves account null.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0)
        account= DatabaseManager.getInstance().getQueryAll(Account.class).get(0);

        QnUploadHelper.init();
        work= (WorkEntity) this.getIntent().getSerializableExtra("work");
        associtionEntity= (AssocitionEntity) this.getIntent().getSerializableExtra("ass");
        // An empty or missing title is shown as 无题. That text is then sent as the title if the
        // user leaves the field unchanged.
        if(work.getTitle()==null||work.getTitle().equals("")) {
            edit_nickname.setText("无题");
        }else {
            this.edit_nickname.setText(work.getTitle());
        }
        edit_desc.setText(work.getDescription());

        this.edit_author.setText(work.getAuthor());

        // The shared publish layout is reused here, so its button is relabelled 更新.
        btn_publish.setText("更新");


        // The label starts as unselected. getAlbum replaces it when the work's album appears in
        // the fetched list, and getColorNumber receives both the full text and the part to colour.
        tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"画册：未选择","未选择"));


        this.iv_qrcode.setOnClickListener(this);
        this.iv_back.setOnClickListener(this);
        this.btn_publish.setOnClickListener(this);
        this.iv_dropdown_arrow.setOnClickListener(this);

        // Shows the current work image in a square sized to the screen width, with the default
        // icon used while it loads or if it fails.
        Glide.with(ctx)
                .load(work.getUrl())
                .error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon)
                .override(ScreenUtils.getScreenWidth(ctx),ScreenUtils.getScreenWidth(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_qrcode);

        // Passing false only preselects the work's album and does not open the chooser.
        getAlbum(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish:
                Publish();
                break;
            case R.id.iv_back:
                // RESULT_OK is reported only after an edit was saved.
                if(isupdate){
                    setResult(Activity.RESULT_OK);
                }
                AppManager.getAppManager().finishActivity(this);
                break;
            case  R.id.iv_qrcode:
                type=1;
                showBottom();

                break;
            case R.id.iv_usericon:
                type=0;
                showBottom();
                break;
            case R.id.iv_dropdown_arrow:
                // albums not loaded yet: fetch them and open the chooser afterwards
                if(provinceList==null||provinceList.size()==0){
                    getAlbum(true);
                }else {
                    // The chooser lists the loaded albums. Picking one sets albumId and the label,
                    // and the choice is sent only when Publish runs.
                    IcChooseDialog dialog = new IcChooseDialog(ctx, R.style.CustomDialog, provinceList, "");
                    dialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                        @Override
                        public void OnSel(int flag, ProvinceEntity entity) {
                            albumId = entity.getId();
                            // An album with is_public "1" and the name 风景 becomes "[公开]风景". Any
                            // other is_public value gives the prefix "[私密]".
                            albumName="["+(entity.getIs_public().equals("1")?"公开":"私密")+"]"+entity.getName();
                            tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"画册："+albumName,albumName));
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    /**
     * Albums of the association. The field stays null until a successful non-empty response
     * arrives, and while it is null or empty, tapping the dropdown triggers a new fetch.
     */
    private List<ProvinceEntity> provinceList;

    /**
     * Fetches the association's albums, rebuilds provinceList and preselects the work's album.
     * When isdirect is true it also opens the chooser once loading finishes, so a tap on the
     * dropdown made before the list existed still ends in a dialog.
     */
    private void getAlbum(final boolean isdirect) {

        new AssoctionService().getAlbums(associtionEntity.getId(),new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only code "000" counts as success, and any other code leaves the list and
                    // the label untouched. The data field holds a string that is parsed as a JSON
                    // array of albums.
                    if (obj.getString("code").equals("000")) {
                        JSONArray jsonArray = new JSONArray(obj.getString("data"));
                        // An empty array leaves provinceList as it was.
                        if (jsonArray.length() > 0) {
                           provinceList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProvinceEntity entity = new ProvinceEntity();
                                // optInt yields 0 when an entry has no id.
                                entity.setId(jsonArray.getJSONObject(i).optInt("id"));
                                entity.setName(jsonArray.getJSONObject(i).optString("name"));
                                entity.setIs_public(jsonArray.getJSONObject(i).optString("is_public"));
                                provinceList.add(entity);
                            }
                            // preselect the album the work currently belongs to
                            for (ProvinceEntity entity:provinceList) {

                                // album_id is a string. parseInt throws on null or non-numeric
                                // text, which jumps to the catch below, plays the error sound and
                                // skips any chooser dialog. The loop stops at the first match.
                                if(entity.getId()==Integer.parseInt(work.getAlbum_id())){

                                    albumId = entity.getId();
                                    albumName="["+(entity.getIs_public().equals("1")?"公开":"私密")+"]"+entity.getName();
                                    tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"画册："+albumName,albumName));
                                    break;
                                }
                            }
                        }
                        if(isdirect){
                            IcChooseDialog dialog = new IcChooseDialog(ctx, R.style.CustomDialog, provinceList, "");
                            dialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(int flag, ProvinceEntity entity) {
                                    albumId = entity.getId();
                                    albumName="["+(entity.getIs_public().equals("1")?"公开":"私密")+"]"+entity.getName();
                                    tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"画册："+albumName,albumName));
                                }
                            });
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any JSON or parse failure is logged and signalled with the error sound.
                    // Nothing else changes.
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    private String author="",create_time="";
    private String orginfile;
    private String camera_file;
    private boolean isdefault=false;


    private String usericon;
    private String uploadinfo;
    BottomMenuDialog bottomMenuDialog;

    /**
     * A value of 0 means no album has been chosen, and Publish refuses to send while it is 0.
     */
    private int albumId=0;
    private String albumName="";

    /**
     * Validates the form, then takes one of two paths. With a newly picked image in uploadinfo, it
     * checks the file size, uploads the image and posts the uploaded link. Otherwise it posts the
     * work's existing URL.
     */
    public void Publish(){

        if(albumId==0){
            ToastUtils.show(ctx,"请选择相册！");
            return;
        }
        // After trim, a title made only of whitespace counts as empty.
        String nickname = edit_nickname.getText().toString().trim();
        if(nickname==null||nickname.equals("")){

            ToastUtils.show(ctx,"请输入标题！");
            return;
        }
        String author = edit_author.getText().toString().trim();
        if (uploadinfo != null && !uploadinfo.equals("")) {

            // FileCache.getFolderSize returns a byte count for this file. Anything over 2048 KB is
            // rejected.
            long ewmFile = FileCache.getFolderSize(new File(uploadinfo));
            LogUtils.i(ewmFile + "");
            if (ewmFile > 2048 * 1024) {
                ToastUtils.show(ctx, getString(R.string.uploadewmbig));
                return;
            }

            showProgressHUD("上传作品中……");
            // The upload key is DateUtils.getUnixStamp() followed by ".png".
            String filename = DateUtils.getUnixStamp()+".png";
            QnUploadHelper.uploadPic(uploadinfo, filename, new QnUploadHelper.UploadCallBack() {
                @Override
                public void success(String url) {
                    closeProgressHUD();
                    // The key returned by the upload is appended to QnUploadHelper.link to build
                    // the URL stored with the work.
                    String path=QnUploadHelper.link+url;
                    // The HUD is already closed here. PostInfo receives no DialogUtils, so its
                    // null checks skip closing one.
                    PostInfo(path,null);
                }

                @Override
                public void fail(String key, ResponseInfo info) {
                    closeProgressHUD();
                    LogUtils.e("eeee:"+info.toString());
                    ToastUtils.show(ctx,info.toString());
                }
            });
        }else{

            // With no new image, the current URL is sent again so that only the text fields and
            // the album change.
            PostInfo(this.work.getUrl(),null);

        }

    }

    /**
     * Sends the edit with the work, association and account ids, the trimmed form text, the URL
     * and albumId. On code "000" it plays the publish sound, marks the edit as saved, sets
     * RESULT_OK and finishes. Any other code plays the error sound, and the server's data field is
     * shown as a toast in both cases.
     */
    private void PostInfo(String  url, final DialogUtils dialogUtils) {

        String title = edit_nickname.getText().toString().trim();
        String content = edit_desc.getText().toString().trim();
        author=edit_author.getText().toString().trim();

        new AssoctionService().editWork(work.getId(),associtionEntity.getId(),account.getId(),title, url,   content,author,albumId, new ICStringCallback(this){
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if(dialogUtils!=null)dialogUtils.closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                if(dialogUtils!=null)dialogUtils.closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("code").equals("000")) {
                        PlaySoundUtil.getInstance(getActivity()).playPublishSound();
                        isfinisih=true;
                        isupdate=true;
                       if(isupdate){
                           setResult(Activity.RESULT_OK);
                       }
                        AppManager.getAppManager().finishActivity(AssocationEditActivity.this);
                    } else {

                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    }
                    ToastUtils.show(ctx,obj.getString("data"));
                } catch (Exception e) {
                    PlaySoundUtil.getInstance(getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Image slot chosen in onClick: 1 is the work image and 0 is the user icon. onActivityResult
     * and Upload branch on it when a picture comes back.
     */
    int type=0;

    /**
     * Builds a menu with a camera entry and a gallery entry. Each entry starts an activity for
     * result and dismisses the menu, and onActivityResult handles the returned picture.
     */
    private void showBottom() {

        bottomMenuDialog = new BottomMenuDialog.Builder(ctx)
                .setTitle("上传二维码")
                .addMenu(getString(R.string.photograph), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is kept in camera_file because the camera writes to it and the
                        // TAKE_PICTURE branch reads it back.
                        camera_file = FileCache.getNewPicPath(ctx);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camera_file)));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, Contast.TAKE_PICTURE);
                        bottomMenuDialog.dismiss();
                    }
                }).addMenu(getString(R.string.useralbums), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, Contast.REQUEST_ALBUM);
                        bottomMenuDialog.dismiss();
                    }
                })
                .create();
        bottomMenuDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // picked from the gallery
            case Contast.REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    Uri mImageCaptureUri = data.getData();
                    String[] proj={ MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the DATA column.
                    Cursor cursor=this.managedQuery(mImageCaptureUri,proj,null,null,null);
                    // A picture whose path cannot be read (no cursor or no DATA column) is ignored.
                    int columnIndex=cursor==null?-1:cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if(columnIndex<0||!cursor.moveToFirst()){
                        break;
                    }
                    String img_path=cursor.getString(columnIndex);
                    if (type == 0) {
                        if (!ImageUtils.isSquare(img_path)) {
                            orginfile = FileCache.getNewPicPath(AssocationEditActivity.this);
                            // A non-square icon image first goes through a 300x300 crop. The 5
                            // passed here matches the case 5 branch below, which uploads the
                            // cropped file at orginfile.
                            ImageUtils.cropImageUri(ctx,mImageCaptureUri, 300, 300, 5, orginfile);
                        } else {
                            Upload(img_path);
                        }
                    }
                    // The work image is used as picked, whether or not it is square.
                    if(type==1){
                        Upload(img_path);
                    }
                }
                break;
            // taken with the camera
            case Contast.TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote the photo to camera_file, which was set when the camera was
                    // launched.
                    File file = new File(camera_file);
                    if (type == 0) {
                        if (!ImageUtils.isSquare(file.getAbsolutePath())) {

                            orginfile = FileCache.getNewPicPath(AssocationEditActivity.this);
                            ImageUtils.cropImageUri(ctx,Uri.fromFile(file), 300, 300, 5, orginfile);

                        }else{

                            Upload(file.getAbsolutePath());

                        }

                    }
                    if(type==1){
                        Upload(file.getAbsolutePath());
                    }

                }
                break;
            // cropped image
            case 5:
                if (resultCode == Activity.RESULT_OK) {

                    Upload(orginfile);
                }
                break;
            // user data updated
            case 1:

                if (resultCode == Activity.RESULT_OK) {

                    // Reloads the first Account row. get(0) relies on the table having a row after
                    // an OK result.
                    account= DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }

                break;
        }
    }

    /**
     * Records the chosen path rather than sending anything. For type 1 it stores the path in
     * uploadinfo for Publish and previews the decoded bitmap. For type 0 it only keeps usericon.
     */
    private void Upload(String img_path) {
        Bitmap bitmap = BitmapFactory.decodeFile(img_path);
        if(type==1){
            uploadinfo=img_path;
            iv_qrcode.setImageBitmap(bitmap);
        }
        if(type==0){
            usericon=img_path;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key mirrors the back button: it sets RESULT_OK if an edit succeeded, then
        // finishes the activity. The event is still passed to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isupdate){
                setResult(Activity.RESULT_OK);
            }
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
