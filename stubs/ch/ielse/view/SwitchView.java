// Stand-in for SwitchView (ch.ielse.view), which is not served: an on/off toggle drawn in onDraw.
// A tap toggles the state first and then runs the click listener, so isOpened() in the listener
// gives the new state.
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
                resolveSize((int) (32 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 2;
        float left = getPaddingLeft(), top = getPaddingTop() + h / 2 - r;
        rect.set(left, top, left + w, top + 2 * r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFD5D5D5);
        canvas.drawRoundRect(rect, r, r, paint);
        float cx = opened ? left + w - r : left + r, cy = top + r, tr = r * 0.85f;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, tr, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, r / 16));
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, tr, paint);
    }
}
