/*
 * Renders option cells for a picker whose layout depends on a mode number supplied with the data.
 * Only mode 1003 uses the width layout and Holder1, which draws a blank cell per option holding a
 * dot whose size rises with the position. Mode 1004 and every other mode go through the picture
 * layout and Holder, which shows an asset image in modes 1001 and 1002 and tints the cell by the
 * matching chosen flag. The mode changes only through setDatas, and the list starts empty, so
 * getCount reports 0 until then.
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

public class ChooseAdapter2 extends BaseAdapter {
    private Context context;
    private List<ChooseVO> datas;
    private int checkColor = -1258291201;
    private int mode;
    private static int MODE_COUNT = 2;
    private static int PAPER = 1;
    private static int FRAME = 2;
    private static int PAPER_WIDTH;

    public ChooseAdapter2(Context context) {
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
        // Returns 0 for modes 1003 and 1004, since PAPER_WIDTH is never assigned, and 1 for other
        // modes, both below MODE_COUNT.
        if (mode == 1003 || mode == 1004) {
            return PAPER_WIDTH;
        }
        return PAPER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        Holder1 holder1 = null;
        // Only mode 1003 takes the width branch. Inflating, reading the tag and resetting must
        // agree on this test, or the cast to Holder1 or Holder fails.
        if (convertView == null) {
            if (mode == 1003) {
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
            if (mode == 1003) {
                holder1 = (Holder1) convertView.getTag();
            } else {
                holder = (Holder) convertView.getTag();
            }

        }
        // Rebinding runs on every call, so recycled rows get this position's data.
        if (mode == 1003) {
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
            // Any text left from an earlier use is cleared; the options differ only by dot size.
            tv_width.setText("");
            int width = ScreenUtils.getScreenWidth(context);
            // Five cells per screen width, each dp2px(90) tall: a 1080px screen gives 1080 / 5 =
            // 216px per cell.
            rl_parent.setLayoutParams(new RelativeLayout.LayoutParams(width / 5, DensityUtils.dp2px(context, 90)));
            // the dot grows by 10dp with each position
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, (p + 1) * 10), DensityUtils.dp2px(context, (p + 1) * 10));
            // (p + 1) * 10 goes to dp2px, so p = 0 gives dp2px(10) and p = 3 gives dp2px(40). Only
            // p = 0 also gets a left margin of dp2px(20). Fresh params are built on each call, so
            // a recycled cell never keeps the first cell's margin.
            if (p == 0) {
                layoutParams.setMargins(DensityUtils.dp2px(context, 20),0,0,0);
            }
            tv_width.setLayoutParams(layoutParams);
            // The chosen flag alone picks the dot drawable; the size stays the one set above.
            if (vo.isPaparWidthIsChoose()) {
                tv_width.setBackgroundResource(R.drawable.pic_select);
            } else {
                tv_width.setBackgroundResource(R.drawable.pic_unselect);
            }
        }
    }

}
