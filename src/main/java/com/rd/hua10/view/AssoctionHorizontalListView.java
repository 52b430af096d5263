package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of an association's latest works: a sideways list.
 */
public class AssoctionHorizontalListView extends HorizontalListView {

    /**
     * Only the layout constructor, so it can be built from XML alone.
     */
    public AssoctionHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
