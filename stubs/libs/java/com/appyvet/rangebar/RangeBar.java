// Stand-in for RangeBar (com.appyvet:materialrangebar), which no registry here serves.
// Only the members the app calls are written: ticks from start to end by interval, a left and a
// right thumb on tick indices, their values as text, colours, and a listener told when a thumb is let go.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with ticks from tickStart to tickEnd every tickInterval. Touch moves the nearest thumb to
 * the nearest tick; letting go tells the OnThumbReleasedListener. With the range bar turned off
 * only the right thumb shows and moves (the left stays on the first tick). While a thumb is held,
 * a pin of pinRadius shows its value above it.
 */
public class RangeBar extends View {

    /** Told when the user lets go of a thumb. */
    public interface OnThumbReleasedListener {
        void onThumbReleased(RangeBar rangeBar);
    }

    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private float tickHeight;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private boolean rangeBarEnabled = true;
    private int barColor = Color.LTGRAY;
    private int connectingLineColor = 0xff33b5e5;
    private int selectorColor = 0xff33b5e5;
    private int pinColor = 0xff33b5e5;
    private float pinRadius;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnThumbReleasedListener onThumbReleasedListener;
    /** 0: no thumb held, -1: the left one, 1: the right one. */
    private int heldThumb;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        pinRadius = 12 * density;
        // The library reads app:tickStart, app:tickEnd and app:tickInterval from the layout. There
        // is no styleable here, so they are read by name when a layout sets them.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("tickStart".equals(name)) {
                    tickStart = parse(attrs.getAttributeValue(i), tickStart);
                } else if ("tickEnd".equals(name)) {
                    tickEnd = parse(attrs.getAttributeValue(i), tickEnd);
                } else if ("tickInterval".equals(name)) {
                    tickInterval = parse(attrs.getAttributeValue(i), tickInterval);
                }
            }
        }
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
    }

    private static float parse(String text, float fallback) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private int getTickCount() {
        return Math.max(1, (int) ((tickEnd - tickStart) / tickInterval) + 1);
    }

    /** Keeps both indices on the ticks, the left not past the right. */
    private void clampIndices() {
        int last = getTickCount() - 1;
        rightIndex = Math.max(0, Math.min(rightIndex, last));
        leftIndex = rangeBarEnabled ? Math.max(0, Math.min(leftIndex, rightIndex)) : 0;
        invalidate();
    }

    public float getTickStart() {
        return tickStart;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        clampIndices();
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        clampIndices();
    }

    public double getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        clampIndices();
    }

    /** Radius of the tick dots; 0 draws none. */
    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        invalidate();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public String getLeftPinValue() {
        return valueText(leftIndex);
    }

    public String getRightPinValue() {
        return valueText(rightIndex);
    }

    /** The tick's value: whole values without decimals ("18"), others as a float ("2.5"). */
    private String valueText(int index) {
        float value = index == getTickCount() - 1 ? tickEnd : tickStart + index * tickInterval;
        return value == Math.ceil(value) ? String.valueOf((int) value) : String.valueOf(value);
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        clampIndices();
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setRangePinsByIndices((int) ((leftPinValue - tickStart) / tickInterval),
                (int) ((rightPinValue - tickStart) / tickInterval));
    }

    /** false: a single thumb (the right one) on a plain slider. */
    public void setRangeBarEnabled(boolean enabled) {
        rangeBarEnabled = enabled;
        clampIndices();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
        invalidate();
    }

    public void setPinColor(int color) {
        pinColor = color;
        invalidate();
    }

    public void setPinRadius(float radius) {
        pinRadius = radius;
        invalidate();
    }

    public void setOnThumbReleasedListener(OnThumbReleasedListener listener) {
        onThumbReleasedListener = listener;
    }

    private float margin() {
        return Math.max(pinRadius, thumbRadius);
    }

    private float xOf(int index) {
        int count = getTickCount();
        float width = getWidth() - 2 * margin();
        return margin() + (count > 1 ? width * index / (count - 1) : 0f);
    }

    private int indexAt(float x) {
        int count = getTickCount();
        float width = getWidth() - 2 * margin();
        if (count < 2 || width <= 0) {
            return 0;
        }
        int index = Math.round((x - margin()) / width * (count - 1));
        return Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (75 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() - getPaddingBottom() - thumbRadius - 4 * density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(barColor);
        canvas.drawLine(margin(), y, getWidth() - margin(), y, paint);
        if (tickHeight > 0 && getTickCount() <= 100) {
            for (int i = 0; i < getTickCount(); i++) {
                canvas.drawCircle(xOf(i), y, tickHeight, paint);
            }
        }
        paint.setStrokeWidth(4 * density);
        paint.setColor(connectingLineColor);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        paint.setColor(selectorColor);
        if (rangeBarEnabled) {
            canvas.drawCircle(xOf(leftIndex), y, thumbRadius, paint);
        }
        canvas.drawCircle(xOf(rightIndex), y, thumbRadius, paint);
        if (heldThumb != 0) {
            int index = heldThumb < 0 ? leftIndex : rightIndex;
            float pinY = y - thumbRadius - pinRadius;
            paint.setColor(pinColor);
            canvas.drawCircle(xOf(index), pinY, pinRadius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(pinRadius * 0.7f);
            canvas.drawText(valueText(index), xOf(index), pinY + pinRadius * 0.25f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - xOf(leftIndex));
                float toRight = Math.abs(event.getX() - xOf(rightIndex));
                heldThumb = rangeBarEnabled && (toLeft < toRight
                        || (toLeft == toRight && event.getX() < xOf(leftIndex))) ? -1 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveHeldThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHeldThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
                moveHeldThumb(index);
                heldThumb = 0;
                invalidate();
                if (onThumbReleasedListener != null) {
                    onThumbReleasedListener.onThumbReleased(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                heldThumb = 0;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void moveHeldThumb(int index) {
        if (heldThumb < 0) {
            leftIndex = Math.min(index, rightIndex);
        } else if (heldThumb > 0) {
            rightIndex = Math.max(index, leftIndex);
        }
        invalidate();
    }
}
