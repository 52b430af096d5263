/*
 * Feeds a list of association members to an AdapterView and lets the screen switch a selection
 * mode on and off for them. getView fills each row from the member at that position and reuses a
 * recycled row's holder. setAllShow and setAllHide flip every member's show flag, and setSel
 * toggles one member's selected flag, each followed by notifyDataSetChanged so rows redraw from
 * the shared list. getSelMember then turns the selected flags into a comma-separated id string.
 * The list is kept by reference, so later changes the caller makes to it show up here too.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.AssocationMemberEntity;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

public class AssocitionMemberAdapter extends BaseAdapter {
    private Context ctx;
    private List<AssocationMemberEntity> fusionProInfos;
    private LayoutInflater inflater;

    public AssocitionMemberAdapter(Context context, List<AssocationMemberEntity> datas) {
        this.ctx = context;
        this.fusionProInfos = datas;
        inflater = LayoutInflater.from(ctx);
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
        // The position doubles as the item id, so an id follows the row slot and not the member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final AssocationMemberEntity fusionProInfo = fusionProInfos.get(position);
        // A row is inflated and given a holder tag only when nothing is recycled; a recycled row
        // already carries the holder set in this branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.assocition_member_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar loads asynchronously and is cropped to a circle, with the same logo shown
        // while loading and on error.
        Glide.with(ctx).load(fusionProInfo.getHeader()).asBitmap().error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo).transform(new GlideCircleTransform(ctx)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_head);
        holder.tv_nickname.setText(fusionProInfo.getNickname());
        // Null and empty messages both hide the line. The else branch sets VISIBLE again because a
        // recycled row may have been hidden for an earlier member.
        if (fusionProInfo.getRequestmsg() == null || fusionProInfo.getRequestmsg().equals("")) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(fusionProInfo.getRequestmsg());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        // Icon and visibility are both set on every call, so a recycled row never keeps another
        // member's check state.
        holder.iv_select.setImageResource(fusionProInfo.isIssel() ? R.mipmap.icon_choose_b : R.mipmap.icon_choose_a);
        holder.iv_select.setVisibility(fusionProInfo.isIsshow() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Only the show flag changes here; which members are selected stays as it was.
     */
    public void setAllShow() {
        for (AssocationMemberEntity assoc : fusionProInfos) {
            assoc.setIsshow(true);
        }
        notifyDataSetChanged();
    }

    public void setAllHide() {
        for (AssocationMemberEntity assoc : fusionProInfos) {
            assoc.setIsshow(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: members with ids 3 and 7 selected build "3,7," and the trailing comma is cut to
     * give "3,7". With none selected the result stays empty.
     */
    public String getSelMember() {
        String result = "";
        for (AssocationMemberEntity assoc : fusionProInfos) {
            if (assoc.isIssel()) {
                result += assoc.getId() + ",";
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Takes a list position, not a member id: only the entry whose index equals it is toggled, so
     * an out-of-range value changes nothing but still triggers a redraw.
     */
    public void setSel(int id) {
        for (int i = 0; i < fusionProInfos.size(); i++) {
            if (i == id) {
                fusionProInfos.get(i).setIssel(!fusionProInfos.get(i).isIssel());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, filled through ButterKnife when the constructor runs; each inflated
     * row's tag points to one of these.
     */
    static class ViewHolder {
        @Bind(R.id.iv_head)
        ImageView iv_head;
        @Bind(R.id.tv_nickname)
        TextView tv_nickname;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.iv_select)
        ImageView iv_select;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
