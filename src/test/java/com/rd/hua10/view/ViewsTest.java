/*
 * These tests lay out custom views without a window by measuring them with exact specs: the
 * horizontal list changes row layouts by mode, the scroll view reports the bottom, the Ptr scroll
 * listener forwards both scroll calls, and a lazy fragment builds its content only when its page
 * is shown.
 */
package com.rd.hua10.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rd.hua10.R;
import com.rd.hua10.adapter.ChooseAdapter;
import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static void layout(View v, int w, int h) {
        // EXACTLY specs followed by layout are needed because an unattached view gets no layout
        // pass of its own, so adapter rows would never be created.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void horizontalListGivesEachModeItsOwnRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ChooseVO> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) items.add(new ChooseVO());
        ChooseAdapter adapter = new ChooseAdapter(activity);
        // Mode 1001 makes rows with iv_icon, mode 1003 rows with tv_width; switching back must
        // again give icon rows, so rows from one mode are not reused for the other.
        adapter.setDatas(items, 1001);
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(adapter);
        layout(list, 1000, 200);
        assertNotNull(list.getChildAt(0).findViewById(R.id.iv_icon));
        adapter.setDatas(items, 1003);
        adapter.notifyDataSetChanged();
        layout(list, 1000, 200);
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_width));
        adapter.setDatas(items, 1001);
        adapter.notifyDataSetChanged();
        layout(list, 1000, 200);
        assertNotNull(list.getChildAt(0).findViewById(R.id.iv_icon));
    }

    @Test
    public void bottomScrollViewReportsTheBottom() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BottomScrollView scroll = new BottomScrollView(activity, null);
        View content = new View(activity);
        // With 2000 pixels of content in a 500-pixel viewport the largest scroll offset is 1500,
        // which is where the bottom lies.
        content.setMinimumHeight(2000);
        scroll.addView(content);
        final List<Boolean> reports = new ArrayList<>();
        scroll.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                reports.add(isBottom);
            }
        });
        layout(scroll, 500, 500);
        scroll.scrollTo(0, 600);
        // Scrolling to 600 reports nothing, which shows that callbacks come only on reaching the
        // bottom.
        assertEquals(0, reports.size());
        scroll.scrollTo(0, 1500);
        assertEquals(true, reports.get(0));
    }

    @Test
    public void scrollListenerPassesBothCallsOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<>();
        PtrListViewOnScrollListener listener = new PtrListViewOnScrollListener(new PtrClassicFrameLayout(activity), true, false,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        calls.add("state " + scrollState);
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        calls.add("scroll " + first);
                    }
                });
        ListView list = new ListView(activity);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScroll(list, 3, 5, 20);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Calls are forwarded in order; SCROLL_STATE_TOUCH_SCROLL is 1 and SCROLL_STATE_IDLE is 0.
        assertEquals("[state 1, scroll 3, state 0]", calls.toString());
    }

    /**
     * Counts onCreateViewLazy calls so the test can tell when the lazy content was actually built.
     */
    public static class Page extends LazyFragment {
        int made;

        @Override
        protected void onCreateViewLazy(Bundle savedInstanceState) {
            super.onCreateViewLazy(savedInstanceState);
            made++;
            setContentView(R.layout.view_no_more);
        }
    }

    @Test
    public void lazyFragmentMakesItsViewWhenFirstShown() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Idling the main looper runs the pending fragment transactions; the pager also builds the
        // neighbouring page, which gives page 1 a view while its lazy content is still unmade.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pages[1].getView());
        assertEquals(1, pages[0].made);
        assertEquals(0, pages[1].made);
        // Selecting page 1 is what triggers its onCreateViewLazy.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages[1].made);
    }
}
