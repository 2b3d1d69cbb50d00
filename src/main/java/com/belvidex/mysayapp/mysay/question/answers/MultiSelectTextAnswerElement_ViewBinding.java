/*
 * Fills the view fields of a MultiSelectTextAnswerElement from a view tree and clears them again
 * later. The one-argument constructor searches the element's own children, so the element must
 * already be inflated; the two-argument one searches any given source view. After a single unbind
 * call, all six fields are null.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class MultiSelectTextAnswerElement_ViewBinding implements Unbinder {
  private MultiSelectTextAnswerElement target;

  @UiThread
  public MultiSelectTextAnswerElement_ViewBinding(MultiSelectTextAnswerElement target) {
    this(target, target);
  }

  @UiThread
  public MultiSelectTextAnswerElement_ViewBinding(MultiSelectTextAnswerElement target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has a different type, and
    // the quoted field name labels that error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", SizeAdjustingTextView.class);
    target.checkedImageView = Utils.findRequiredViewAsType(source, R.id.checked_image_view, "field 'checkedImageView'", ImageView.class);
    target.openEndedEditText = Utils.findRequiredViewAsType(source, R.id.open_ended_edit_text, "field 'openEndedEditText'", EditText.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectTextAnswerElement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the null check above
    // instead of repeating.
    this.target = null;

    target.mainLayout = null;
    target.titleTextView = null;
    target.checkedImageView = null;
    target.openEndedEditText = null;
    target.percentageTextView = null;
    target.progressBar = null;
  }
}
