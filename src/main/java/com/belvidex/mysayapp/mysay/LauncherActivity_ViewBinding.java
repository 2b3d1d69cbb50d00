/*
 * Wires the views of a LauncherActivity layout into that activity's fields, and later clears them.
 * A binder is built with the activity and either the window's decor view or a given root. The
 * constructor looks up each required view by id and casts it to its field's type. unbind() is the
 * matching teardown: it may run once, and afterwards the binder holds no reference to the
 * activity.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeaderMain;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.ui.TopCountDownTimerBanner;
import com.belvidex.mysayapp.mysay.ui.TopRemainingVotesBanner;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;

public class LauncherActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); null marks a binder that has already been
   * cleared.
   */
  private LauncherActivity target;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    // With no root given, the search covers the whole window, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;

    // A lookup throws an IllegalStateException naming the field when the id is absent from the
    // tree or the view has another type, so a layout missing any of these eleven views stops
    // binding at that line.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeaderMain.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", UnSwipeAbleViewPager.class);
    target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.expanded_image, "field 'expandedImageView'", ImageView.class);
    target.screenshotShareRelativeLayout = Utils.findRequiredViewAsType(source, R.id.screenshot_share_relative_layout, "field 'screenshotShareRelativeLayout'", RelativeLayout.class);
    target.internetStatusRelativeLayout = Utils.findRequiredViewAsType(source, R.id.internet_status_relative_layout, "field 'internetStatusRelativeLayout'", RelativeLayout.class);
    target.internetStatusText = Utils.findRequiredViewAsType(source, R.id.internet_status_text, "field 'internetStatusText'", SizeAdjustingTextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar_view, "field 'bottomBar'", BottomBar.class);
    target.microAppButton = Utils.findRequiredViewAsType(source, R.id.mirco_app_button, "field 'microAppButton'", FrameLayout.class);
    target.microAppImage = Utils.findRequiredViewAsType(source, R.id.microapp_img, "field 'microAppImage'", ImageView.class);
    target.topCountDownTimerBanner = Utils.findRequiredViewAsType(source, R.id.banner_count_down, "field 'topCountDownTimerBanner'", TopCountDownTimerBanner.class);
    target.topRemainingVotesBanner = Utils.findRequiredViewAsType(source, R.id.banner_remaining_votes, "field 'topRemainingVotesBanner'", TopRemainingVotesBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherActivity target = this.target;
    // The target is read and nulled before the fields are touched, so a second call throws here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.viewPager = null;
    target.expandedImageView = null;
    target.screenshotShareRelativeLayout = null;
    target.internetStatusRelativeLayout = null;
    target.internetStatusText = null;
    target.bottomBar = null;
    target.microAppButton = null;
    target.microAppImage = null;
    target.topCountDownTimerBanner = null;
    target.topRemainingVotesBanner = null;
  }
}
