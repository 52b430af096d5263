/*
 * Renders option cells for a picker whose layout depends on a mode number supplied with the data.
 * Modes 1003 and 1004 use the width layout and Holder1, which draws numbered cells sized from the
 * screen width. Every other mode uses the picture layout and Holder, which shows an asset image in
 * modes 1001 and 1002 and tints the cell by the matching chosen flag. getItemViewType gives the
 * two width modes their own type, so a recycled row is handed back only with the matching holder
 * class. Until setDatas is called the list is empty and getCount reports 0.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.util.DensityUtils;
import com.rd.hua10.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapter extends BaseAdapter {
    private Context context;
    private List<ChooseVO> datas;
    private int checkColor = -1258291201;
    private int mode;
    /**
     * The widget keeps one recycle pool per view type, and types must fall below this count;
     * getItemViewType returns PAPER_WIDTH, which is 0 because it is never assigned, or PAPER,
     * which is 1.
     */
    private static int MODE_COUNT = 2;
    private static int PAPER = 1;
    private static int FRAME = 2;
    private static int PAPER_WIDTH;

    public ChooseAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list from setDatas and an empty one both give 0 rows.
        if (datas == null || datas.isEmpty()) return 0;
        return datas.size();
    }


    @Override
    public Object getItem(int position) {
        // No item or id is exposed; the holders read datas by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in mode 1003 every row reports type 0 and in mode 1001 type 1, so a row
        // inflated for one layout is not reused for the other.
        if (mode == 1003 || mode == 1004) {
            return PAPER_WIDTH;
        }
        return PAPER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        Holder1 holder1 = null;
        // Inflating, reading the tag and resetting all repeat the same mode test; they must take
        // the same branch, or the tag cast below fails.
        if (convertView == null) {
            if (mode == 1003 || mode == 1004) {
                holder1 = new Holder1();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chooose_width, null);
                holder1.bindView(convertView);
                convertView.setTag(holder1);
            } else {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chooose, null);
                holder.bindView(convertView);
                convertView.setTag(holder);
            }


        } else {
            if (mode == 1003 || mode == 1004) {
                holder1 = (Holder1) convertView.getTag();
            } else {
                holder = (Holder) convertView.getTag();
            }

        }
        // Rebinding runs on every call, so new and recycled rows alike show the data for this
        // position.
        if (mode == 1003 || mode == 1004) {
            holder1.reset(position);
        } else {
            holder.reset(position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return MODE_COUNT;
    }


    /**
     * Stores the list by reference along with the mode. It does not call notifyDataSetChanged, so
     * the caller has to refresh the widget afterwards.
     */
    public void setDatas(List<ChooseVO> vos, int mode) {
        this.datas = vos;
        this.mode = mode;
    }

    class Holder {
        public RelativeLayout rl_round;
        public TextView tv_name;
        public ImageView iv_icon;

        public void bindView(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            rl_round = (RelativeLayout) view.findViewById(R.id.rl_round);
        }

        /**
         * Each mode block sets visibility and background itself, so a recycled cell reflects the
         * current item. Modes 1001 and 1002 differ only in which chosen flag tints the frame.
         */
        public void reset(int p) {
            ChooseVO vo = datas.get(p);
            if (mode == 1002) {
                iv_icon.setVisibility(View.VISIBLE);
                Glide.with(context).load("file:///android_asset/" + vo.getPicRes()).error(R.mipmap.album_default).dontAnimate().placeholder(R.mipmap.album_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
                if (vo.isFrameIsChoose()) {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.gz_color));
                } else {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.unsel_color));
                }
            }
            if (mode == 1001) {
                iv_icon.setVisibility(View.VISIBLE);
                Glide.with(context).load("file:///android_asset/" + vo.getPicRes()).error(R.mipmap.album_default).dontAnimate().placeholder(R.mipmap.album_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_icon);
                if (vo.isPaperIsChoose()) {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.gz_color));
                } else {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.unsel_color));
                }
            }
            if (mode == 1003) {
                tv_name.setText("" + vo.getWidth());
                iv_icon.setVisibility(View.GONE);
                if (vo.isPaparWidthIsChoose()) {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.gz_color));
                } else {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.unsel_color));
                }
            }
            if (mode == 1004) {
                tv_name.setText("" + vo.getWidth());
                iv_icon.setVisibility(View.GONE);
                if (vo.isPaparWidthIsChoose()) {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.gz2_color));
                } else {
                    rl_round.setBackgroundColor(context.getResources().getColor(R.color.unsel_color));
                }
            }
        }


    }

    class Holder1 {
        public TextView tv_width;
        public RelativeLayout rl_parent;

        public void bindView(View view) {
            tv_width = (TextView) view.findViewById(R.id.tv_width);
            rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        }

        public void reset(int p) {

            ChooseVO vo = datas.get(p);
            // Cells are labelled by position counting from 1, so position 0 reads "1".
            tv_width.setText("" + (p + 1));
            int width = ScreenUtils.getScreenWidth(context);
            // Four cells share the screen width left after dp2px(90) is subtracted. If that is
            // 270px on a 1080px screen, each cell is (1080 - 270) / 4 = 202px wide, with the
            // remainder dropped by integer division.
            rl_parent.setLayoutParams(new RelativeLayout.LayoutParams((width - DensityUtils.dp2px(context, 90)) / 4, DensityUtils.dp2px(context, 45)));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 30),DensityUtils.dp2px(context, 30));
            tv_width.setLayoutParams(layoutParams);
            if (vo.isPaparWidthIsChoose()) {
                // A chosen cell's drawable depends on the mode: pic_select in mode 1004,
                // pic_select2 in mode 1003.
                if(mode==1004)
                {
                    tv_width.setBackgroundResource(R.drawable.pic_select);
                }
                else
                {
                    tv_width.setBackgroundResource(R.drawable.pic_select2);
                }
            } else {
                tv_width.setBackgroundResource(R.drawable.pic_unselect);
            }
        }
    }

}
