/*
 * Shows three full-screen guide pages in a ViewPager, each built from the same item layout with
 * its own background colour and image, and opens NewMainActivity from the last page. The page
 * listener updates currentItem, which the gesture listener shares, so only a leftward fling on the
 * final page counts. The last page's iv_btn and the back key lead to the same place.
 * GoToMainActivity starts the main screen and finishes this one, so the guide is not returned to.
 */
package com.rd.hua10;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rd.hua10.view.IndexPageControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序启动引导页
 */
public class GuideActivity extends Activity {

	private ViewPager viewPager;
	private IndexPageControl vpage_index;
	/**
	 * Images in page order; this array's length also sets the page count for the adapter, the
	 * indicator and every last-page check.
	 */
	private int[] imageResId = new int[] { R.mipmap.welcome_a,R.mipmap.welcome_b,R.mipmap.welcome_c };
	private List<View> mImageViews;
	private int currentItem = 0; // 当前图片的索引号
	private GestureDetector gestureDetector;
	private int flaggingWidth;
	ImageView iv_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before setContentView, or Android throws when the
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.guide_activity);
			gestureDetector = new GestureDetector(new GuideViewTouch());
			// 获取屏幕的分辨率
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Minimum horizontal drag for the exit fling, a third of the screen width: a 1080 px
			// wide screen gives 360 px.
			flaggingWidth = dm.widthPixels / 3;

			mImageViews = new ArrayList<View>();
			// 初始化引导图片列表
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			
			View view3=mInflater.inflate(R.layout.guaji_item, null);
			RelativeLayout guide_item3=(RelativeLayout) view3.findViewById(R.id.guide_item);
			ImageView iv_img3=(ImageView) view3.findViewById(R.id.iv_img);
			guide_item3.setBackgroundColor(getResources().getColor(R.color.white));
			iv_img3.setImageResource(imageResId[0]);
			mImageViews.add(guide_item3);
			
			View view4=mInflater.inflate(R.layout.guaji_item, null);
			RelativeLayout guide_item4=(RelativeLayout) view4.findViewById(R.id.guide_item);
			ImageView iv_img4=(ImageView) view4.findViewById(R.id.iv_img);
			guide_item4.setBackgroundColor(getResources().getColor(R.color.violet));
			iv_img4.setImageResource(imageResId[1]);
			mImageViews.add(guide_item4);
			
			View view5=mInflater.inflate(R.layout.guaji_item, null);
			RelativeLayout guide_item5=(RelativeLayout) view5.findViewById(R.id.guide_item);
			ImageView iv_img5=(ImageView) view5.findViewById(R.id.iv_img);
			guide_item5.setBackgroundColor(getResources().getColor(R.color.guide_green));
			iv_img5.setImageResource(imageResId[2]);
			// Only the third page's button is looked up; it becomes visible and clickable once
			// that page is selected.
			iv_btn=(ImageView) view5.findViewById(R.id.iv_btn);
			mImageViews.add(guide_item5);

			viewPager = (ViewPager) findViewById(R.id.guide_view);
			vpage_index = (IndexPageControl) findViewById(R.id.vpage_index);
			viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
			// 设置一个监听器，当ViewPager中的页面改变时调用
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			
			vpage_index.setCount(imageResId.length);
			vpage_index.generatePageControl(0);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports the event handled, as after the exit fling, the event is
		// turned into a cancel before normal dispatch, so the pager does not also act on it.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	void GoToMainActivity() {
		startActivity(new Intent(GuideActivity.this, NewMainActivity.class));
		GuideActivity.this.finish();
	}

	// 手势的监听
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1 is the press and e2 the latest point, so e1.x minus e2.x is positive for a
			// leftward move. On a 1080 px screen that needs 360 px or more on a mostly horizontal
			// path; a rightward drag of the same size falls through to false.
			if (currentItem == imageResId.length-1) {
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
					if (e1.getX() - e2.getX() >= flaggingWidth || e1.getX() - e2.getX() <= -flaggingWidth) {
						// 水平滑动距离达到设定值时处理
						if (e1.getX() - e2.getX() >= flaggingWidth) {
							// 当滑动到最后一页时跳转到主页面
							GoToMainActivity();
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		// 这个方法会在屏幕滚动过程中不断被调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 在一个新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;
			vpage_index.generatePageControl(currentItem);
			// The click listener is set again each time the last page is selected, replacing the
			// earlier one.
			if(currentItem==imageResId.length-1){
				iv_btn.setVisibility(View.VISIBLE);
				iv_btn.setOnClickListener(new View.OnClickListener()  {
					@Override
					public void onClick(View arg0) {
						GoToMainActivity();
					}});
			}
		}

		// 在滚动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 适配器
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageResId.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The object returned by instantiateItem is the page view itself, so an identity check
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mImageViews.get(arg1));
			return mImageViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	// 按下键盘上返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the main screen instead of just closing the guide, yet the key is still
		// reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GoToMainActivity();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
