// Stand-in for RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter), which is not served: a
// list-backed RecyclerView adapter with a "load more" footer. The footer shows once there is data;
// when it is bound (scrolled into view) onMoreShow runs once, and addAll of a non-empty page arms
// it again; a tap on it runs onMoreClick. setNoMore(layout) replaces it with a "no more" footer
// that fires nothing, until addAll brings data again.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1001, TYPE_NO_MORE = -1002;
    private static final int MORE_IDLE = 0, MORE_LOADING = 1, NO_MORE = 2;

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    private final List<T> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private int moreLayout, noMoreLayout;
    private OnMoreListener moreListener;
    private int state = MORE_IDLE;
    private boolean hasFooter;

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        footerChanged();
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
        state = NO_MORE;
        footerChanged();
    }

    public void addAll(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        if (!items.isEmpty()) {
            notifyItemRangeInserted(start, items.size());
            state = MORE_IDLE;
        }
        footerChanged();
    }

    public void clear() {
        data.clear();
        hasFooter = footerType() != 0;
        notifyDataSetChanged();
    }

    private int footerType() {
        if (state == NO_MORE) return noMoreLayout != 0 ? TYPE_NO_MORE : 0;
        return moreLayout != 0 && !data.isEmpty() ? TYPE_MORE : 0;
    }

    /** Keeps the footer row in step with the state; the footer spans the whole row of a grid. */
    private void footerChanged() {
        boolean now = footerType() != 0;
        if (now && !hasFooter) notifyItemInserted(data.size());
        else if (!now && hasFooter) notifyItemRemoved(data.size());
        else if (now) notifyItemChanged(data.size());
        hasFooter = now;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            if (!(inner instanceof FooterSpan)) {
                grid.setSpanSizeLookup(new FooterSpan() {
                    @Override
                    public int getSpanSize(int position) {
                        return position >= data.size() ? grid.getSpanCount() : inner.getSpanSize(position);
                    }
                });
            }
        }
    }

    private abstract static class FooterSpan extends GridLayoutManager.SpanSizeLookup {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() ? footerType() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            BaseViewHolder holder = new BaseViewHolder(parent, moreLayout);
            onMoreClick(holder.itemView);
            return holder;
        }
        if (viewType == TYPE_NO_MORE) return new BaseViewHolder(parent, noMoreLayout);
        return OnCreateViewHolder(parent, viewType);
    }

    /** A tap anywhere on the "more" footer, also on a button in it, runs onMoreClick. */
    private void onMoreClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state != NO_MORE && moreListener != null) moreListener.onMoreClick();
            }
        });
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            onMoreClick(((ViewGroup) view).getChildAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < data.size()) {
            holder.setData(data.get(position));
            return;
        }
        if (getItemViewType(position) == TYPE_MORE && state == MORE_IDLE && moreListener != null) {
            state = MORE_LOADING;
            // Posted: the listener may change the data, which RecyclerView forbids during layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == MORE_LOADING) moreListener.onMoreShow();
                }
            });
        }
    }
}
