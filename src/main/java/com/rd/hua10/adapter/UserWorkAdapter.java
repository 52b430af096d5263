/*
 * Shows a list of user works as image cells in an AdapterView, one WorkEntity per position.
 * getView inflates user_work_item only when no recycled view is offered, keeps a ButterKnife-bound
 * ViewHolder in the view's tag, and on each call loads the work's thumbnail and sets a click
 * handler. Tapping a cell opens WorkDetailActivity with the entity attached. The list is held by
 * reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.WorkDetailActivity;
import com.rd.hua10.entity.WorkEntity;

import java.util.List;

public class UserWorkAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    /**
     * Must not be null; getCount reads its size directly.
     */
    private List<WorkEntity> fusionProInfos;

    public UserWorkAdapter(Context context, List<WorkEntity> fusionProInfos) {
        this.ctx = context;
        this.fusionProInfos = fusionProInfos;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return fusionProInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return fusionProInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final WorkEntity fusionProInfo = fusionProInfos.get(i);
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so inflation and binding happen
        // once per view.
        if (view == null) {
            // Inflated without a parent, so the list supplies default layout params to the root.
            view = inflater.inflate(R.layout.user_work_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (fusionProInfo != null) {
            // A fixed query suffix is appended to the image URL; the loading drawable is shown
            // while it loads or if it fails.
            Glide.with(ctx).load(fusionProInfo.getUrl() + "?imageMogr2/thumbnail/300x").error(R.drawable.loading).placeholder(R.drawable.loading)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);

            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra is keyed "work"; putExtra accepts the entity only because
                    // WorkEntity is Serializable or Parcelable.
                    ctx.startActivity(new Intent(ctx, WorkDetailActivity.class).putExtra("work", fusionProInfo));
                }
            });
        }
        return view;
    }

    /**
     * Holds the two views found by ButterKnife in its constructor, through the generated
     * ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.imageView) ImageView imageView;
        @Bind(R.id.ll_parent) LinearLayout ll_parent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
