package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.Util;

/**
 * A call-out label that the caller adds to a layout above a bar segment. Each action item is one
 * line, "title value%". show() says where the call-out's left edge goes so that it is centred over
 * the anchor and stays inside the anchor's parent.
 */
public class QuickAction extends AppCompatTextView {

    public QuickAction(Context context) {
        super(context);
        int padding = dp(6);
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.black_87));
        background.setCornerRadius(dp(4));
        setBackground(background);
    }

    public void addActionItem(String title, float value) {
        String line = title + " " + Util.formatFloatFractions(value) + "%";
        setText(getText().length() == 0 ? line : getText() + "\n" + line);
    }

    /**
     * Returns the start margin, in pixels from the start edge of the anchor's parent, that centres
     * this call-out over the anchor while keeping it inside that parent.
     */
    public int show(View anchor) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getMeasuredWidth();
        int parentWidth = ((View) anchor.getParent()).getWidth();
        int center = anchor.getLeft() + anchor.getWidth() / 2;
        if (anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            center = parentWidth - center;
        }
        int start = Math.min(center - width / 2, parentWidth - width);
        return Math.max(start, 0);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
