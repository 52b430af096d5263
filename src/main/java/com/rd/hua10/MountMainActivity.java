/*
 * Lets the user mount the picture passed in as the "path" extra inside a frame, choosing a frame,
 * a backing paper and a paper width from one shared horizontal list, then saves the composed
 * bitmap and opens PublishActivity with the saved file's path. The three toolbar icons call
 * switchMode, which sets the static mode and swaps the adapter's data; the list's click handler
 * reads mode to pick which choice list and which FrameImageView update to apply. The chosen
 * positions are static fields reset in onCreate, and FrameImageView holds the composed picture
 * that submit hands to a single background save task.
 */
package com.rd.hua10;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.adapter.ChooseAdapter2;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.util.BitmapUtil;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileUtil;
import com.rd.hua10.util.MD5Utils;
import com.rd.hua10.view.FrameImageView;
import com.rd.hua10.view.HorizontalListView;

import java.util.List;

public class MountMainActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.fiv_frame)
    FrameImageView fiv_frame;
    @Bind(R.id.iv_paper)
    ImageView iv_paper;
    @Bind(R.id.iv_frame)
    ImageView iv_frame;
    @Bind(R.id.iv_cut)
    ImageView iv_cut;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.hlv_list)
    HorizontalListView hlv_list;

    /**
     * Static, so onCreate resets it with the other choices for each new screen; -1 means no frame
     * was clicked yet.
     */
    private static int framePosition = -1;

    /**
     * Starts at 0 because initData draws with the first paper, so clicking the first paper changes
     * nothing; frame clicks also read this index to keep the current paper.
     */
    private static int paperPosition = 0;
    /**
     * Stays -1 until a width is clicked even though initData draws with the entry at index 2, so
     * clicking that entry still runs the update.
     */
    private static int paperWidthPosition = -1;

    // 1001 = paper, 1002 = frame, 1003 = paper width
    public static int mode;

    /**
     * Each ChooseVO carries its own chosen flag; the click handler clears it on every entry of the
     * active list and sets it on the clicked one.
     */
    private List<ChooseVO> frameResources;
    private List<ChooseVO> paperResources;
    private List<ChooseVO> paperWidths;

    /**
     * One adapter serves all three modes; switchMode creates it on its first call and afterwards
     * only swaps its data.
     */
    ChooseAdapter2 adapter;

    private String path;
    DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mount_main);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        // Copied into the shared Contast.picUri, which initData reads back.
        Contast.picUri = path;
        framePosition = -1; paperPosition = 0; paperWidthPosition = -1;
        dialogUtils = new DialogUtils(this);
        frameResources = Contast.getFrames();
        paperResources = Contast.getBgs();
        paperWidths = Contast.getPagerWidths1();
        // Must run before hlv_list.setAdapter below, because it creates the adapter that would
        // otherwise be null; the screen opens on the frame list.
        switchMode(1002);
        // Needs the three lists loaded above.
        initData();

        //初始化HorizontalListView
        hlv_list.setAdapter(adapter);
        // Positions index whichever list switchMode last handed the adapter, so mode decides which
        // list they refer to; clicking the position already chosen is ignored.
        hlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mode == 1002) {
                    if (framePosition != position) {
                        //之前选中的和现在选中的不一样才更新
                        framePosition = position;
                        //遍历数据把其他置为false
                        for (ChooseVO s : frameResources) {
                            s.setFrameIsChoose(false);
                        }
                        //把点击的置为true
                        ChooseVO chooseStr = frameResources.get(position);
                        // The frame is redrawn with the currently chosen paper, so changing frame
                        // keeps the paper.
                        ChooseVO choosePager = paperResources.get(paperPosition);
                        //更新画框
                        fiv_frame.updateFrame(chooseStr, choosePager);
                        chooseStr.setFrameIsChoose(true);
                    }
                }
                // A separate if rather than an else-if, but mode holds one value at a time, so
                // only one branch runs per click.
                if (mode == 1001) {
                    if (paperPosition != position) {
                        paperPosition = position;
                        //遍历数据把其他置为false
                        for (ChooseVO s : paperResources) {
                            s.setPaperIsChoose(false);
                        }
                        //把点击的置为true
                        ChooseVO chooseStr = paperResources.get(position);
                        //更新画框
                        fiv_frame.updatePaper(chooseStr);
                        chooseStr.setPaperIsChoose(true);
                    }
                } else if (mode == 1003) {
                    // Width mode passes only the entry's numeric width to the frame view.
                    if (paperWidthPosition != position) {
                        paperWidthPosition = position;
                        //遍历数据把其他置为false
                        for (ChooseVO s : paperWidths) {
                            s.setPaparWidthIsChoose(false);
                        }
                        //把点击的置为true
                        ChooseVO chooseStr = paperWidths.get(position);
                        //更新画框
                        fiv_frame.updatePaperWidth(chooseStr.getWidth());
                        chooseStr.setPaparWidthIsChoose(true);
                    }
                }
                // Redraws the list so the cleared and set flags show; this runs even when the
                // click changed nothing.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        iv_frame.setOnClickListener(this);
        iv_paper.setOnClickListener(this);
        iv_cut.setOnClickListener(this);
        submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    private void initData() {
        // Draws the first frame and first paper with the width of the third width entry, so
        // Contast must supply at least three widths or get(2) throws.
        fiv_frame.setmPic(Contast.picUri, frameResources.get(0), paperResources.get(0), paperWidths.get(2).getWidth());
    }

    /**
     * Unknown values still set mode but leave the adapter's data unchanged; for example
     * switchMode(1003) shows paperWidths and makes list clicks change the width.
     */
    private void switchMode(int switchMode){
        mode = switchMode;
        if (adapter == null ) {
            adapter = new ChooseAdapter2(this);
        }
        switch (mode){
            case 1002:
                adapter.setDatas(frameResources, mode);
                adapter.notifyDataSetChanged();
                break;
            case 1001:
                adapter.setDatas(paperResources, mode);
                adapter.notifyDataSetChanged();
                break;
            case 1003:
                adapter.setDatas(paperWidths, mode);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Each tab shows its selected icon and resets the other two before switching the list.
        switch (view.getId()){
            case R.id.iv_frame:
                iv_frame.setImageResource(R.mipmap.i_frame_select);
                iv_paper.setImageResource(R.mipmap.i_paper);
                iv_cut.setImageResource(R.mipmap.i_distance);
                switchMode(1002);
                break;
            case R.id.iv_paper:
                iv_frame.setImageResource(R.mipmap.i_frame);
                iv_paper.setImageResource(R.mipmap.i_paper_select);
                iv_cut.setImageResource(R.mipmap.i_distance);
                switchMode(1001);
                break;
            case R.id.iv_cut:
                iv_frame.setImageResource(R.mipmap.i_frame);
                iv_paper.setImageResource(R.mipmap.i_paper);
                iv_cut.setImageResource(R.mipmap.i_distance_select);
                switchMode(1003);
                break;
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.submit:
                // An AsyncTask can run only once, so later taps on submit are ignored.
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    task.execute(fiv_frame.getmFinalPic());
                }
                break;
        }

    }


    /**
     * Held as a field, so one instance serves the whole activity; its callbacks reach the
     * activity's dialogUtils and context.
     */
    AsyncTask<Bitmap, String, String> task = new AsyncTask<Bitmap, String, String>() {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtils.showProgressHUD("正在保存图片……");
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // The file name is the MD5 hash of the current time in milliseconds plus ".png", so
            // each save gets a new name unless two fall in the same millisecond.
            String fileName = MD5Utils.md5(String.valueOf(System.currentTimeMillis())) + ".png";
            String path2 = FileUtil.getSDImagePath(fileName);
            FileUtil.saveBitmapToSdcard(path2, params[0]);
            // Registers the saved file with the gallery by its name.
            BitmapUtil.galleryAddPic(MountMainActivity.this, fileName);
            return path2;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialogUtils.closeProgressHUD();
            // Passes the saved path to PublishActivity and closes this screen, so back does not
            // return here.
            startActivity(new Intent(MountMainActivity.this, PublishActivity.class).putExtra("path", s));
            AppManager.getAppManager().finishActivity(MountMainActivity.this);
        }
    };
}
