package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner {
    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hack to let the drop down open up over the spinner's view.
     */
    @Override
    public boolean performClick() {
        // Shifts the dropdown up one row height per selected position. For example, a 48px height
        // at position 3 gives -144px, so the selected row lands over the spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            this.setDropDownVerticalOffset(-this.getHeight() * this.getSelectedItemPosition());
        }
        return super.performClick();
    }

}
