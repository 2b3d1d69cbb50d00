/*
 * Connects `MultiSelectAnswerType`'s two container fields to the views with ids `answers_layout`
 * and `image_answers` in `source`, and fails if either view is missing or has the wrong type.
 * `unbind` sets both fields back to null and drops its reference to the target.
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

public class MultiSelectAnswerType_ViewBinding implements Unbinder {
    private MultiSelectAnswerType target;

    @UiThread
    public MultiSelectAnswerType_ViewBinding(MultiSelectAnswerType target) {
        this(target, target);
    }

    @UiThread
    public MultiSelectAnswerType_ViewBinding(MultiSelectAnswerType target, View source) {
        this.target = target;

        target.textAnswer = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'textAnswer'", LinearLayout.class);
        target.imageAnswers = Utils.findRequiredViewAsType(source, R.id.image_answers, "field 'imageAnswers'", GridLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiSelectAnswerType target = this.target;
        // A second `unbind` call throws an exception, because the first call already cleared
        // `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textAnswer = null;
        target.imageAnswers = null;
    }
}
