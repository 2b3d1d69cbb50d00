/*
 * Binds three views from the activity's layout onto fields of CreateGroupQuestionActivity and sets
 * them back to null in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor searches any given root. The binding holds the activity until unbind,
 * and unbind may run only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.CreateGroupQuestionProgressBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;

public class CreateGroupQuestionActivity_ViewBinding implements Unbinder {
  private CreateGroupQuestionActivity target;

  @UiThread
  public CreateGroupQuestionActivity_ViewBinding(CreateGroupQuestionActivity target) {
    // The decor view is the window's top-level view, so the search covers the whole content set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupQuestionActivity_ViewBinding(CreateGroupQuestionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the root or the view is of another
    // type, so binding fails fast instead of leaving a null field.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.createGroupQuestionProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_, "field 'createGroupQuestionProgressBar'", CreateGroupQuestionProgressBar.class);
    target.unSwipeAbleViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'unSwipeAbleViewPager'", UnSwipeAbleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupQuestionActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.createGroupQuestionProgressBar = null;
    target.unSwipeAbleViewPager = null;
  }
}
