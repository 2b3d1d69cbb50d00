/*
 * Binder in ButterKnife style. It looks up the four child views of a TextAnswerElement by ID,
 * stores them in the element's package-private fields, and clears them again on unbind.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TextAnswerElement_ViewBinding implements Unbinder {
  private TextAnswerElement target;

  @UiThread
  public TextAnswerElement_ViewBinding(TextAnswerElement target) {
    // Passing the element as its own source makes the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public TextAnswerElement_ViewBinding(TextAnswerElement target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or the view has
    // another type.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", SizeAdjustingTextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAnswerElement target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.titleTextView = null;
    target.percentageTextView = null;
    target.progressBar = null;
  }
}
