/*
 * Pages a fixed list of ready-made views in a ViewPager: each view is added to the container when
 * its page is created and removed when destroyed. The page's key object is the view itself, which
 * is how isViewFromObject matches them.
 */
package com.rd.hua10.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description: ViewPager滑动界面适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    //初始化空间数据
    public ViewPagerAdapter(List<View> list) {
        this.mViewList = list;
    }

    //销毁控件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(mViewList.get(position));
    }

    //添加控件到视图树
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // Returning the view as its own key lets isViewFromObject match by identity.
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        if (null == mViewList)
            return 0;
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
