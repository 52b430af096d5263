/*
 * Displays one image, whose address comes from the "mImgUrls" extra, in a zoomable photo view,
 * loaded by Glide with a loading drawable as placeholder and on error. Tapping the photo or the
 * back button closes the activity through AppManager, and the download button passes the same
 * address to SaveImageTask.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.application.AppManager;
import com.rd.hua10.task.SaveImageTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicDetailActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    @Bind(R.id.photo)
    PhotoView mPhotoView;
    private PhotoViewAttacher mAttacher;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_download)
    ImageView iv_download;
    private String mImgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picdetail);
        ButterKnife.bind(this);

        // Kept in a field so onClick can later pass the same address to the save task.
        mImgUrls = getIntent().getStringExtra("mImgUrls");
        Glide.with(this).load(mImgUrls)
                .error(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mPhotoView);

        // A tap on the image itself closes the screen, as the back button does.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                AppManager.getAppManager().finishActivity(PicDetailActivity.this);
            }
        });

        iv_download.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_download:
                new SaveImageTask(this).execute(mImgUrls);
                break;
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
        }
    }
}
