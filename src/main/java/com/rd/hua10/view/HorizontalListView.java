/*
 * Lays adapter items side by side and scrolls them by a pixel offset, driven by a GestureDetector
 * and a Scroller. When the adapter or the view size changes, layout measures every item once into
 * widths. fill() then recycles the current children and adds back only the items whose span
 * overlaps the visible width, starting at firstPos. Touch reaches the detector from both
 * onInterceptTouchEvent and onTouchEvent. A mostly sideways scroll sets dragging, claims the
 * gesture from the parent and moves offset, and a fling hands off to the Scroller, which
 * computeScroll polls each frame.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out in one row that scrolls sideways. Views leaving the screen are kept per view
 * type and handed back only to positions of the same type; a data change drops them all.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Measured width of each adapter position, rebuilt in onLayout while dirty; it stays empty
     * until the first layout after an adapter is set.
     */
    private int[] widths = new int[0];
    /**
     * True when widths no longer match the adapter; dropViews sets it and onLayout clears it after
     * remeasuring.
     */
    private boolean dirty = true;
    private boolean dragging;
    /**
     * Pixels scrolled from the left edge, kept within 0..maxOffset() by scrollToOffset and
     * onLayout.
     */
    private int offset;
    /**
     * Adapter position of child 0, so child i shows position firstPos + i.
     */
    private int firstPos;
    /**
     * Spare views keyed by getItemViewType, handed back as convertView by obtain.
     */
    private final SparseArray<List<View>> scrap = new SparseArray<>();
    private final Scroller scroller;
    private final GestureDetector detector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dropViews();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set also returns to the start; a plain change keeps the offset,
            // and onLayout clamps it later.
            offset = 0;
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so a touch catches the list where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While not yet dragging, each scroll step checks direction. The first step that
                // is more sideways than vertical starts the drag and stops the parent from
                // intercepting the rest of the gesture. dx is previous minus current x, so a
                // finger moving 10 px left gives dx 10 and raises offset by 10, shifting the items
                // left with it.
                if (!dragging && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) scrollToOffset(offset + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!dragging) return false;
                // Velocity is negated because a leftward fling (negative vx) must raise offset;
                // the fling stays within 0..maxOffset().
                scroller.fling(offset, 0, (int) -vx, 0, 0, maxOffset(), 0, 0);
                ViewCompat.postInvalidateOnAnimation(HorizontalListView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests by x alone against the visible children and reports the adapter
                // position firstPos + i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, firstPos + i, adapter.getItemId(firstPos + i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer relayout this
        // view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        offset = 0;
        dropViews();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void dropViews() {
        dirty = true;
        scrap.clear();
        removeAllViewsInLayout();
    }

    /**
     * The last scrapped view of the position's type, if any, becomes convertView. Views without
     * layout params get wrap-content width and match-parent height.
     */
    private View obtain(int position) {
        List<View> views = scrap.get(adapter.getItemViewType(position));
        View convert = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View v = adapter.getView(position, convert, this);
        if (v.getLayoutParams() == null) v.setLayoutParams(generateDefaultLayoutParams());
        return v;
    }

    private void recycle(int position, View v) {
        int type = adapter.getItemViewType(position);
        // Negative types such as AdapterView.ITEM_VIEW_TYPE_IGNORE are not kept for reuse.
        if (type < 0) return;
        if (scrap.get(type) == null) scrap.put(type, new ArrayList<View>());
        scrap.get(type).add(v);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void measureItem(View v, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Fixed sizes in the params are exact. Any other width is unconstrained, so widths holds
        // each item's natural width. For height, a negative argument means unconstrained;
        // otherwise MATCH_PARENT fills it exactly and anything else may use up to it.
        int w = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : height < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        v.measure(w, h);
    }

    /** Without an exact height the row is as tall as its first item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, item 0 is measured unconstrained and padding is added, capped
        // by an AT_MOST limit. For example, an 80 px item with 8 + 8 padding under AT_MOST 90
        // gives 90. The view goes to scrap, so layout can reuse it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View v = obtain(0);
            measureItem(v, -1);
            recycle(0, v);
            int h = v.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        // changed covers a new size of this view; every item is obtained and measured once, and
        // all are then left in scrap.
        if (dirty || changed) {
            recycleChildren();
            widths = new int[adapter.getCount()];
            for (int i = 0; i < widths.length; i++) {
                View v = obtain(i);
                measureItem(v, innerHeight());
                widths[i] = v.getMeasuredWidth();
                recycle(i, v);
            }
            dirty = false;
            // The data may have shrunk. With 500 px of content in a 400 px view, maxOffset is 100,
            // so an old offset of 300 becomes 100.
            offset = Math.max(0, Math.min(offset, maxOffset()));
        }
        fill();
    }

    private int innerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void recycleChildren() {
        // Children are recycled under their own positions, so their types match when they are
        // reused.
        for (int i = 0; i < getChildCount(); i++) recycle(firstPos + i, getChildAt(i));
        removeAllViewsInLayout();
    }

    /** Lays out the items that the current offset shows. */
    private void fill() {
        recycleChildren();
        // x is the left edge of item 0 on screen. Items with a right edge past 0 are shown, and
        // the loop stops once x reaches the right edge. With no padding, offset 150 and 100 px
        // items, item 0 (-150..-50) is skipped and item 1 (-50..50) comes first, so firstPos is 1.
        int x = getPaddingLeft() - offset;
        for (int i = 0; i < widths.length && x < getWidth(); i++) {
            if (x + widths[i] > 0) {
                if (getChildCount() == 0) firstPos = i;
                View v = obtain(i);
                addViewInLayout(v, -1, v.getLayoutParams(), true);
                // Measured again at the real inner height, because widths keeps only the widths.
                measureItem(v, innerHeight());
                v.layout(x, getPaddingTop(), x + v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
            }
            x += widths[i];
        }
        invalidate();
    }

    private int maxOffset() {
        // Content width with padding minus the view width, or 0 when everything fits. With 10 + 10
        // padding, widths 100 and 200 and a 250 px view, it is 320 - 250 = 70.
        int total = getPaddingLeft() + getPaddingRight();
        for (int w : widths) total += w;
        return Math.max(0, total - getWidth());
    }

    private void scrollToOffset(int x) {
        offset = Math.max(0, Math.min(x, maxOffset()));
        // While dirty, widths are stale, so a layout pass remeasures first; otherwise the children
        // are refilled at once.
        if (dirty) requestLayout();
        else fill();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame applies the Scroller's position and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // dragging resets on every new gesture. Until a sideways drag starts, children receive
        // taps and vertical moves; after that, this view takes the remaining events.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) dragging = false;
        detector.onTouchEvent(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // Always consumes, so the detector sees the whole gesture even when no child handles the
        // down event.
        return true;
    }
}
