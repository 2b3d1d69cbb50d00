/*
 * Assigns the AskQuestionFragment's progress bar and pager fields from views found by id inside
 * the given source view, and nulls them on unbind. Only a two-argument constructor exists, so the
 * caller supplies the root; onCreateView passes its inflated layout. A second unbind throws,
 * because the target reference is cleared first.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.CustomProgressBar;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;

public class AskQuestionFragment_ViewBinding implements Unbinder {
  private AskQuestionFragment target;

  @UiThread
  public AskQuestionFragment_ViewBinding(AskQuestionFragment target, View source) {
    this.target = target;

    target.customProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_, "field 'customProgressBar'", CustomProgressBar.class);
    target.unSwipeAbleViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'unSwipeAbleViewPager'", UnSwipeAbleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customProgressBar = null;
    target.unSwipeAbleViewPager = null;
  }
}
