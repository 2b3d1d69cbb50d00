/*
 * Binds the legend row's swatch and two text views from their ids, and clears them on unbind. The
 * swatch is looked up as a plain View with no cast, while the text views are checked to be
 * TextViews. A missing id throws during construction.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class LegendStatView_ViewBinding implements Unbinder {
    private LegendStatView target;

    @UiThread
    public LegendStatView_ViewBinding(LegendStatView target) {
        this(target, target);
    }

    @UiThread
    public LegendStatView_ViewBinding(LegendStatView target, View source) {
        this.target = target;

        target.legendColorView = Utils.findRequiredView(source, R.id.legend_color_view, "field 'legendColorView'");
        target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LegendStatView target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.legendColorView = null;
        target.percentageTextView = null;
        target.valueTextView = null;
    }
}
