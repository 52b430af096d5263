/*
 * Shows the mistake summary screen. It reads the remaining-mistake count and the mistake list from
 * the launching intent, fills the title, a full-width cover image and a count line, and wires
 * three buttons. The next button hands the list to ExamErrorStartActivity for a result. When that
 * screen reports a return home, this activity also returns RESULT_OK and closes, so its own caller
 * can react.
 */
package com.rd.hua10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ExamErrorShowActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_rank)
    ImageView iv_rank;
    @Bind(R.id.iv_cover)
    ImageView iv_cover;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private int allcount;
    private List<QuestionEntity> questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_show);
        ButterKnife.bind(this);
        // Defaults to 0 when the caller sent no count, so the intro line then reports zero.
        allcount = getIntent().getIntExtra("allcount", 0);
        // The list travels inside a nested bundle under "bundle". It stays null when that bundle
        // has no "questionList" entry, and the next-button check covers that case.
        questionList = (List<QuestionEntity>) getIntent().getBundleExtra("bundle").getSerializable(
                "questionList");
        tv_title.setText("我的小失误");
        int screenW = ScreenUtils.getScreenWidth(ctx);
        // Width is pinned to the screen width and height is left to wrap, so the cover spans the
        // whole screen width.
        iv_cover.setLayoutParams(new LinearLayout.LayoutParams(screenW, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(ctx).
                load(R.mipmap.error_cover)
                .error(R.mipmap.album_default)
                .placeholder(R.mipmap.album_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_cover);
        tv_intro.setText("你有" + allcount + "道错题待消除");
        iv_back.setOnClickListener(this);
        iv_rank.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(ExamErrorShowActivity.class);
                break;
            case R.id.iv_rank:
                startActivity(new Intent(this, ExamRankActivity.class));
                break;
            case R.id.btn_next:
                // For a null or empty list, show a toast and stay here instead of opening a quiz
                // with no pages.
                if (questionList == null || questionList.size() <= 0) {
                    ToastUtils.show(ctx, "暂无错题");
                    return;
                }
                Bundle bundle = new Bundle();
                // The key "querstion" is spelled exactly as ExamErrorStartActivity reads it, so
                // both sides must change together.
                bundle.putSerializable("querstion", (Serializable) questionList);
                startActivityForResult(new Intent(this, ExamErrorStartActivity.class).putExtra("bundle", bundle), 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK counts. ExamErrorStartActivity sends RESULT_OK only with
        // backhome set to true, so leaving it by its back arrow keeps this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            boolean backhome = data.getBooleanExtra("backhome", false);
            if (backhome) {
                setResult(RESULT_OK);
                AppManager.getAppManager().finishActivity(this);
            }
        }
    }


}
