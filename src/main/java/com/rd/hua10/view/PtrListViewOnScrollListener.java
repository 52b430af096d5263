/*
 * Sits between an AbsListView and an optional delegate. Each scroll state change pauses or resumes
 * Glide requests for the context of the pull-to-refresh frame, and then both callbacks go on to
 * the delegate unchanged. The delegate may be null.
 */
package com.rd.hua10.view;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pauses image loading of the list's screen while the list is dragged (pauseOnScroll) or flung
 * (pauseOnFling), resumes it when the list stops, and passes both callbacks on to the delegate.
 */
public class PtrListViewOnScrollListener implements AbsListView.OnScrollListener {
    private final PtrFrameLayout ptrFrame;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener delegate;

    public PtrListViewOnScrollListener(PtrFrameLayout ptrFrame, boolean pauseOnScroll, boolean pauseOnFling,
                                       AbsListView.OnScrollListener delegate) {
        this.ptrFrame = ptrFrame;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Glide.with is keyed by the frame's context, so pausing holds every request tied to that
        // context, not only this list's.
        RequestManager glide = Glide.with(ptrFrame.getContext());
        if (scrollState == SCROLL_STATE_IDLE) {
            glide.resumeRequests();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll : pauseOnFling) {
            glide.pauseRequests();
        }
        // The delegate sees the state after Glide has been paused or resumed.
        if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
