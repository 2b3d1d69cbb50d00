/*
 * Butter Knife binding that fills the five view fields of a CommentsAdapter row holder from the
 * row's view and clears them on unbind.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentViewHolder target;

  @UiThread
  public CommentsAdapter$CommentViewHolder_ViewBinding(CommentsAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The field named comment is bound to the view with id R.id.text, so renaming either side has
    // to keep this pairing.
    target.comment = Utils.findRequiredViewAsType(source, R.id.text, "field 'comment'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.submitProgress = Utils.findRequiredViewAsType(source, R.id.submit_progress, "field 'submitProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.CommentViewHolder target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.comment = null;
    target.username = null;
    target.time = null;
    target.submitProgress = null;
  }
}
