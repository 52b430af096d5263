/*
 * Lets the user write a topic for an association and attach files to it. Picked files pass an
 * extension check; non-square images go through a 300x300 crop first. Each accepted path is
 * appended to typeBeans, which feeds the grid adapter, and the first entry is an "添加" placeholder
 * that opens the system chooser. On publish, the text is required, the adapter's images are
 * uploaded first, and then createTopic sends the association id, account id, image URLs and text.
 * orginfile carries the crop output path from request code 4 to request code 5.
 */
package com.rd.hua10.association;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.rd.hua10.BaseActivity;
import com.rd.hua10.R;
import com.rd.hua10.adapter.SelectPicAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.entity.SelectImgEntity;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.ImageUtils;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.QnUploadHelper;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AssocationCreateTopicActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_desc)
    EditText edit_desc;
    @Bind(R.id.noScrollgridview)
    MyGridView lv_grid;
    @Bind(R.id.btn_publish)
    Button btn_publish;
    /**
     * First stored Account row; stays null when the table is empty.
     */
    private Account account;
    SelectPicAdapter adapter;
    /**
     * Target path of the crop output, written before the crop starts and read when request code 5
     * returns.
     */
    private String orginfile;
    AssocitionEntity associtionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assocation_create_topic);
        ButterKnife.bind(this);
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The association passed in as "asso"; its id is sent with the new topic.
        associtionEntity= (AssocitionEntity) getIntent().getSerializableExtra("asso");
        // Called before any upload starts.
        QnUploadHelper.init();
        // Placeholder cell: a tap on an item whose name is "添加" opens the file chooser, index -1
        // marks it, and it has no image URL.
        SelectImgEntity entity=new SelectImgEntity();
        entity.setName("添加");
        entity.setIndex(-1);
        entity.setImgurl("");
        typeBeans.add(entity);
        adapter=new SelectPicAdapter(ctx,typeBeans,lv_grid);
        lv_grid.setAdapter(adapter);
        lv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override

            public void onItemClick(AdapterView<?> parent, View view,

                                    int position, long id) {

                // The check runs before the tapped item is looked at, so once nine images are
                // listed even the placeholder only shows the limit toast.
                if (adapter.getImgLists().size()>=9) {
                    ToastUtils.show(ctx,"最多只能发9张图片！");
                }else {
                    if ("添加".equals(adapter.getDatasList().get(position).getName())) {

                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//调用android的图库
                        // Any MIME type is accepted here; the file kind is checked later by
                        // extension in onActivityResult.
                        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            // Request code 4 routes the pick to the first case of
                            // onActivityResult; when no app can handle the chooser, nothing
                            // happens.
                            startActivityForResult(Intent.createChooser(intent, "选择文件"),4);
                        } catch (ActivityNotFoundException ex) {
                        }
                    }

                }
            }
        });
        iv_back.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
    }


    /**
     * Field initializers run during construction, so this list exists before onCreate adds the
     * placeholder to it.
     */
    List<SelectImgEntity> typeBeans = new ArrayList<SelectImgEntity>();


    @Override

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;

            case R.id.btn_publish:
                upLoadFiles();
                break;
        }

    }

    private void upLoadFiles() {
        // Trimming means text of only spaces counts as empty and is rejected.
        final String desc=edit_desc.getText().toString().trim();
        if(desc.equals("")){
            ToastUtils.show(ctx,"请输入话题内容");
            return;
        }
        // The HUD is closed either in the upload fail callback or when the create request answers.
        showProgressHUD("正在提交……");
        // Pictures are uploaded first and the topic is created only after the upload succeeds; on
        // fail the progress HUD is closed and a message is shown.
        if (adapter.getImgLists().size() > 0) {
            QnUploadHelper qnUploadHelper = new QnUploadHelper();
            qnUploadHelper.uploadPics(adapter.getImgLists(), new QnUploadHelper.UploadCallBack() {
                @Override
                public void success(String imgurls) {
                    // The uploader's URL string is passed on unchanged as the topic's pics value.
                    createTopic(imgurls,desc);
                }

                @Override
                public void fail(String errMsg, ResponseInfo responseInfo) {
                    closeProgressHUD();
                    ToastUtils.show(ctx,"图片上传失败，请重试");
                }
            });
        } else {
            // With no images, pics is sent as an empty string.
            createTopic("",desc);
        }
    }
    private void createTopic(String pics,String desc) {
        AssoctionService assoctionService=new AssoctionService();
        // Uses the association id and the account id loaded in onCreate.
        assoctionService.createTopic(associtionEntity.getId(), account.getId(), pics, desc, new ICStringCallback(ctx) {
            @Override
            public void onResponse(String json) {
                super.onResponse(json);
                closeProgressHUD();
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // "000" is the success code: setResult(-1) equals RESULT_OK for the caller,
                    // and the screen closes; the server's msg is shown as a toast whether or not
                    // the code is "000".
                    if(code.equals("000")){
                        // Parse errors in the reply are swallowed, so no message appears then.
                        setResult(-1);
                        AppManager.getAppManager().finishActivity(AssocationCreateTopicActivity.this);
                    }
                    ToastUtils.show(ctx,jsonObject.getString("msg"));
                }catch (Exception ex){

                }

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    try {
                        // The returned content URI is resolved to a file path through the media
                        // DATA column.
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String img_path = cursor.getString(column_index);
                        // Lower-casing makes the check case-insensitive, e.g. "IMG_1.JPG" becomes
                        // "img_1.jpg" and passes the ".jpg" test.
                        String tail = img_path.toLowerCase();
                        LogUtils.e("img_path:"+tail);
                        if (tail.endsWith(".png") || tail.endsWith(".jpeg") || tail.endsWith(".gif")||tail.endsWith(".jpg")||tail.endsWith(".zip")||tail.endsWith(".rar")) {
                            // Of the accepted kinds, only .zip and .rar files reach this branch;
                            // they are added as they are, without the square check or crop.
                            if(!tail.endsWith(".png") && !tail.endsWith(".jpg") && !tail.endsWith(".jpeg") && !tail.endsWith(".gif")){
                                Upload(img_path);
                                return;
                                }
                            // Square images are added directly; others are cropped to 300x300
                            // under request code 5, and the output goes to orginfile.
                            if(ImageUtils.isSquare(img_path)){
                                Upload(img_path);
                            }else {
                                // non-square images are cropped first; the result comes back with request code 5
                                orginfile = ImageUtils.getNewPicPath(this);
                                ImageUtils.cropImageUri(uri,300,300,5,this,orginfile);
                            }
                        } else {
                            ToastUtils.show(ctx,"请选择正确的文件");
                            return;
                        }
                    } catch (Exception ex) {
                        ToastUtils.show(ctx,"请选择正确的文件路径");
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    // Only a crop confirmed with RESULT_OK adds the file; a cancelled crop adds
                    // nothing.
                    Upload(orginfile);
                }
                break;
        }

    }

    private void Upload(String path) {
        SelectImgEntity entity=new SelectImgEntity();
        // The cell's name is the file's last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
        // "a.jpg", so it never equals the "添加" placeholder unless a file has that name.
        entity.setName(new File(path).getName());
        entity.setImgurl(path);
        // The index is the adapter's current count plus one, e.g. a count of 1 with only the
        // placeholder gives 2.
        entity.setIndex(adapter.getCount()+1);
        typeBeans.add(entity);
        // The new entry is added to typeBeans first, then the adapter is asked to re-sort and
        // refresh.
        adapter.updateSort();
    }
}
