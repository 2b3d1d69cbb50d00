/*
 * Binds the split bar's two LinearLayouts and its position label from their ids, and releases
 * them. Each view is looked up under the element and cast to its field type, which throws if an id
 * is missing or belongs to another type. Unbind clears the target first and then each field.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class LinearPercentageSplitOrderable_ViewBinding implements Unbinder {
    private LinearPercentageSplitOrderable target;

    @UiThread
    public LinearPercentageSplitOrderable_ViewBinding(LinearPercentageSplitOrderable target) {
        // The element serves as its own search root, because its layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public LinearPercentageSplitOrderable_ViewBinding(LinearPercentageSplitOrderable target, View source) {
        this.target = target;

        target.statLinearLayout = Utils.findRequiredViewAsType(source, R.id.stat_linear_layout, "field 'statLinearLayout'", LinearLayout.class);
        target.callLinearLayout = Utils.findRequiredViewAsType(source, R.id.call_linear_layout, "field 'callLinearLayout'", LinearLayout.class);
        target.positionTextView = Utils.findRequiredViewAsType(source, R.id.position_text_view, "field 'positionTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LinearPercentageSplitOrderable target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statLinearLayout = null;
        target.callLinearLayout = null;
        target.positionTextView = null;
    }
}
