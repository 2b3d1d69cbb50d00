/*
 * Looks up each view a comment row needs inside the inflated row view, stores it in the holder's
 * fields, and clears those fields again on unbind. Binding has to happen before populate, which
 * writes into every one of these fields. unbind may run only once, since a second call finds
 * target null and throws IllegalStateException.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TrendingFragment$CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private TrendingFragment.CommentsAdapter.CommentViewHolder target;

  @UiThread
  public TrendingFragment$CommentsAdapter$CommentViewHolder_ViewBinding(
      TrendingFragment.CommentsAdapter.CommentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type; R.id.message fills the field named comment.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.message, "field 'comment'", TextView.class);
    target.submitProgress = Utils.findRequiredViewAsType(source, R.id.submit_progress, "field 'submitProgress'", ProgressBar.class);
    target.warning = Utils.findRequiredView(source, R.id.warning, "field 'warning'");
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment.CommentsAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.username = null;
    target.comment = null;
    target.submitProgress = null;
    target.warning = null;
    target.time = null;
  }
}
