// Stand-in for BaseViewHolder (com.jude.easyrecyclerview.adapter), which is not served: a RecyclerView
// holder that inflates its row layout into the parent and binds one item in setData.
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Binds the row to its item; subclasses override it and call super. */
    public void setData(T data) {
    }
}
