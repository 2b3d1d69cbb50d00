package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text, one pixel at a time, from the size it was given down to a
 * minimum until the text fits: every word on one line, no more lines than maxLines, and, when
 * the view's height is fixed, no taller than the view. The minimum is in pixels (0 until set).
 */
public class SizeAdjustingTextView extends AppCompatTextView {
    private float maxTextSize;
    private float minTextSize = 0;
    private boolean adjusting = false;

    public SizeAdjustingTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!adjusting) {
            maxTextSize = getTextSize();
        }
    }

    /**
     * New text is measured at the full size again, so a view that wraps its content does not keep
     * the width the previous, shrunk text gave it. The next layout shrinks it as needed.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (maxTextSize > 0) {
            setSizeInternally(maxTextSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        adjustTextSize();
    }

    private void adjustTextSize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        boolean heightFixed = getLayoutParams() != null && getLayoutParams().height >= 0;
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size - 1 >= minTextSize && !fits(text, paint, size, width, heightFixed ? height : -1)) {
            size -= 1;
        }
        if (size != getTextSize()) {
            setSizeInternally(size);
        }
    }

    private void setSizeInternally(float size) {
        adjusting = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        adjusting = false;
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int maxLines = getMaxLines();
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            return false;
        }
        return height < 0 || layout.getHeight() <= height;
    }
}
