/*
 * Lets the user frame a picture passed in by path: choose a frame, a paper and two size values,
 * preview them on a FrameZhouImageView, then save the result as a PNG and open PublishActivity
 * with its path. Three tab buttons call switchMode, which reloads the shared adapters, and the
 * static mode field tells the list click handler which choice a tap changes. Each choice is kept
 * as a static index plus isChoose flags on the ChooseVO items, pushed into fiv_frame and shown by
 * notifyDataSetChanged. The rl_up and rl_lr buttons open a two-column picker that sets both sizes
 * at once, and submit runs a one-shot AsyncTask that saves the final bitmap.
 */
package com.rd.hua10;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lvfq.pickerview.OptionsPickerView;
import com.rd.hua10.adapter.ChooseAdapter;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.entity.ProvinceBean;
import com.rd.hua10.util.BitmapUtil;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileUtil;
import com.rd.hua10.util.MD5Utils;
import com.rd.hua10.view.FrameZhouImageView;
import com.rd.hua10.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class ReelMainActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.fiv_frame)
    FrameZhouImageView fiv_frame;
    @Bind(R.id.iv_paper)
    ImageView iv_paper;
    @Bind(R.id.iv_zhustyle)
    ImageView iv_zhustyle;
    @Bind(R.id.iv_cut)
    ImageView iv_cut;
    @Bind(R.id.iv_rotating)
    ImageView iv_rotating;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Image path taken from the launching intent's "path" extra.
     */
    private String path;
    @Bind(R.id.hlv_list)
    HorizontalListView hlv_list;
    @Bind(R.id.hlv_list2)
    HorizontalListView hlv_list2;
    /**
     * Option lists from Contast; the static positions below index into them.
     */
    private List<ChooseVO> frameResources;
    private List<ChooseVO> paperResources;
    private List<ChooseVO> paparWidths;
    private List<ChooseVO> paparHeight;
    /**
     * adapter feeds hlv_list in every mode; adapter2 feeds hlv_list2, which is shown only in width
     * mode.
     */
    ChooseAdapter adapter;
    ChooseAdapter adapter2;
    DialogUtils dialogUtils;
    OptionsPickerView pvOptions;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.rl_up)
    RelativeLayout rl_up;
    @Bind(R.id.rl_lr)
    RelativeLayout rl_lr;
    /**
     * These selection indexes are static; onCreate resets them, so a new instance starts with
     * nothing chosen (-1) and the first paper.
     */
    private static int framePosition = -1;
    private static int paperPosition = 0;
    private static int paperWidthPosition = -1;
    private static int paperHeightPosition = -1;
    private static final int MODE_ZHU = 1002;
    private static final int MODE_PAPPER = 1001;
    private static final int MODE_WIDTH = 1003;
    /**
     * Used only as the data kind handed to adapter2 for the second size list; mode itself is never
     * set to this value.
     */
    private static final int MODE_WIDTH2 = 1004;
    /**
     * Current tab, one of MODE_ZHU, MODE_PAPPER or MODE_WIDTH; static, so it is shared by every
     * instance.
     */
    public static int mode;
    /**
     * Last chosen width and height values; both start at 2 and seed the picker's starting
     * selection.
     */
    int with = 2;
    int height = 2;

    /**
     * Entries for both picker columns.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reel_main);
        ButterKnife.bind(ReelMainActivity.this);
        path = getIntent().getStringExtra("path");
        // Contast.picUri must be set before initData, which reads it to load the picture.
        Contast.picUri = path;
        framePosition = -1; paperPosition = 0; paperWidthPosition = -1; paperHeightPosition = -1;
        dialogUtils = new DialogUtils(ReelMainActivity.this);
        frameResources = Contast.getZhou();
        paperResources = Contast.getBgs();
        paparWidths = Contast.getPagerWidths();
        // The height list is filled by the same getPagerWidths call as the width list, so it
        // offers the same choices.
        paparHeight = Contast.getPagerWidths();
        options1Items = Contast.getPagerWidths2();

        // switchMode must run before setAdapter, since it creates both adapters, which are null
        // until then.
        switchMode(MODE_ZHU);
        initData();
        hlv_list.setAdapter(adapter);
        hlv_list2.setAdapter(adapter2);
        hlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the item already chosen is ignored.
                if (mode == MODE_ZHU && framePosition != position) {
                    framePosition = position;
                    for (ChooseVO chooseVO : frameResources) {
                        chooseVO.setFrameIsChoose(false);
                    }
                    ChooseVO afterChooseVO = frameResources.get(position);
                    // The frame is redrawn together with the currently chosen paper so the preview
                    // shows both.
                    ChooseVO paperChooseVO = paperResources.get(paperPosition);
                    fiv_frame.updateFrame(afterChooseVO, paperChooseVO);
                    afterChooseVO.setFrameIsChoose(true);
                }

                if (mode == MODE_PAPPER) {
                    if (paperPosition != position) {
                        paperPosition = position;
                        //将所有的isChoose值更新为false
                        for (ChooseVO chooseVO : paperResources) {
                            chooseVO.setPaperIsChoose(false);
                        }

                        //更新isChoose值
                        ChooseVO paperChooseVO = paperResources.get(position);
                        fiv_frame.updatePaper(paperChooseVO);
                        paperChooseVO.setPaperIsChoose(true);
                    }
                } else if (mode == MODE_WIDTH) {
                    if (paperWidthPosition != position) {
                        paperWidthPosition = position;
                        for (ChooseVO chooseVO : paparWidths) {
                            chooseVO.setPaparWidthIsChoose(false);
                        }
                        //更新isChoose值
                        ChooseVO paperWidth = paparWidths.get(position);
                        fiv_frame.updatePaperWidth(paperWidth.getWidth());
                        with = paperWidth.getWidth();
                        paperWidth.setPaparWidthIsChoose(true);
                        // A list pick resets rl_up's background, which the picker highlights when
                        // its value has no list entry.
                        rl_up.setBackgroundResource(R.drawable.pic_unselect);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        hlv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Height items reuse the width flag setter and getWidth, since paparHeight holds
                // the same kind of items.
                if (mode == MODE_WIDTH && paperHeightPosition != position) {
                    paperHeightPosition = position;
                    for (ChooseVO chooseVO : paparHeight) {
                        chooseVO.setPaparWidthIsChoose(false);
                    }
                    //更新isChoose值
                    ChooseVO paperHeight = ReelMainActivity.this.paparHeight.get(position);
                    fiv_frame.updatePaperHeight(paperHeight.getWidth());
                    height = paperHeight.getWidth();
                    rl_lr.setBackgroundResource(R.drawable.pic_unselect);
                    paperHeight.setPaparWidthIsChoose(true);
                }
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }


            }
        });
        iv_rotating.setOnClickListener(this);
        iv_zhustyle.setOnClickListener(this);
        iv_paper.setOnClickListener(this);
        iv_cut.setOnClickListener(this);
        submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_lr.setOnClickListener(this);
        rl_up.setOnClickListener(this);
    }

    /**
     * Starts the preview with the first frame, the first paper and the width of the third width
     * entry, so both lists must be non-empty and paparWidths needs at least three items.
     */
    private void initData() {
        fiv_frame.setmPic(Contast.picUri, frameResources.get(0), paperResources.get(0), paparWidths.get(2).getWidth());//默认
    }

    /**
     * Stores the mode, then reshapes the bottom area: the frame and paper tabs show one 90dp list
     * and hide the size controls, while the width tab shows both lists at 45dp, the hint and the
     * rl_up and rl_lr buttons. The adapters are made on the first call only; later calls just swap
     * their data.
     */
    private void switchMode(int mode) {
        ReelMainActivity.mode = mode;
        if(adapter == null){
            adapter = new ChooseAdapter(ReelMainActivity.this);
        }
        if(adapter2 == null){
            adapter2 = new ChooseAdapter(ReelMainActivity.this);
        }
        switch (mode) {
            case MODE_ZHU:
                rl_up.setVisibility(View.GONE);
                rl_lr.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = hlv_list.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(ctx, 90.0F);
                hlv_list.setLayoutParams(layoutParams);
                hlv_list2.setVisibility(View.GONE);

                adapter.setDatas(frameResources, MODE_ZHU);
                adapter.notifyDataSetChanged();
                break;
            case MODE_PAPPER:
                rl_up.setVisibility(View.GONE);
                rl_lr.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams2 = hlv_list.getLayoutParams();
                layoutParams2.height = DensityUtils.dp2px(ctx, 90.0F);
                hlv_list.setLayoutParams(layoutParams2);
                hlv_list2.setVisibility(View.GONE);
                adapter.setDatas(paperResources, MODE_PAPPER);
                adapter.notifyDataSetChanged();
                break;
            case MODE_WIDTH:
                rl_up.setVisibility(View.VISIBLE);
                rl_lr.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams3 = hlv_list.getLayoutParams();
                layoutParams3.height = DensityUtils.dp2px(ctx, 45.0F);
                hlv_list.setLayoutParams(layoutParams3);
                // The same LayoutParams object is handed to both lists, so both take the 45dp
                // height.
                hlv_list2.setLayoutParams(layoutParams3);

                hlv_list2.setVisibility(View.VISIBLE);
                adapter2.setDatas(paparHeight, MODE_WIDTH2);
                adapter2.notifyDataSetChanged();
                adapter.setDatas(paparWidths, MODE_WIDTH);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_paper:
                // Each tab button swaps the three tab icons so only the tapped tab shows its
                // selected image.
                iv_zhustyle.setImageResource(R.mipmap.button_style);
                iv_paper.setImageResource(R.mipmap.i_paper_select);
                iv_cut.setImageResource(R.mipmap.i_distance);
                switchMode(MODE_PAPPER);
                break;
            case R.id.iv_zhustyle:
                iv_zhustyle.setImageResource(R.mipmap.button_style_press);
                iv_paper.setImageResource(R.mipmap.i_paper);
                iv_cut.setImageResource(R.mipmap.i_distance);
                switchMode(MODE_ZHU);
                break;
            case R.id.iv_cut:
                iv_zhustyle.setImageResource(R.mipmap.button_style);
                iv_paper.setImageResource(R.mipmap.i_paper);
                iv_cut.setImageResource(R.mipmap.i_distance_select);
                switchMode(MODE_WIDTH);
                break;
            case R.id.iv_rotating:
                // Each tap passes the view's current gua type plus one; any wrap-around is left to
                // FrameZhouImageView.
                fiv_frame.updateGuaType(fiv_frame.getGua_type() + 1);
                break;
            case R.id.iv_back:
                // Closes this screen through AppManager.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.submit:
                // task is a single AsyncTask instance, and an AsyncTask can only be executed once,
                // so only the first tap on submit starts it.
                if (task.getStatus() == AsyncTask.Status.PENDING) {
                    task.execute(fiv_frame.getmFinalPic());
                }
                break;
            case R.id.rl_up:
            case R.id.rl_lr:
                // A new picker is built on every tap; both columns list options1Items, the first
                // for width and the second for height.
                pvOptions = new OptionsPickerView(ReelMainActivity.this);
                pvOptions.setPicker(options1Items, options1Items);//二级选择器
                pvOptions.setTitle("左右 | 上下");
                pvOptions.setCyclic(true);
                // with and height start at 2; after a choice they hold the values getWidth
                // returned, and those seed the next picker.
                pvOptions.setSelectOptions(with, height);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options2) {
                        // Each column's text is parsed as a number and lowered by one; for example
                        // a picked "3" gives 2, which then selects paparWidths.get(2).
                        with = Integer.parseInt(options1Items.get(options1).getPickerViewText()) - 1;
                        height = Integer.parseInt(options1Items.get(option2).getPickerViewText()) - 1;
                        // Values below 4 map onto list entries, so that entry is marked and
                        // applied; larger values have no entry, so every flag is cleared and rl_up
                        // is highlighted instead.
                        if (with < 4) {
                            paperWidthPosition = with;
                            for (ChooseVO chooseVO : paparWidths) {
                                chooseVO.setPaparWidthIsChoose(false);
                            }
                            //更新isChoose值
                            ChooseVO paperWidth = paparWidths.get(paperWidthPosition);
                            fiv_frame.updatePaperWidth(paperWidth.getWidth());
                            with = paperWidth.getWidth();
                            paperWidth.setPaparWidthIsChoose(true);
                            adapter.notifyDataSetChanged();
                            rl_up.setBackgroundResource(R.drawable.pic_unselect);
                        } else {
                            rl_up.setBackgroundResource(R.drawable.pic_select2);
                            for (ChooseVO chooseVO : paparWidths) {
                                chooseVO.setPaparWidthIsChoose(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Same split for the height column, using paparHeight, adapter2 and the
                        // rl_lr button.
                        if (height < 4) {
                            paperHeightPosition = height;
                            for (ChooseVO chooseVO : paparHeight) {
                                chooseVO.setPaparWidthIsChoose(false);
                            }
                            //更新isChoose值
                            ChooseVO paperHeight = ReelMainActivity.this.paparHeight.get(paperHeightPosition);
                            fiv_frame.updatePaperHeight(paperHeight.getWidth());
                            height = paperHeight.getWidth();
                            paperHeight.setPaparWidthIsChoose(true);
                            adapter2.notifyDataSetChanged();
                            rl_lr.setBackgroundResource(R.drawable.pic_unselect);
                        } else {
                            rl_lr.setBackgroundResource(R.drawable.pic_select);

                            for (ChooseVO chooseVO : paparHeight) {
                                chooseVO.setPaparWidthIsChoose(false);
                            }
                            adapter2.notifyDataSetChanged();
                        }

                        // Whichever branches ran, the frame finally gets the two picked numbers
                        // minus one as its width and height.
                        fiv_frame.updatePaperWidth(Integer.parseInt(options1Items.get(options1).getPickerViewText()) - 1);
                        fiv_frame.updatePaperHeight(Integer.parseInt(options1Items.get(option2).getPickerViewText()) - 1);
                    }
                });

                pvOptions.show();
                break;
        }
    }

    /**
     * Receives fiv_frame's final bitmap, shows a progress dialog, saves off the main thread, then
     * moves on to publishing.
     */
    AsyncTask<Bitmap, String, String> task = new AsyncTask<Bitmap, String, String>() {
        @Override
        protected void onPreExecute() {
            dialogUtils.showProgressHUD("正在保存图片……");
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // The name is the MD5 of the current time in milliseconds plus .png, so saves in
            // different milliseconds get different files.
            String file = MD5Utils.md5(String.valueOf(System.currentTimeMillis())) + ".png";
            String path = FileUtil.getSDImagePath(file);
            FileUtil.saveBitmapToSdcard(path, params[0]);
            //通知图库更新
            BitmapUtil.galleryAddPic(ReelMainActivity.this, file);
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            dialogUtils.closeProgressHUD();
            // PublishActivity receives the saved path under the same "path" extra this activity
            // reads, and this screen then closes through AppManager.
            startActivity(new Intent(ReelMainActivity.this, PublishActivity.class).putExtra("path", s));
            AppManager.getAppManager().finishActivity(ReelMainActivity.this);
        }
    };

}
