/*
 * Shows a swipeable full-screen gallery of images whose addresses arrive as one comma-separated
 * intent extra, opening on the page given by the position extra. onCreate sets the layout and
 * binds the views before initData, which needs the bound pager and label to exist. The adapter
 * reads the shared list mImgUrls to size the pager and to load each page with Glide. It also
 * registers the activity as tap listener on every photo, so a single tap closes the activity. The
 * label shows the one-based page over the total and is refreshed whenever a page is selected.
 */
package com.rd.hua10;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.view.PhotoViewPager;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoviewActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    PhotoView mPhotoView;
    /**
     * Fixed-size list made from the split extra; getCount and instantiateItem both read it, so it
     * must be set before the adapter is attached to the pager.
     */
    private List<String> mImgUrls;
    private PhotoViewAttacher mAttacher;
    private PhotoViewAdapter mAdapter;
    @Bind(R.id.view_pager)
    PhotoViewPager mViewPager;
    @Bind(R.id.tv_postion)
    TextView tv_postion;
    private String imgs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        int position=getIntent().getIntExtra("position",0);
        imgs = getIntent().getStringExtra("imgs");
        mImgUrls = Arrays.asList(imgs.split(","));
        mAdapter = new PhotoViewAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        // One-based label: position 2 with imgs "a,b,c" shows 3/3; split drops trailing empty
        // strings, so "a,b," counts as 2 pages.
        tv_postion.setText((position+1)+"/"+imgs.split(",").length);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_postion.setText((position+1)+"/"+imgs.split(",").length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = ViewGroup.inflate(PhotoviewActivity.this, R.layout.item_photo_view, null);
            mPhotoView = (PhotoView) view.findViewById(R.id.photo);
            Glide.with(PhotoviewActivity.this).load(mImgUrls.get(position))
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mPhotoView);
            // Each page gets its own attacher with the activity as tap listener; the field keeps
            // only the one for the latest page created.
            mAttacher = new PhotoViewAttacher(mPhotoView);
            mAttacher.setOnViewTapListener(PhotoviewActivity.this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAttacher = null;//记得手动将mAttacher对象置空
            container.removeView((View) object);
        }

    }


}
