/*
 * Connects the confidential answer element's text view field to the view with the matching id, and
 * releases it again. Construction looks the view up and casts it, which fills the field. Unbind
 * clears the stored target and then the field, so the element stops holding the view.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class ConfidentialOrderableAnswerelement_ViewBinding implements Unbinder {
    private ConfidentialOrderableAnswerelement target;

    @UiThread
    public ConfidentialOrderableAnswerelement_ViewBinding(ConfidentialOrderableAnswerelement target) {
        // The element itself is the root that is searched, because its layout is inflated directly
        // into it.
        this(target, target);
    }

    @UiThread
    public ConfidentialOrderableAnswerelement_ViewBinding(ConfidentialOrderableAnswerelement target, View source) {
        this.target = target;

        target.confidentialTextView = Utils.findRequiredViewAsType(source, R.id.confidential_text_view, "field 'confidentialTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfidentialOrderableAnswerelement target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confidentialTextView = null;
    }
}
