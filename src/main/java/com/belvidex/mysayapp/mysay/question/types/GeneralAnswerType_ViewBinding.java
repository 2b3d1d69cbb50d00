/*
 * Looks up the two answer containers by id in the inflated view and assigns them to
 * GeneralAnswerType's package-visible fields, failing if either is absent; unbind clears both
 * fields and throws if called a second time.
 */
package com.belvidex.mysayapp.mysay.question.types;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class GeneralAnswerType_ViewBinding implements Unbinder {
    private GeneralAnswerType target;

    @UiThread
    public GeneralAnswerType_ViewBinding(GeneralAnswerType target) {
        // The target view is also its own source, since the containers are its inflated children.
        this(target, target);
    }

    @UiThread
    public GeneralAnswerType_ViewBinding(GeneralAnswerType target, View source) {
        this.target = target;

        target.textAnswers = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'textAnswers'", LinearLayout.class);
        target.imageAnswers = Utils.findRequiredViewAsType(source, R.id.image_answers, "field 'imageAnswers'", GridLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralAnswerType target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind throw instead of running again.
        this.target = null;

        target.textAnswers = null;
        target.imageAnswers = null;
    }
}
