/*
 * Connects an AnswerItem's annotated fields and text handler to the views inside it. The
 * constructor looks up each required child by id, assigns it to the matching target field and
 * attaches a TextWatcher that forwards onTextChanged to the target. unbind reverses this once,
 * clearing the fields and detaching the watcher.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AnswerItem_ViewBinding implements Unbinder {
    private AnswerItem target;

    private View answerView;
    private TextWatcher answerTextWatcher;

    @UiThread
    public AnswerItem_ViewBinding(AnswerItem target) {
        // The item itself serves as the root searched for its child views.
        this(target, target);
    }

    @UiThread
    public AnswerItem_ViewBinding(final AnswerItem target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is absent, so a layout
        // missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'onTextChanged'");
        target.answer = Utils.castView(view, R.id.answer, "field 'answer'", EditText.class);
        answerView = view;
        // Only onTextChanged is forwarded; the before and after callbacks are intentionally empty.
        answerTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onTextChanged(p1, p2, p3, p4);
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
            }
        };
        ((TextView) view).addTextChangedListener(answerTextWatcher);
        target.answerCounter = Utils.findRequiredViewAsType(source, R.id.answer_counter, "field 'answerCounter'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
        target.leftButton = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'leftButton'", ImageButton.class);
        target.leftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
        target.leftIcon2 = Utils.findRequiredViewAsType(source, R.id.left_icon2, "field 'leftIcon2'", ImageView.class);
        target.leftButtonContainer = Utils.findRequiredView(source, R.id.left_button_container, "field 'leftButtonContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException. The watcher
        // removal that follows stops edits after unbinding from reaching the item.
        AnswerItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.answer = null;
        target.answerCounter = null;
        target.rightButton = null;
        target.leftButton = null;
        target.leftIcon = null;
        target.leftIcon2 = null;
        target.leftButtonContainer = null;

        ((TextView) answerView).removeTextChangedListener(answerTextWatcher);
        answerTextWatcher = null;
        answerView = null;
    }
}
