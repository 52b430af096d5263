// Stand-in for CommonNavigator (magicindicator commonnavigator), which is not served: a tab strip
// of the adapter's title views in a row, with the adapter's indicator laid over them. In adjust
// mode the titles share the width equally; otherwise they keep their own width in a horizontal
// scroller that brings the selected title to scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scroller;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;
    private float lastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) build();
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titles = new LinearLayout(context);
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            View title = (View) adapter.getTitleView(context, i);
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f)
                    : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        content.addView(titles, new LayoutParams(MATCH, MATCH));
        indicator = adapter.getIndicator(context);
        if (indicator != null) content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        if (adjustMode) {
            scroller = null;
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setFillViewport(true);
            scroller.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scroller, new LayoutParams(MATCH, MATCH));
        }
        if (n > 0) onPageSelected(Math.min(selected, n - 1));
    }

    private IPagerTitleView title(int i) {
        return (IPagerTitleView) titles.getChildAt(i);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titles == null) return;
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titles.getChildCount(); i++) {
                View v = titles.getChildAt(i);
                bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            // The indicator gets plain title Rects through setTitleBounds, whereas the library's
            // IPagerIndicator receives PositionData, which also carries content bounds, through
            // onPositionDataProvide.
            indicator.setTitleBounds(bounds);
        }
        if (changed) scrollToSelected(false);
    }

    private void scrollToSelected(boolean smooth) {
        if (scroller == null || selected >= titles.getChildCount()) return;
        View v = titles.getChildAt(selected);
        int x = (int) (v.getLeft() + v.getWidth() / 2f - scroller.getWidth() * scrollPivotX);
        if (smooth) scroller.smoothScrollTo(x, 0);
        else scroller.scrollTo(x, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles == null) return;
        int n = titles.getChildCount();
        float now = position + positionOffset;
        boolean leftToRight = now >= lastScroll;
        lastScroll = now;
        if (position >= 0 && position < n) title(position).onLeave(position, n, positionOffset, leftToRight);
        if (position + 1 < n) title(position + 1).onEnter(position + 1, n, positionOffset, leftToRight);
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        selected = position;
        if (titles == null) return;
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            if (i == position) title(i).onSelected(i, n);
            else title(i).onDeselected(i, n);
        }
        if (indicator != null) indicator.onPageSelected(position);
        // The scroller moves only when a page is selected, and on a changed layout. The library's
        // CommonNavigator, by default, also scrolls toward the pivot in onPageScrolled as the
        // finger drags.
        scrollToSelected(true);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
