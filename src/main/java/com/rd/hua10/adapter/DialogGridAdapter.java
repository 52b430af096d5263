/*
 * Grid adapter that shows ProvinceEntity names as cells, drawing selected ones in white on the
 * selected background and the rest in black on the unselected one. Selection lives in each
 * entity's issel flag, so it is shared with whoever holds the same list. setSel changes the flags
 * by the ismuti mode, allowing up to three selections in multi mode and at most one in single
 * mode, then redraws. getSel reads the flags back in list order.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.hua10.R;
import com.rd.hua10.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框中gridview适配器
 */
public class DialogGridAdapter extends BaseAdapter {

    private Context ctx;
    private List<ProvinceEntity> fusionProInfos;
    private LayoutInflater inflater;
    /**
     * True allows several selections, capped at three in setSel; false allows one. The constructor
     * always overwrites this default.
     */
    private boolean ismuti=true;
    private OnSelListener onSelListener;
    public DialogGridAdapter(Context ctx, List<ProvinceEntity> fusionProInfos,boolean ismuti) {
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos;
        this.inflater = LayoutInflater.from(ctx);
        this.ismuti=ismuti;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_grid_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled cell showing its previous title and colours.
        ProvinceEntity fusionProInfo = fusionProInfos.get(position);
        if (fusionProInfo != null) {
            viewHolder.tv_title.setText(fusionProInfo.getName());
            if(fusionProInfo.issel()){
                viewHolder.tv_title.setTextColor(ctx.getResources().getColor(R.color.white));
                viewHolder.rl_bg.setBackgroundResource(R.drawable.work_detail_selected);
            }else{
                viewHolder.tv_title.setTextColor(ctx.getResources().getColor(R.color.black));
                viewHolder.rl_bg.setBackgroundResource(R.drawable.work_detail_unselected);
            }
        }
        return convertView;
    }

    /**
     * In multi mode a selected item is deselected, and an unselected one is selected only if fewer
     * than three are selected; with three already selected, tapping a fourth does nothing. In
     * single mode the tapped item toggles and all others are cleared, so tapping the selected one
     * leaves none. An out-of-range position toggles nothing, but in single mode still clears every
     * item.
     */
    public void setSel(int position) {
        for(int i=0;i<fusionProInfos.size();i++){
            if(i==position){
                if(ismuti){
                    if(fusionProInfos.get(i).issel()){
                        fusionProInfos.get(i).setIssel(!fusionProInfos.get(i).issel());
                    }else{
                        // The count is taken before this item changes, so it reflects the other
                        // selections only.
                        List<ProvinceEntity> sellist=getSel();
                        if(sellist.size()<3){
                            fusionProInfos.get(i).setIssel(!fusionProInfos.get(i).issel());
                        }
                    }
                }else{
                    fusionProInfos.get(i).setIssel(!fusionProInfos.get(i).issel());
                }
            }else{
                if(!ismuti){
                    fusionProInfos.get(i).setIssel(false);
                }
            }
        }
        // Needed so cells redraw with the new colours.
        notifyDataSetChanged();
    }
    /**
     * Returns a new list in list order, empty when nothing is selected; changing it does not
     * change the adapter's list, but its entries are the same objects.
     */
    public List<ProvinceEntity> getSel(){
        List<ProvinceEntity> sellist=new ArrayList<>();
        for(int i=0;i<fusionProInfos.size();i++){
            if(fusionProInfos.get(i).issel()){
                sellist.add(fusionProInfos.get(i));
            }
        }
        return sellist;
    }

    public void setOnSelListener(OnSelListener onSelListener) {
        this.onSelListener = onSelListener;
    }

    public interface OnSelListener {
        void OnSel(int index, ProvinceEntity fusionProInfo);
    }


    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.rl_bg)
        RelativeLayout rl_bg;



        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
