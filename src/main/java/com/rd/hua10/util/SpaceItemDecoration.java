package com.rd.hua10.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space below each item of a list, and also beside each item of a grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public SpaceItemDecoration(int space) {
        this(space, 1);
    }

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (spanCount > 1) {
            // Half on each side gives a full space between neighbours; an odd space loses a pixel:
            // 15 gives 7 each side.
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }
}
