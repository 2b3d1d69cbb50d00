/*
 * Assigns the three views an AveragePinLayout needs, found by id under a source view, to its
 * package-private fields, and sets them back to null in unbind.
 */
package com.belvidex.mysayapp.mysay.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class AveragePinLayout_ViewBinding implements Unbinder {

    private AveragePinLayout target;

    @UiThread
    public AveragePinLayout_ViewBinding(AveragePinLayout target) {
        // The target itself serves as the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public AveragePinLayout_ViewBinding(AveragePinLayout target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing. The
        // typed lookups also throw it if the view has another class.
        target.whiteSpace = Utils.findRequiredView(source, R.id.white_space, "field 'whiteSpace'");
        target.percrentage = Utils.findRequiredViewAsType(source, R.id.percrentage, "field 'percrentage'", SizeAdjustingTextView.class);
        target.averageTextView = Utils.findRequiredViewAsType(source, R.id.average_text_view, "field 'averageTextView'", SizeAdjustingTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AveragePinLayout target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.whiteSpace = null;
        target.percrentage = null;
        target.averageTextView = null;
    }
}
