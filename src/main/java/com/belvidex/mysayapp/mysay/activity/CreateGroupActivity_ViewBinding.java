/*
 * Binds CreateGroupActivity's three @BindView fields: the constructor looks each view up by id
 * under a root view and assigns it to the activity, and unbind clears those fields again.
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

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // With no explicit root, views are searched under the window's decor view, so setContentView
    // must already have run, as it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.unSwipeAbleViewPager = Utils.findRequiredViewAsType(source, R.id.create_group_bottom_section_view_pager, "field 'unSwipeAbleViewPager'", UnSwipeAbleViewPager.class);
    target.customProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_, "field 'customProgressBar'", CustomProgressBar.class);
  }

  /**
   * The first call nulls target, so a second call throws IllegalStateException instead of clearing
   * the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.unSwipeAbleViewPager = null;
    target.customProgressBar = null;
  }
}
