/*
 * Image view that overlays an answer card: a white strip across the bottom quarter with a centred
 * title, and an accent-coloured circle in the upper three quarters with the percentage text cut
 * out of it. onLayout measures the padded area, builds the strip and circle geometry, then
 * shrink-fits both texts through setProperTextSize, and the setters refit only their own text.
 * onDraw renders the circle and the text into separate off-screen bitmaps, merges their alpha
 * pixel by pixel, and draws the result over the darkened image.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Locale;

public class MyImageAnswerItem extends ImageView {
    private int titleTextWidth;
    private int titleTextHeight;
    private int percentTextPaddingTop;
    private int percentTextPaddingRight;
    private int percentTextPaddingLeft;
    private int percentTextPaddingBottom;


    private int viewWidth;
    private int viewHeight;

    private int widthWOPadding;
    private int heightWOPadding;

    private String percTxt = "10%";

    private int titleTextAvailableWidth;
    private int titleTextAvailableHeight;

    /**
     * Field initialisers run after super(context), so getContext() already works here; these are
     * the starting sizes from which both texts are shrunk.
     */
    private int maxTextSize = Util.spToPx(getContext(), 32);
    private int maxPercentTextSize = Util.spToPx(getContext(), 72);

    /**
     * The title strip in padded coordinates; it stays null until the first changed layout, which
     * adjustTitleTextSize checks for.
     */
    Rect bounds;

    Paint backgroundPaint;
    TextPaint titlePaint;
    TextPaint percentPaint;

    private String titleText = "hi there mr sunshune I am sunshine";


    private int titleTextXOffset;
    private int titleTextYOffset;
    private int percentTextXOffset;
    private int percentTextYOffset;

    private int percentage = 100;



    Paint circlePaint;
    private RectF circleRect;

    private int titleTextPaddingTop ;
    private int titleTextPaddingRight;
    private int titleTextPaddingLeft;
    private int titleTextPaddingBottom;

    /**
     * Sets the paint to textSize and lays the text out wrapped at width, returning the total
     * height of all lines; the paint keeps that size afterwards.
     */
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize)
    {
        paint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return staticLayout.getHeight();
    }

    public void adjustPercentTextSize() {
        percentPaint.setTextSize(maxPercentTextSize);

        // Same value as the circle diameter in onLayout; with diameter 180 and 4 px padding each
        // side, the text box is 172 by 172.
        int circleAvailableSpace = Math.min((int)(heightWOPadding * 0.75f * 0.6f),
                (int)(widthWOPadding*0.6f));


        // Shrinks from maxPercentTextSize until the text fits; before the first layout the box is
        // negative, so this returns zeros and leaves the maximum size in place.
        int[] wh = setProperTextSize(percTxt,
                circleAvailableSpace - percentTextPaddingLeft - percentTextPaddingRight,
                circleAvailableSpace - percentTextPaddingBottom - percentTextPaddingTop,
                percentPaint);
        // Only the measured width is used, to centre horizontally; vertical placement comes from
        // the font metrics below.
        percentTextXOffset = (widthWOPadding - wh[0]) / 2;
        // Sets the baseline so the glyphs' middle sits on the circle centre at three eighths of
        // the padded height; ascent is negative, so subtracting half of (descent + ascent) moves
        // the baseline down by about half the glyph height.
        percentTextYOffset = (int)(heightWOPadding*0.75/2 - (percentPaint.descent() + percentPaint.ascent()) / 2);
    }

    public void adjustTitleTextSize() {
        // Before the first layout there are no bounds; onLayout refits the title then.
        if (bounds == null) return;
        // The title gets the bottom 25% of the padded height minus its vertical padding; a 400 px
        // height with 4 px padding leaves 100 - 8 = 92 px.
        titleTextAvailableHeight = (int)(heightWOPadding * 0.25f) - titleTextPaddingBottom -  titleTextPaddingTop;
        titleTextAvailableWidth = widthWOPadding - titleTextPaddingLeft - titleTextPaddingRight;


        // Resetting to the maximum before fitting lets a shorter title grow back, instead of
        // staying at the previous shrunken size.
        titlePaint.setTextSize(maxTextSize);

        int[] wh = setProperTextSize(titleText, titleTextAvailableWidth,
                titleTextAvailableHeight, titlePaint);
        titleTextWidth = wh[0];
        titleTextHeight = wh[1];

        // The left padding plus half of the unused width centres the title inside the strip.
        titleTextXOffset = titleTextPaddingLeft + (titleTextAvailableWidth - titleTextWidth) / 2;
        // Baseline is measured down from the strip top, past the top padding, and corrected by the
        // font's ascent and descent; like the rest of the drawing, it is in padded coordinates.
        titleTextYOffset = (int)(bounds.top +  titleTextPaddingTop +
                (titleTextHeight - (titlePaint.descent() + titlePaint.ascent())) / 2);
    }

    public int getPercentage() {
        return percentage;
    }

    public String getText() {
        return titleText;
    }

    public MyImageAnswerItem(Context context) {
        super(context);
        // All four title paddings share one 4 dp value, and so do the percent paddings below; they
        // are set here but only read when layout fits the text.
        titleTextPaddingTop = Util.dpToPx(getContext(), 4);
        titleTextPaddingBottom = titleTextPaddingRight
                = titleTextPaddingLeft = titleTextPaddingTop;


        percentTextPaddingTop = Util.dpToPx(getContext(), 4);
        percentTextPaddingBottom = percentTextPaddingRight
                = percentTextPaddingLeft = percentTextPaddingTop;
        init();
    }

    public MyImageAnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextPaddingTop = Util.dpToPx(getContext(), 4);
        titleTextPaddingBottom = titleTextPaddingRight
                = titleTextPaddingLeft = titleTextPaddingTop;

        percentTextPaddingTop = Util.dpToPx(getContext(), 4);
        percentTextPaddingBottom = percentTextPaddingRight
                = percentTextPaddingLeft = percentTextPaddingTop;
        init();
    }
    /**
     * Creates the paints that onDraw uses: a white strip, near-black title, accent circle and
     * white percent text; the colour filter darkens the image itself with a black tint at alpha
     * 125.
     */
    public void init () {
        percTxt = "10%";
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_87));
        paint.setAntiAlias(true);

        titlePaint = new TextPaint(paint);
        titlePaint.setTextSize(maxTextSize);

        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.accent));
        circlePaint.setAntiAlias(true);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_100));

        percentPaint = new TextPaint(paint);
        percentPaint.setTextSize(maxPercentTextSize);

        setColorFilter(Color.argb(125, 0, 0, 0));
    }

    /**
     * Unlike setText, this refits the title at once, which does nothing before the first layout.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        adjustTitleTextSize();
    }

    /**
     * Shrinks the paint one pixel per step from its current size until both the unwrapped width
     * and the wrapped height fit the box, then returns {width, height} at the final size; a
     * non-positive box returns {0,0} without touching the paint.
     */
    public int[] setProperTextSize(String text, int _width, int _height, TextPaint textPaint)
    {
        int _textHeight;
        int _textWidth;

        if(_width <= 0 || _height <= 0) return new int[] {0,0};

        float _prevTextSize = textPaint.getTextSize();
        _textHeight = getTextHeight(text, textPaint, _width, _prevTextSize);
        _textWidth = (int)textPaint.measureText(text);

        while((_textHeight > _height) || (_textWidth > _width))
        {

            float _textSize = _prevTextSize;
            _textSize -= 1;
            _textHeight = getTextHeight(text, textPaint, _width, _textSize);
            textPaint.setTextSize(_textSize);
            _textWidth = (int)textPaint.measureText(text);
            _prevTextSize = _textSize;
        }
        textPaint.setTextSize(_prevTextSize);
        return new int[] {_textWidth, _textHeight};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is rebuilt only when the size or position changed; otherwise the earlier
        // offsets stay in use.
        if(changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();


            heightWOPadding = getHeight() - getPaddingTop() - getPaddingBottom();
            widthWOPadding = getWidth() - getPaddingLeft() - getPaddingRight();


            // title area takes the bottom quarter of the view
            bounds = new Rect(0, (int)(heightWOPadding *0.75f),
                    widthWOPadding,
                    heightWOPadding);



            adjustTitleTextSize();


            // The circle diameter is 60% of the smaller of the top three quarters' height and the
            // width; a 400x400 padded area gives min(180, 240) = 180.
            int diam = Math.min((int)(heightWOPadding * 0.75f * 0.6f),
                    (int)(widthWOPadding*0.6f));


            // Centred in the top three quarters: a diameter of 180 in a 400x400 area gives left
            // 110, top 60, right 290, bottom 240, so the centre is at y = 150.
            circleRect = new RectF(
                    (widthWOPadding - diam) /2,
                    (heightWOPadding * 0.75f - diam) / 2,
                    (widthWOPadding + diam) /2,
                    (heightWOPadding * 0.75f + diam) / 2);

            // The percent text is fitted last, once the padded sizes it depends on are set.
            adjustPercentTextSize();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("MyView", "onDraw");
        super.onDraw(canvas);

        // Relies on onLayout having already created bounds and circleRect.
        canvas.drawRect(bounds, backgroundPaint);
        canvas.drawText(titleText, titleTextXOffset, titleTextYOffset, titlePaint);

        // Circle and text go into separate full-view bitmaps so their alpha channels can be
        // combined pixel by pixel.
        Bitmap circle = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Bitmap text = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circle);
        circleCanvas.drawOval(circleRect, circlePaint);

        Canvas textCanvas = new Canvas(text);
        textCanvas.drawText(percTxt, percentTextXOffset, percentTextYOffset, percentPaint);

        // Cut the text out of the circle by inverting the circle's alpha where text is drawn
        int[] block = new int[circleCanvas.getWidth()*40];
        int[] block2 = new int[circleCanvas.getWidth()*40];
        for (int yy = 0; yy  < circleCanvas.getHeight() -
                circleCanvas.getHeight() % 40; yy += 40) {
            circle.getPixels(block, 0, circle.getWidth(), 0, yy,
                    circle.getWidth(),40);

            text.getPixels(block2, 0, circle.getWidth(), 0, yy,
                    circle.getWidth(),40);
            for (int i = 0; i < block.length; i++) {
                // Only pixels the text touches change: the circle keeps its RGB, but its alpha
                // becomes 255 minus the text's alpha. Opaque text at alpha 255 leaves a fully
                // transparent hole, and an anti-aliased edge at 0x80 becomes 0x7F.
                if (block2[i] >> 24 != 0) {
                    block[i] = block[i] & (~0xff000000) | (~block2[i])
                            & 0xff000000;
                }
            }
            circle.setPixels(block, 0, circle.getWidth(), 0, yy,
                    circle.getWidth(), 40);
        }
        // Rows left over after the whole 40-row strips, for example 15 rows in a 415 px view, are
        // handled one row at a time.
        if (circleCanvas.getHeight() % 40 != 0) {
            for (int yy = circleCanvas.getHeight() -
                    circleCanvas.getHeight() % 40; yy < circleCanvas.getHeight(); yy++) {
                circle.getPixels(block, 0, circle.getWidth(), 0, yy,
                        circle.getWidth(), 1);

                text.getPixels(block2, 0, circle.getWidth(), 0, yy,
                        circle.getWidth(), 1);
                for (int i = 0; i < block.length / 2; i++) {
                    if (block2[i] >> 24 != 0) {
                        block[i] = block[i] & (~0xff000000) | (~block2[i])
                                & 0xff000000;
                    }
                }
                circle.setPixels(block, 0, circle.getWidth(), 0, yy,
                        circle.getWidth(), 1);
            }
        }

        // Drawn at the view origin, over the strip and title already on the canvas.
        canvas.drawBitmap(circle, 0,0, null);
    }
    /**
     * Stores the title without refitting; the new text is drawn with the old size and offsets
     * until setTitleText or a layout change refits it.
     */
    public void setText(String text) {
        this.titleText = text;
    }

    /**
     * Stores the value only; the displayed text still comes from percTxt, which only setPercent
     * rewrites.
     */
    public void setPercentage(int percent) {
        this.percentage = percent;
    }

    public void setPercent(int percent) {
        percentage = percent;
        // Formats, for example, 42 as "42%" with a fixed locale, so the digits do not depend on
        // the device language, and then refits the circle text.
        percTxt = String.format(Locale.US,"%d%%",percentage);
        adjustPercentTextSize();
    }
}
