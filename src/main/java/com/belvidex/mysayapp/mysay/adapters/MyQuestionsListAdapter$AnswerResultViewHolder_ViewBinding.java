/*
 * Connects an AnswerResultViewHolder to its row view with ButterKnife: the constructor looks up
 * image, title, status and answerItemContainer by id in source and stores them in the holder's
 * fields, and unbind sets those fields back to null.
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

public class MyQuestionsListAdapter$AnswerResultViewHolder_ViewBinding implements Unbinder {
  private MyQuestionsListAdapter.AnswerResultViewHolder target;

  @UiThread
  public MyQuestionsListAdapter$AnswerResultViewHolder_ViewBinding(MyQuestionsListAdapter.AnswerResultViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout without one of these ids fails here.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.answerItemContainer = Utils.findRequiredViewAsType(source, R.id.answer_item_container, "field 'answerItemContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionsListAdapter.AnswerResultViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.status = null;
    target.answerItemContainer = null;
  }
}
