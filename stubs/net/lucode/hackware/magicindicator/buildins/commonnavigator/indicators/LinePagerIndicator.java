// Stand-in for LinePagerIndicator (magicindicator commonnavigator.indicators), which is not served:
// a rounded line along the bottom under the selected title that slides with the pager. Its left
// edge moves by the start interpolator and its right edge by the end interpolator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth long, centred under the title. */
    public static final int MODE_EXACTLY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {0xFF000000};
    private List<Rect> bounds;
    private int position, scrollState;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    /**
     * Only MODE_EXACTLY, which is 1 in this stub, centres a fixed-width line. In the library
     * MODE_EXACTLY is 2, and 1 is MODE_WRAP_CONTENT, which this stub lacks, so a raw 1 behaves
     * differently here.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null interpolator is stored as given and fails in onDraw. The library's setter falls
        // back to a LinearInterpolator instead.
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** One colour, or one per page (blended while swiping). */
    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void setTitleBounds(List<Rect> bounds) {
        this.bounds = bounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager settles, onPageScrolled moves the line; a jump without scrolling does not.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            offset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private float edge(Rect r, boolean left) {
        if (mode == MODE_EXACTLY) return r.centerX() + (left ? -lineWidth : lineWidth) / 2;
        return left ? r.left : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null || bounds.isEmpty() || colors.length == 0) return;
        int last = bounds.size() - 1;
        int p = Math.max(0, Math.min(position, last)), q = Math.min(p + 1, last);
        Rect a = bounds.get(p), b = bounds.get(q);
        float left = edge(a, true) + (edge(b, true) - edge(a, true)) * startInterpolator.getInterpolation(offset);
        float right = edge(a, false) + (edge(b, false) - edge(a, false)) * endInterpolator.getInterpolation(offset);
        int color = colors[p % colors.length];
        if (colors.length > 1) {
            color = (Integer) new ArgbEvaluator().evaluate(offset, color, colors[q % colors.length]);
        }
        paint.setColor(color);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
