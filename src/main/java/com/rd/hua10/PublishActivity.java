/*
 * A screen for publishing one picture as a work into one of the user's albums. onCreate binds the
 * views, loads the first stored Account, shows the picture from the "path" extra and fetches the
 * album list, preselecting a public album. Between onStart and onStop a shared location service
 * reports results, and the address is written into tv_address. Publishing first uploads the file
 * through UploadTask, then posts the returned image URL with the title, description, optional
 * address and album choice; success opens the work detail screen and finishes. The camera or
 * gallery can replace the picture through onActivityResult, and a "sharesuccess" broadcast reloads
 * the account.
 */
package com.rd.hua10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.application.MyApplication;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.UpLoadInfo;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.task.UploadTask;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.ImageUtils;
import com.rd.hua10.util.LocationService;
import com.rd.hua10.util.LogUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.PublishInfoUtilDialog;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.SoftUtil;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.BottomMenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity implements View.OnClickListener{


    boolean isfinisih =false;
    /**
     * Becomes true after a successful post; the back button and back key then return RESULT_OK to
     * the caller.
     */
    boolean isupdate=false;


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
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    MessageReceiver messageReceiver;
    @Bind(R.id.iv_dropdown_arrow)
    ImageView iv_dropdown_arrow;
    @Bind(R.id.tv_address)
    TextView tv_address;
    /**
     * 定位SDK的核心类
     */
    private LocationService locationService;
    /**
     * First Account row in the local database; its mobile and nickname identify the user in both
     * the album request and the upload.
     */
    Account account;
    /**
     * Chooses how a newly chosen picture is handled: 0 sends non-square images to a crop first,
     * while 1 passes the image straight to Upload. onClick sets it before showBottom opens the
     * menu.
     */
    int type = 0;
    @Bind(R.id.switch_location)
    SwitchView switch_location;
    @Bind(R.id.ll_album)
    LinearLayout ll_album;
    @Bind(R.id.tv_album)
    TextView tv_album;
    /**
     * Local path of the picture to publish; starts as the "path" extra and is replaced by Upload
     * when type is 1. Publish refuses to run while it is null or empty.
     */
    private String uploadinfo;
    /**
     * Destination file of the crop; request code 5 uploads it when the crop returns.
     */
    private String orginfile;
    /**
     * File the camera writes into; read back when TAKE_PICTURE returns.
     */
    private String camera_file;
    /**
     * Albums from the server; stays null until a response with at least one album arrives.
     */
    private List<ProvinceEntity> provinceList;
    /**
     * Selected album id; 0 means none is chosen, and Publish stops with a toast in that case.
     */
    private int albumId=0;
    private String albumName="";
    /**
     * author, create_time and isdefault come only from the album dialog's confirm callback and are
     * sent unchanged in PostInfo.
     */
    private String author="";
    private String create_time="";
    private boolean isdefault =false;

    /**
     * Receives results from the location service registered in onStart. A null result or a server
     * error is ignored; otherwise the address string goes to tv_address and a multi-line
     * description is written to the log.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {

                // The visible address is updated first; everything after this only builds the log
                // text.
                logMsg(location.getAddrStr());
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                // 方向，并不是所有设备都有方向传感器
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                // POI names are appended in list order, each followed by ';'.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                // Extra fields depend on how the location was obtained; GPS results add speed,
                // satellites, altitude and accuracy status.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 当前定位结果包含海拔信息时才输出
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                // The assembled description is only logged, never shown in the UI.
                Log.i("str:", sb.toString());
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_publish);
        ButterKnife.bind(this);

        // account stays null when the table has no rows.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // Location starts switched on, so the address is sent with the post unless the user turns
        // the switch off.
        switch_location.setOpened(true);
        // Lets a long address scroll inside the text view instead of being cut off.
        tv_address.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_qrcode.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        iv_dropdown_arrow.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        // The label highlights "未选择" until getAlbum or the dialog supplies an album name.
        tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"作品集：未选择","未选择"));
        uploadinfo=getIntent().getStringExtra("path");
        // Makes the picture view a square as wide as the screen.
        iv_qrcode.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(ctx),
                ScreenUtils.getScreenWidth(ctx)));
        // Glide shows the default icon while loading and when the path cannot be loaded, caching
        // both source and result on disk.
        Glide.with(ctx).load(uploadinfo)
                .error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_qrcode);
        // false means the album list is only loaded and a public album preselected; the picker
        // dialog is not opened.
        getAlbum(false);
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the superclass tears the activity down, matching
        // registerMessageReceiver in onCreate.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharesuccess");
        registerReceiver(messageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "sharesuccess" action reloads the account; the filter admits no other
            // action.
            if("sharesuccess".equals(intent.getAction())){
                //获取个人详情
                account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            }

        }
    }
    /**
     * 停止定位
     */
    @Override
    protected void onStop() {
        // 停止定位服务
        locationService.unregisterListener(mListener); // 注销掉监听
        // The listener is removed before the service stops, so no later result reaches mListener
        // after the activity stops.
        locationService.stop(); // 停止定位服务
        super.onStop();
    }

    /**
     * 开始定位
     */
    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).locationService;
        // 获取locationservice实例
        locationService.registerListener(mListener); // 注册监听
        // Reads the "from" extra into a local variable that shadows the field type. 0 (also the
        // default) uses the service's default client option, 1 uses its own option, and any other
        // value leaves the previous option in place.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService
                    .getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        // Started only after the listener is registered and the option set, so the first result is
        // received.
        locationService.start(); // 定位SDK
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // RESULT_OK is reported only when a work has been posted; otherwise the caller
                // gets the default result.
                if(isupdate){
                    setResult(RESULT_OK);
                }
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_publish:
                Publish();
                break;
            case R.id.iv_usericon:
                type=0;
                showBottom();
                break;
            // Tapping the picture sets type 1, so a picture taken or picked from the menu goes
            // straight to Upload.
            case R.id.iv_qrcode:
                type=1;
                showBottom();
                break;
            case R.id.iv_dropdown_arrow:
            case R.id.ll_album:
                // Toggles the soft keyboard before the album picker appears.
                SoftUtil.toggleInput(ctx);

                // With no album list loaded yet, the list is fetched and the picker opens from the
                // response, since isdirect is true.
                if(provinceList==null||provinceList.size()<0) {
                    getAlbum(true);
                }else{
                    // The picker gets the loaded albums and the current albumId. On confirm, the
                    // chosen id, author, creation time and default flag are stored for PostInfo,
                    // and the label shows the chosen name.
                    new PublishInfoUtilDialog.Builder(this).setOnSureClickListener(new PublishInfoUtilDialog.OnSureClickListener() {
                        @Override
                        public void OnSureClick(int albumId,String albumName,String author,String created_at,boolean isdefault) {
                            PublishActivity.this.albumId = albumId;
                            PublishActivity.this.author=author;
                            PublishActivity.this.create_time=created_at;
                            PublishActivity.this.isdefault = isdefault;
                            tv_album.setText(SpannableStringUtil.getColorNumber(ctx,"作品集："+albumName, albumName));
                        }
                    }).setLs(provinceList).setAlbumId(albumId).create().show();
                }
                break;

            default:
                break;
        }
    }
    /**
     * Requests the user's albums. On code "000" it rebuilds provinceList from "data" and selects
     * the first album whose is_public is "1". When isdirect is true it then opens the picker.
     * Other codes are dropped silently, and a parse failure plays the error sound and logs the
     * message.
     */
    private void getAlbum(final boolean isdirect){
        GoodsService goodsService = new GoodsService();
        goodsService.getAlbums(account.getMobile(), account.getNickname(), new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The progress indicator is closed here as well as in onResponse, so it also
                // closes after an error.
                PublishActivity.this.closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                PublishActivity.this.closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.getString("code").equals("000")) {
                        JSONArray data=new JSONArray(jo.getString("data"));
                        // An empty data array leaves provinceList and the current selection
                        // untouched.
                        if(data.length()>0) {
                            provinceList = new ArrayList<ProvinceEntity>();
                            for(int i=0;i<data.length();i++){
                                ProvinceEntity entity = new ProvinceEntity();
                                entity.setId(data.getJSONObject(i).optInt("id"));
                                entity.setName(data.getJSONObject(i).optString("name"));
                                entity.setIs_public(data.getJSONObject(i).optString("is_public"));
                                provinceList.add(entity);
                            }
                               // Each successful fetch replaces any earlier selection with the
                               // first public album. For example, albums {3,"0"}, {7,"1"}, {9,"1"}
                               // give albumId 7 and a label "[公开]" followed by that album's name.
                               for (ProvinceEntity province : provinceList) {
                                   if(province.getIs_public().equals("1")){
                                       albumId = province.getId();
                                       albumName="["+(province.getIs_public().equals("1")?"公开":"私密")+"]"+province.getName();
                                       tv_album.setText(SpannableStringUtil.getColorNumber(PublishActivity.this.ctx,"作品集："+albumName, albumName));
                                       break;
                                   }
                            }
                        }
                        if(isdirect){
                            new PublishInfoUtilDialog.Builder(PublishActivity.this).setOnSureClickListener(new PublishInfoUtilDialog.OnSureClickListener() {
                                @Override
                                public void OnSureClick(int albumId,String albumName,String author,String created_at,boolean isdefault) {
                                    PublishActivity.this.albumId = albumId;
                                    PublishActivity.this.author=author;
                                    PublishActivity.this.create_time=created_at;
                                    PublishActivity.this.isdefault = isdefault;
                                    tv_album.setText(SpannableStringUtil.getColorNumber(PublishActivity.this.ctx,"作品集："+albumName, albumName));
                                }
                            }).setLs(provinceList).setAlbumId(albumId).create().show();
                        }
                    }
                } catch (Exception e) {
                    PlaySoundUtil.getInstance(PublishActivity.this.getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs in two stages: UploadTask sends the file, then PostInfo creates the work from the
     * uploaded URL. An album must be chosen and a picture path present before anything is sent.
     */
    public void Publish(){

        if(albumId==0){
            ToastUtils.show(ctx,"请选择作品集！");
            return;
        }

        if(uploadinfo!=null&&!uploadinfo.equals("")){
            UpLoadInfo info = new UpLoadInfo();
            if(uploadinfo!=null&&!uploadinfo.equals("")) {
                File file = new File(uploadinfo);
                info.setWxinewm(file.getAbsolutePath());
            }
            info.setUserid(account.getMobile());
            info.setNickname(account.getNickname());
            // The task shows its own progress dialog; the listener receives that DialogUtils and
            // must close it on every path.
            UploadTask task = new UploadTask(this, info, "上传作品中……");
            task.setOnFinishedUploadListener(new UploadTask.OnFinishedUploadListener() {
                @Override
                public void onFinishedUpload(final String strResult,final DialogUtils dialogUtils) {

                    LogUtils.i(strResult);
                    try {
                        JSONObject jo = new JSONObject(strResult);
                        // On code "000", "data" is the uploaded image URL, and PostInfo closes the
                        // progress later. Any other code shows "data" as a message.
                        if (jo.getString("code").equals("000")) {
                            String data=jo.getString("data");
                            PostInfo(data,dialogUtils);
                        } else {
                            dialogUtils.closeProgressHUD();
                            ToastUtils.show(ctx, jo.getString("data"));
                        }
                    } catch (Exception e) {
                        dialogUtils.closeProgressHUD();
                        PlaySoundUtil.getInstance(getActivity()).playErrSound();
                        LogUtils.i("err:" + e.getMessage());
                        ToastUtils.show(ctx, getResources().getString(R.string.dataerr));
                    }
                }
            });
            task.execute();
        }else{
            ToastUtils.show(ctx, "请上传作品！");
        }
    }
    /**
     * Posts the work. A blank title becomes "无题", the address is sent only while the location
     * switch is on and is empty otherwise, isdefault becomes 1 or 0, and a null nickname is sent
     * as "".
     */
    private void PostInfo(String img_url,final DialogUtils dialogUtils){
        String title=edit_nickname.getText().toString().trim();

        String desc=edit_desc.getText().toString().trim();
        if(title==null||title.equals("")){
            title="无题";
        }
        String address="";

        if(switch_location.isOpened()){
            address=tv_address.getText().toString().trim();
        }
        int isdef=isdefault?1:0;

        GoodsService loginService = new GoodsService();
        loginService.postWork(account.getMobile(), account.getNickname() == null ? "" : account.getNickname(),title,img_url,desc
        ,author,albumId,address,isdef,create_time, new ICStringCallback(this){
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The progress is closed here and in onResponse, so an error also ends it.
                dialogUtils.closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dialogUtils.closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject jo = new JSONObject(response);

                    // On success it plays the publish sound, marks the work as posted, opens
                    // WorkDetailActivity with the returned work_id and finishes this screen.
                    if (jo.getString("code").equals("000")) {

                        PlaySoundUtil.getInstance(PublishActivity.this.getActivity()).playPublishSound();
                        isfinisih=true;
                        isupdate=true;
                        if(isupdate){
                            // getInt throws when work_id is missing or not a number. The catch
                            // then plays the error sound, and both the finish and the toast below
                            // are skipped.
                            Integer workid = jo.getInt("work_id");
                            PublishActivity.this.startActivity(new Intent(PublishActivity.this, WorkDetailActivity.class).putExtra("work_id",workid));
                        }
                        AppManager.getAppManager().finishActivity(PublishActivity.this);
                    }
                    // The server's "data" text is shown as a toast for both success and failure
                    // codes.
                    ToastUtils.show(PublishActivity.this.ctx,jo.getString("data"));
                } catch (Exception e) {
                    PlaySoundUtil.getInstance(PublishActivity.this.getActivity()).playErrSound();
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Kept in a field so the menu item handlers can dismiss the dialog after starting their
     * activity.
     */
    BottomMenuDialog d5;
    private void showBottom() {
        d5 = new BottomMenuDialog.Builder(ctx).setTitle("上传作品")
                .addMenu(getString(R.string.photograph), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image into a new file from FileCache;
                        // onActivityResult reads it back from camera_file.
                        camera_file = FileCache.getNewPicPath(ctx);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(camera_file)));
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                        startActivityForResult(intent, Contast.TAKE_PICTURE);
                        d5.dismiss();
                    }
                }).addMenu(getString(R.string.useralbums), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, Contast.REQUEST_ALBUM);
                        d5.dismiss();
                    }
                }).create();
        d5.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Request 1 only reloads the stored account after RESULT_OK.
            case 1:
                if (resultCode == RESULT_OK) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                break;
            // A camera picture is handled by type. With type 0, a non-square image is cropped to
            // 300x300 into a new file under request 5, and a square one goes to Upload. With type
            // 1, it goes straight to Upload.
            case Contast.TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    File file = new File(camera_file);
                    String  orginpath=file.getAbsolutePath();
                    if(type==0) {
                        if (!ImageUtils.isSquare(orginpath)) {
                            orginfile = FileCache.getNewPicPath(this);
                            ImageUtils.cropImageUri(ctx, Uri.fromFile(file), 300, 300, 5, orginfile);
                        }else{
                            Upload(orginpath);
                        }
                    }
                    if(type == 1) {
                        Upload(orginpath);
                    }
                }
                break;
            case Contast.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    // Resolves the picked content URI to a file path through the DATA column of
                    // the media store.
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // managedQuery ties the cursor to the activity lifecycle. A picture whose path
                    // cannot be read (no cursor or no DATA column) is ignored.
                    Cursor cursor = managedQuery(originalUri, proj, null, null,
                            null);
                    // 用户所选图片的路径列索引
                    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // 将光标移至开头
                    if (column_index < 0 || !cursor.moveToFirst()) {
                        // Leaves the switch without changes when no path can be read.
                        break;
                    }
                    // 最后根据索引值获取图片路径
                    String orginpath = cursor.getString(column_index);
                    if(type==0) {
                        if (!ImageUtils.isSquare(orginpath)) {
                            orginfile = FileCache.getNewPicPath(this);
                            ImageUtils.cropImageUri(ctx,originalUri,300,300,5,orginfile);
                        }else{
                            Upload(orginpath);
                        }
                    }
                    if(type==1) {
                        Upload(orginpath);
                    }
                }
                break;
            // Request 5 is the crop started above; on success the cropped file goes to Upload.
            case 5:
                if (resultCode == RESULT_OK) {
                    Upload(orginfile);
                }
                break;
        }
    }
    /**
     * Decodes the whole file into a Bitmap. Only when type is 1 does it become the picture to
     * publish and get shown in the square view.
     */
    private void Upload(String orginpath){
        // 将保存在本地的图片取出并显示在界面上
        Bitmap bitmap = BitmapFactory.decodeFile(orginpath);
        if(type==1) {
            uploadinfo=orginpath;
            iv_qrcode.setImageBitmap(bitmap);
        }
    }


    /**
     * Called from the location callback. The text is handed to tv_address.post, so setText runs on
     * the view's UI thread. Nothing happens before the view is bound.
     */
    public void logMsg(String str) {
        try {
            if (tv_address != null) {
                final String message=str;
                new Thread( new Runnable( ) {
                    @Override
                    public void run() {
                        tv_address.post( new Runnable( ) {
                            @Override
                            public void run() {
                                tv_address.setText(message );
                            }
                        } );
                    }
                } ).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like iv_back: RESULT_OK only after a posted work, then finish
        // through AppManager. Every key, back included, is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isupdate){
                setResult(RESULT_OK);
            }
            AppManager.getAppManager().finishActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
