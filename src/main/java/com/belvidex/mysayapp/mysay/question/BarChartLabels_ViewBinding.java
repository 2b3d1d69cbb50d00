/*
 * Fills the two view fields of a BarChartLabels by id from its inflated children and sets them
 * back to null on unbind.
 */
package com.belvidex.mysayapp.mysay.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class BarChartLabels_ViewBinding implements Unbinder {

    private BarChartLabels target;

    @UiThread
    public BarChartLabels_ViewBinding(BarChartLabels target) {
        // Searches the target's own view hierarchy.
        this(target, target);
    }

    @UiThread
    public BarChartLabels_ViewBinding(BarChartLabels target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws IllegalStateException naming the field.
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.label_text_view, "field 'labelTextView'", TextView.class);
        target.labelTextViewLayout = Utils.findRequiredViewAsType(source, R.id.label_text_view_layout, "field 'labelTextViewLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BarChartLabels target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelTextView = null;
        target.labelTextViewLayout = null;
    }
}
