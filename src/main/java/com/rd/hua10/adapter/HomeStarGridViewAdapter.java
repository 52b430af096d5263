/*
 * Shows one page of friends in a grid, each cell a round avatar with a nickname that opens
 * UserSpaceActivity for that friend. The full list is shared across pages, and curIndex and
 * pageSize pick the slice, so every grid position is shifted by curIndex * pageSize before it
 * reads mDatas. getView recycles cells through a ViewHolder kept in the view's tag and loads
 * avatars with Glide.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.UserSpaceActivity;
import com.rd.hua10.entity.FriendEntity;
import com.rd.hua10.util.GlideCircleTransform;

import java.util.List;

/**好友头象适配器
 */
public class HomeStarGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater; // 视图容器
    private List<FriendEntity> mDatas;
    /**
     * Zero-based page number; together with pageSize it fixes this adapter's window into mDatas.
     */
    private int curIndex;
    private int pageSize;
    private Context ctx;

    /**
     *
     * @param context 上下文
     * @param mDatas 数据集
     * @param pIndex 当前页码
     * @param pSize 页面容量
     */
    public HomeStarGridViewAdapter(Context context, List<FriendEntity> mDatas, int pIndex, int pSize) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.curIndex = pIndex;
        this.pageSize = pSize;
        this.ctx=context;
    }

    @Override
    public int getCount() {
        // A full page unless the list ends inside this page. Example: 10 friends with pageSize 8
        // gives 8 on page 0; on page 1 the test 10 > 16 fails, so the count is 10 - 8 = 2.
        if (mDatas.size() > ((curIndex + 1) * pageSize)) {
            return pageSize;
        }
        return mDatas.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Turns a page-local position into a list index; for example, position 1 on page 1 with
        // pageSize 8 reads item 9.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(view==null){
            view=inflater.inflate(R.layout.item_gridview4, parent,false);
            viewHolder=new ViewHolder();

            viewHolder.tv=(TextView) view.findViewById(R.id.textView);
            viewHolder.iv=(ImageView) view.findViewById(R.id.imageView);
            viewHolder.ll_parent=(LinearLayout) view.findViewById(R.id.ll_parent);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }

        // Kept final so the click listener below opens the friend at this cell's list index.
        final int pos = position + curIndex * pageSize;
        viewHolder.tv.setText(mDatas.get(pos).getNickname());
        // Appends a fixed thumbnail query string to the header URL. The user_pic mipmap shows
        // while loading and on error, and GlideCircleTransform shapes the result.
        Glide.with(ctx)
                .load(mDatas.get(pos).getHeader() + "?imageMogr2/thumbnail/100x")
                .error(R.mipmap.user_pic) // 设置错误图片
               .placeholder(R.mipmap.user_pic)
                .transform(new GlideCircleTransform(ctx))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.iv);

        // A new listener is set on each bind, replacing the one from the cell's earlier use, so a
        // recycled cell opens the right friend.
        viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转到用户空间界面
                ctx.startActivity(new Intent(ctx, UserSpaceActivity.class).putExtra("nickname", mDatas.get(pos).getNickname()).putExtra("mobile", mDatas.get(pos).getMobile()));
            }
        });
        return view;
    }

    class ViewHolder{
        public TextView tv;
        public ImageView iv;
        LinearLayout ll_parent;
    }
}
