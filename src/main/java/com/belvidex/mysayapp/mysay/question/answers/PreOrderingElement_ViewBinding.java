/*
 * Fills the four view fields of a PreOrderingElement from a view tree by id and nulls them on
 * unbind. Passing only the element searches its own children, which PreOrderingElement's
 * constructors inflate before calling ButterKnife.bind.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class PreOrderingElement_ViewBinding implements Unbinder {
  private PreOrderingElement target;

  @UiThread
  public PreOrderingElement_ViewBinding(PreOrderingElement target) {
    this(target, target);
  }

  @UiThread
  public PreOrderingElement_ViewBinding(PreOrderingElement target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", SizeAdjustingTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    // The name string only labels the error thrown when the id is missing or the view is not a
    // TextView.
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.position_text_view, "field 'positionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreOrderingElement target = this.target;
    // A second unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.titleTextView = null;
    target.progressBar = null;
    target.positionTextView = null;
  }
}
