/*
 * Connects a TextOrderableAnswerElement's annotated fields, including both arrow images, to the
 * views of its inflated layout, and clears them in unbind. The element's constructors reach this
 * class through ButterKnife.bind with the element as both target and source.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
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

public class TextOrderableAnswerElement_ViewBinding implements Unbinder {
  private TextOrderableAnswerElement target;

  @UiThread
  public TextOrderableAnswerElement_ViewBinding(TextOrderableAnswerElement target) {
    this(target, target);
  }

  @UiThread
  public TextOrderableAnswerElement_ViewBinding(TextOrderableAnswerElement target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws and names the
    // field, so the layout ids must match these.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", SizeAdjustingTextView.class);
    target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.percentage_text_view, "field 'percentageTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.arrowUpImageView = Utils.findRequiredViewAsType(source, R.id.arrow_up_image_view, "field 'arrowUpImageView'", ImageView.class);
    target.arrowDownImageView = Utils.findRequiredViewAsType(source, R.id.arrow_down_image_view, "field 'arrowDownImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextOrderableAnswerElement target = this.target;
    // Guards against a second unbind, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target first, then nulls each view field, so the arrow listeners and
    // setters fail after unbind.
    this.target = null;

    target.mainLayout = null;
    target.titleTextView = null;
    target.percentageTextView = null;
    target.progressBar = null;
    target.arrowUpImageView = null;
    target.arrowDownImageView = null;
  }
}
