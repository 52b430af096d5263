package com.rd.hua10.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The topic list of the association main screen, inside a pull-to-refresh frame.
 */
public class AssocitionListView extends ListView {

    /**
     * Only the layout constructor, so it can be built from XML alone.
     */
    public AssocitionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
