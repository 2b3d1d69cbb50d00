/*
 * Draws a square view holding a filled circle with its text cut out, so whatever lies behind the
 * view shows through the letters. onMeasure forces a square of the smaller side. onSizeChanged
 * records the sizes and circle bounds and fits the text. setText re-fits the text and redraws.
 * Fitting starts from the view's own text size and shrinks one unit at a time until the text fits.
 * onDraw renders the circle and the text into two offscreen bitmaps, then sets the circle's alpha
 * to the inverse of the text's alpha, working in bands of rows.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;

import java.util.Locale;

public class TransparentTextView extends TextView {

    private static final int MIN_TEXTSIZE = 10;
    private int backgroundColor;
    private int percentage;
    private Paint circlePaint;
    private  TextPaint textPaint;
    private String targetText;
    /**
     * Holds the styled attributes only while the attribute constructor runs; init reads index 0 as
     * the circle colour.
     */
    private  TypedArray array;
    /**
     * Starting size for each fit, taken from the TextView's text size when init runs.
     */
    private int maxTextSize;




    /**
     * Filled by onSizeChanged; they stay zero until then, and onDraw draws nothing while they are
     * zero.
     */
    int measuredWidth, measuredHeight, textX, textY, innerWidth, innerHeight;

    RectF circleBounds;

    private void init() {
        // Without attributes (plain constructor) the circle defaults to white
        backgroundColor = array != null ? array.getColor(0, Color.WHITE) : Color.WHITE;

        circlePaint = new Paint();
        circlePaint.setColor(backgroundColor);
        circlePaint.setAntiAlias( true);


        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        maxTextSize = (int) getTextSize();
    }

    /**
     * Returns the height of the text wrapped to the given width. As a side effect, it leaves the
     * paint at textSize.
     */
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        paint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return staticLayout.getHeight();

    }
    public void adjustTextSize() {

        // setText can run from the superclass constructor before init has created textPaint, so
        // fitting is skipped then.
        if(textPaint == null) {
            return;
        }


        // Resetting to the maximum first lets the text grow again after a longer text had shrunk
        // it.
        textPaint.setTextSize(maxTextSize);

        // When targetText is set, the size is fitted to it and then used for whatever text is
        // actually shown.
        String text = TextUtils.isEmpty(targetText)?getText().toString():targetText;
        setProperTextSize(text, innerHeight, innerWidth, textPaint);

        // Centres the text horizontally. For example, a width of 100 and a text width of 40 give
        // 30, plus half of any extra width the view has beyond its measured width.
        textX = (int)  ((measuredWidth - textPaint.measureText(getText().toString())) / 2) + ((getWidth()- getMeasuredWidth()) /2);
        // Places the baseline so the glyphs are centred vertically. Ascent is negative, so ascent
        // -30 and descent 8 give (8-30)/2 = -11, putting the baseline 11 pixels below the middle.
        textY =(int) (measuredHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2) + ((getHeight()- getMeasuredHeight()) /2);
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (measuredHeight == 0 || measuredWidth == 0) return;

        // Both bitmaps are created fresh on each draw and recycled at the end.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap textBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas bitmapCanvas = new Canvas(bitmap);


        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawOval(circleBounds, circlePaint);

        Canvas textBitmapCanvas = new Canvas(textBitmap);
        textBitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        textBitmapCanvas.drawText(getText().toString(), textX, textY, textPaint);

        // Pixels are copied in bands of 40 rows, so the two arrays each hold one band.
        int bmpHeight = 40;

        int[] bitmapArray = new int[bitmapCanvas.getWidth() * bmpHeight];
        int[] textArray = new int[bitmapCanvas.getWidth() * bmpHeight];


        // Covers only whole bands. For example, a height of 130 gives bands at rows 0, 40 and 80,
        // and rows 120 to 129 are handled after this loop.
        for(int i = 0; i < bitmapCanvas.getHeight() - (bitmapCanvas.getHeight() % bmpHeight); i += bmpHeight) {
            bitmap.getPixels(bitmapArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), bmpHeight);

            textBitmap.getPixels(textArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), bmpHeight);


            for(int k=0; k<bitmapArray.length ; k++) {

                // The arithmetic shift sign-extends, so any nonzero text alpha gives a nonzero
                // value here.
                int alpha = textArray[k] >> 24;

                if(alpha != 0 ) {
                    // Keeps the circle's RGB and sets its alpha to 255 minus the text alpha,
                    // because & binds tighter than ^ and XOR with 0xFF000000 inverts the top byte.
                    // Fully opaque text therefore punches a fully transparent hole.
                    bitmapArray[k] = (bitmapArray[k] & 0x00FFFFFF) | (textArray[k] & 0xFF000000 ^ 0xFF000000);
                }
            }
            bitmap.setPixels(bitmapArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), bmpHeight);
        }


        // Handles the leftover rows one at a time when the height is not a multiple of the band.
        if(bitmapCanvas.getHeight() % bmpHeight != 0) {
            for(int i = bitmapCanvas.getHeight() - (bitmapCanvas.getHeight() % bmpHeight); i < bitmapCanvas.getHeight(); i++) {
                bitmap.getPixels(bitmapArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);

                textBitmap.getPixels(textArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);


                for(int k = 0; k < bitmapArray.length / 2; k++) {

                    int alpha = textArray[k] >> 24;

                    if(alpha != 0 ) {
                        bitmapArray[k] = (bitmapArray[k] & 0x00FFFFFF) | (textArray[k] & 0xFF000000 ^ 0xFF000000);
                    }
                }
                bitmap.setPixels(bitmapArray, 0, bitmap.getWidth(), 0, i, bitmap.getWidth(), 1);
            }
        }

        // Only the composed bitmap is drawn; super.onDraw is not called, so the TextView does not
        // draw its own text.
        canvas.drawBitmap(bitmap, 0, 0, null);


        bitmap.recycle();
        textBitmap.recycle();
    }


    public TransparentTextView(Context context) {
        super(context);
        init();
    }

    public TransparentTextView(Context context, AttributeSet attr) {
        super(context, attr);
        // The array is recycled and nulled right after init has read it.
        this.array = context.obtainStyledAttributes(attr, R.styleable.TransparentTextView, 0, 0);
        init();
        array.recycle();
        array = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The modes are read but not used; the result is always a square of the smaller spec size,
        // whatever the modes.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int minSize = Math.min(wSize, hSize);

        setMeasuredDimension(minSize, minSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        innerWidth = measuredWidth - getPaddingTop() - getPaddingBottom();
        innerHeight = measuredHeight - getPaddingLeft() - getPaddingRight();

        // Centres the circle in the actual view; the offsets are zero when the actual size equals
        // the measured size.
        circleBounds = new RectF(	(getWidth() - measuredWidth) /2, (getHeight()- getMeasuredHeight()) /2, measuredWidth + (getWidth() - measuredWidth) /2, measuredHeight + ((getHeight()- getMeasuredHeight()) /2));


        String text = TextUtils.isEmpty(targetText) ? getText().toString() : targetText;
        setProperTextSize(text, innerHeight, innerWidth, textPaint);
        adjustTextSize();
    }


    public void setCircleColor(int color) {
        this.backgroundColor = color;
        // invalidate makes the new colour show on the next draw.
        circlePaint.setColor(backgroundColor);
        invalidate();
    }


    public void setPercent(int percent) {
        percentage = percent;
        // For example, 42 becomes "42%"; Locale.US keeps the digits in ASCII.
        setText(String.format(Locale.US,"%d%%", percentage));
    }

    /**
     * Shrinks the paint's size one unit per loop until the text fits both limits. It returns the
     * final width and height, or {0,0} without changing the paint when either limit is not
     * positive.
     */
    public int[] setProperTextSize(String text, int deviceWidth, int deviceHeight, TextPaint textPaint)
    {
        if (deviceWidth <= 0 || deviceHeight <= 0)
            return new int[]{0,0};

        float currentTextSize = textPaint.getTextSize();
        int textHeight = getTextHeight(text, textPaint, deviceWidth, currentTextSize);
        int textWidth = (int) textPaint.measureText(text);


        while (textHeight > deviceHeight || textWidth > deviceWidth) {
            currentTextSize -= 1;
            // getTextHeight applies currentTextSize to the paint before measuring, so the width
            // measured next uses the same size.
            textHeight = getTextHeight(text, textPaint, deviceWidth, currentTextSize);
            textPaint.setTextSize(currentTextSize);
            textWidth = (int) textPaint.measureText(text);
        }
        textPaint.setTextSize(currentTextSize);

        return new int[]{textWidth, textHeight};
    }


    /**
     * Has no effect by itself; the target is used at the next setText or size change.
     */
    public void setTargetTextToFit(String targetText){
        this.targetText=targetText;
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Each new text is re-fitted from the maximum size and then redrawn.
        super.setText(text, type);
        adjustTextSize();
        invalidate();
    }
}
