/*
 * Assigns the AskQuestionActivity's progress bar, pager and header fields from views found by id
 * under a source root, and clears them on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must be set first. unbind throws if called a second
 * time, because it nulls its target reference before the fields.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.CustomProgressBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target, View source) {
    this.target = target;

    target.customProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_, "field 'customProgressBar'", CustomProgressBar.class);
    target.unSwipeAbleViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'unSwipeAbleViewPager'", UnSwipeAbleViewPager.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customProgressBar = null;
    target.unSwipeAbleViewPager = null;
    target.header = null;
  }
}
