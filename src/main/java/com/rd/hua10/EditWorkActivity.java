/*
 * Takes the work passed in the intent and fills the editor from it and from the first stored
 * Account. It then fetches the user's albums so the current album can be labelled. When the work
 * carries no creation date, a detail request fills it in later through setDate. Tapping the album
 * row shows the chooser, or loads the albums first if they are not there yet, and the date row
 * opens a year-month-day picker. Saving sends every field together with the unchanged URL and
 * location, and on a "000" reply it sets RESULT_OK and closes the screen.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lvfq.pickerview.TimePickerView;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.ProvinceEntity;
import com.rd.hua10.entity.WorkEntity;
import com.rd.hua10.service.GoodsService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.SpannableStringUtil;
import com.rd.hua10.util.TimePickerUtil;
import com.rd.hua10.util.ToastUtils;
import com.rd.hua10.view.IcChooseDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 编辑作品: the owner changes a work's title, description, author, album and creation date through
 * GoodsService.updateWork; RESULT_OK after a save so WorkDetailActivity reloads.
 */
public class EditWorkActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_title, edit_desc, edit_author;
    private TextView tv_album, tv_date;
    /**
     * The work as received; its id, url and location are sent back unchanged on save.
     */
    private WorkEntity work;
    private Account account;
    /**
     * Null until an album request succeeds; onClick treats null as load first, then choose.
     */
    private List<ProvinceEntity> albums;
    /**
     * 0 means no album, which save refuses.
     */
    private int albumId;
    /**
     * The creation date sent on save; null is sent as an empty string.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_work);
        work = (WorkEntity) getIntent().getSerializableExtra("work");
        // Assumes at least one stored Account; the first row is used for every request here.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑作品");
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        edit_author = (EditText) findViewById(R.id.edit_author);
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_date = (TextView) findViewById(R.id.tv_date);
        edit_title.setText(work.getTitle());
        edit_desc.setText(work.getDescription());
        edit_author.setText(work.getAuthor());
        // Null or empty gives 0; otherwise the string is parsed, e.g. "12" gives 12, and a
        // non-numeric value throws NumberFormatException.
        albumId = work.getAlbum_id() == null || work.getAlbum_id().equals("") ? 0 : Integer.parseInt(work.getAlbum_id());
        Glide.with(ctx).load(work.getUrl()).error(R.mipmap.user_pic).placeholder(R.mipmap.user_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) findViewById(R.id.iv_pic));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_album).setOnClickListener(this);
        findViewById(R.id.ll_date).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Works listed on the home page carry no work_create_date: read it from the detail, so a
        // save keeps it.
        setDate(work.getWork_create_date());
        // Only a null date is fetched; an empty string counts as present and is kept.
        if (work.getWork_create_date() == null) {
            // The id string is parsed to an int for this request, while updateWork receives it as
            // the string.
            new GoodsService().getWorkDetail(Integer.parseInt(work.getId()), new ICStringCallback(ctx) {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    try {
                        // The reply's "data" is itself JSON text, hence the second parse; a
                        // missing key yields optString's empty string.
                        setDate(new JSONObject(new JSONObject(s).optString("data")).optString("work_create_date"));
                    } catch (Exception e) {
                        // Any parse failure sets the date to empty rather than leaving it null.
                        setDate("");
                    }
                }
            });
        }
        // Loads albums without opening the chooser, only to label the current album.
        loadAlbums(false);
    }

    /**
     * Keeps the field sent on save and the label in step; every date change goes through here.
     */
    private void setDate(String date) {
        this.date = date;
        tv_date.setText(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.ll_album:
                // If the first load failed or has not returned yet, a tap starts a new load, and
                // the chooser opens when it arrives.
                if (albums == null) {
                    loadAlbums(true);
                } else {
                    chooseAlbum();
                }
                break;
            case R.id.ll_date:
                TimePickerUtil tp = new TimePickerUtil(ctx, TimePickerView.Type.YEAR_MONTH_DAY);
                tp.ShowShareDialog();
                tp.setOnTimeSelectListener(new TimePickerUtil.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date d) {
                        // The picked day, formatted by DateUtils.getTime, replaces the stored
                        // date.
                        setDate(DateUtils.getTime(d));
                    }
                });
                tp.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /** The user's albums (as on the publish screen); the work's album is shown selected. */
    private void loadAlbums(final boolean choose) {
        // Each successful reply replaces albums with a new list; on any code other than "000" the
        // server's data text is shown and albums keeps its earlier value.
        new GoodsService().getAlbums(account.getMobile(), account.getNickname(), new ICStringCallback(ctx) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (!"000".equals(obj.optString("code"))) {
                        ToastUtils.show(ctx, obj.optString("data"));
                        return;
                    }
                    JSONArray array = new JSONArray(obj.optString("data"));
                    albums = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ProvinceEntity entity = new ProvinceEntity();
                        entity.setId(array.getJSONObject(i).optInt("id"));
                        entity.setName(array.getJSONObject(i).optString("name"));
                        entity.setIs_public(array.getJSONObject(i).optString("is_public"));
                        albums.add(entity);
                        // The album whose id equals albumId is labelled while the list is built;
                        // if none matches, the label is left as it was.
                        if (entity.getId() == albumId) {
                            showAlbum(entity);
                        }
                    }
                    // Only the tap path asks for the chooser, so the load started in onCreate
                    // never opens a dialog.
                    if (choose) {
                        chooseAlbum();
                    }
                } catch (Exception e) {
                    // Any JSON error shows the generic data-error text.
                    ToastUtils.show(ctx, getString(R.string.dataerr));
                }
            }
        });
    }

    private void chooseAlbum() {
        // The current album's name, or empty if no id matches, is passed to the dialog.
        String selName = "";
        for (ProvinceEntity entity : albums) {
            if (entity.getId() == albumId) {
                selName = entity.getName();
            }
        }
        IcChooseDialog dialog = new IcChooseDialog(ctx, R.style.CustomDialog, albums, selName);
        dialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
            @Override
            public void OnSel(int index, ProvinceEntity entity) {
                // Only the id changes here; the work's album is changed on the server only when
                // the user saves.
                albumId = entity.getId();
                showAlbum(entity);
            }
        });
        dialog.show();
    }

    private void showAlbum(ProvinceEntity entity) {
        // is_public "1" gives the 公开 tag and any other value gives 私密, e.g. album X with "0" is
        // shown as "[私密]X".
        String name = "[" + ("1".equals(entity.getIs_public()) ? "公开" : "私密") + "]" + entity.getName();
        tv_album.setText(SpannableStringUtil.getColorNumber(ctx, name, name));
    }

    private void save() {
        // Checked before the progress HUD is shown, so a refusal shows no spinner.
        if (albumId == 0) {
            ToastUtils.show(ctx, "请选择作品集！");
            return;
        }
        String title = edit_title.getText().toString().trim();
        showProgressHUD("正在提交……");
        // An empty title is sent as "无题", a null location as "", and the picture URL is resent as
        // it was.
        new GoodsService().updateWork(work.getId(), account.getMobile(), account.getNickname(), title.equals("") ? "无题" : title,
                work.getUrl(), edit_desc.getText().toString().trim(), edit_author.getText().toString().trim(), albumId,
                work.getLocation() == null ? "" : work.getLocation(), 0, date == null ? "" : date, new ICStringCallback(ctx) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The HUD is closed on network failure as well as in onResponse, so it
                        // closes on both paths.
                        handleError(e);
                        closeProgressHUD();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        closeProgressHUD();
                        try {
                            JSONObject obj = new JSONObject(s);
                            if ("000".equals(obj.optString("code"))) {
                                PlaySoundUtil.getInstance(ctx).playPublishSound();
                                // Set before finishing so the caller receives RESULT_OK.
                                setResult(RESULT_OK);
                                AppManager.getAppManager().finishActivity(EditWorkActivity.this);
                            }
                            // The server's data text is toasted for a "000" reply and for a
                            // refused save alike.
                            ToastUtils.show(ctx, obj.optString("data"));
                        } catch (Exception e) {
                            PlaySoundUtil.getInstance(ctx).playErrSound();
                            ToastUtils.show(ctx, getString(R.string.dataerr));
                        }
                    }
                });
    }
}
