/*
 * Shows help entries as a list of titles and opens WebActivity when a row is tapped. getView
 * inflates help_item only for new rows, caching a ButterKnife ViewHolder in the view's tag, then
 * writes the title and stores the entity on the row's clickable layout. One shared OnClickListener
 * reads that entity back from the tag and hands it to the MyClick callback in mc, which getView
 * itself installs.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.WebActivity;
import com.rd.hua10.entity.HelpEntity;

import java.util.List;

/**帮助列表adapter
 */
public class HelpAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so later changes the caller makes to this list show up
     * in getCount and getView.
     */
    private List<HelpEntity> fusionProInfos;
    private LayoutInflater inflater;
    private Context ctx;
    private MyClick mc;

    public HelpAdapter(Context ctx,List<HelpEntity> fusionProInfos){
        this.ctx=ctx;
        this.fusionProInfos = fusionProInfos;
        inflater = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return fusionProInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fusionProInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;

        @Bind(R.id.rl_click)
        RelativeLayout rl_click;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final HelpEntity entity = fusionProInfos.get(position);
        // 避免View重复创建
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.help_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null list entry skips binding, so a recycled row keeps whatever it showed before.
        if (entity!=null){
            holder.tv_title.setText(entity.getTitle());

            // The entity rides on the view's tag so the single shared listener can tell which row
            // was tapped.
            holder.rl_click.setTag(entity);
            holder.rl_click.setOnClickListener(listener);

            // Replaces mc on every bind; each installed callback behaves the same, so whichever is
            // current handles taps on all rows.
            setMyClickListener(new MyClick() {
                @Override
                public void onClick(View view, HelpEntity entity) {
                    // Non-empty content wins and is sent with the title; otherwise a non-empty url
                    // is sent; when both are null or empty, nothing opens.
                    if (entity.getContent()!=null&&!entity.getContent().equals("")) {
                        ctx.startActivity(new Intent(ctx, WebActivity.class).putExtra("content", entity.getContent()).putExtra("title", entity.getTitle()));
                    }else if (entity.getUrl()!=null&&!entity.getUrl().equals("")){
                        ctx.startActivity(new Intent(ctx, WebActivity.class).putExtra("url", entity.getUrl()));
                    }
                }
            });
        }
        return view;
    }

    /**
     * 设置按钮监听器
     * @param mc
     */
    private void setMyClickListener(MyClick mc){
        this.mc = mc;
    }

    private View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            HelpEntity entity=(HelpEntity)view.getTag();
            if (mc!=null){
                mc.onClick(view,entity);
            }
        }
    };

    private interface MyClick{
        void onClick(View view,HelpEntity entity);
    }

}
