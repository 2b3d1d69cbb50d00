/*
 * ButterKnife binder that fills PointsView's text view field and clears it again on unbind.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class PointsView_ViewBinding implements Unbinder {
    private PointsView target;

    @UiThread
    public PointsView_ViewBinding(PointsView target) {
        this(target, target);
    }

    @UiThread
    public PointsView_ViewBinding(PointsView target, View source) {
        this.target = target;

        // Throws if the layout lacks total_points_text_view or that view is not a TextView. The
        // string names the field in that error.
        target.totalPointsTextView = Utils.findRequiredViewAsType(source, R.id.total_points_text_view, "field 'totalPointsTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PointsView target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalPointsTextView = null;
    }
}
