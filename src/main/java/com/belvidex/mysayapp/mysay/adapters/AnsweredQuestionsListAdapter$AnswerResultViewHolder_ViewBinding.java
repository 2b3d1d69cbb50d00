/*
 * Butter Knife binding that assigns the four view fields of an AnsweredQuestionsListAdapter row
 * holder from the row's view, and clears them on unbind.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AnsweredQuestionsListAdapter$AnswerResultViewHolder_ViewBinding implements Unbinder {
  private AnsweredQuestionsListAdapter.AnswerResultViewHolder target;

  @UiThread
  public AnsweredQuestionsListAdapter$AnswerResultViewHolder_ViewBinding(
      AnsweredQuestionsListAdapter.AnswerResultViewHolder target, View source) {
    // The source is the inflated row view passed in, so the ids are searched only within that one
    // row.
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or its view has a different
    // type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.answerItemContainer = Utils.findRequiredViewAsType(source, R.id.answer_item_container, "field 'answerItemContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnsweredQuestionsListAdapter.AnswerResultViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.status = null;
    target.answerItemContainer = null;
  }
}
