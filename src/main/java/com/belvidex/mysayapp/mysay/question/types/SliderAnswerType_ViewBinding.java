/*
 * Fills each view field of a SliderAnswerType from a source view by id, and clears those fields
 * again on unbind. Each lookup requires the view to exist with the stated type, and names the
 * field in any error. The one-argument constructor searches inside the target view itself.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.slider.Slider;
import com.belvidex.mysayapp.mysay.R;

public class SliderAnswerType_ViewBinding implements Unbinder {
    private SliderAnswerType target;

    @UiThread
    public SliderAnswerType_ViewBinding(SliderAnswerType target) {
        this(target, target);
    }

    @UiThread
    public SliderAnswerType_ViewBinding(SliderAnswerType target, View source) {
        // The target is kept so unbind can clear the same fields later.
        this.target = target;

        target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", Slider.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.stat_bar_chart, "field 'barChart'", BarChart.class);
        target.labelsLinearLayout = Utils.findRequiredViewAsType(source, R.id.labels_linear_layout, "field 'labelsLinearLayout'", LinearLayout.class);
        target.labelsVerticalLinearLayout = Utils.findRequiredViewAsType(source, R.id.labels_vertical_linear_layout, "field 'labelsVerticalLinearLayout'", LinearLayout.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
        target.rangeSliderStatLayout = Utils.findRequiredViewAsType(source, R.id.slider_stat, "field 'rangeSliderStatLayout'", RelativeLayout.class);
        target.avergaeLayout = Utils.findRequiredViewAsType(source, R.id.avergae_layout, "field 'avergaeLayout'", LinearLayout.class);
        target.labelsLayout = Utils.findRequiredViewAsType(source, R.id.labels_layout, "field 'labelsLayout'", LinearLayout.class);
        target.ticksLayout = Utils.findRequiredViewAsType(source, R.id.ticks_layout, "field 'ticksLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SliderAnswerType target = this.target;
        // unbind works once: the stored target is cleared before the fields, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slider = null;
        target.barChart = null;
        target.labelsLinearLayout = null;
        target.labelsVerticalLinearLayout = null;
        target.descriptionTextView = null;
        target.rangeSliderStatLayout = null;
        target.avergaeLayout = null;
        target.labelsLayout = null;
        target.ticksLayout = null;
    }
}
