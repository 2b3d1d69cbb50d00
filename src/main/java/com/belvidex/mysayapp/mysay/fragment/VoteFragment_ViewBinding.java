/*
 * Fills a VoteFragment's view fields from its inflated layout and clears them again on unbind. The
 * constructor looks up each id under the given root, casts the view to the field's type, and
 * throws if a view is missing or has another type. unbind sets the same fields to null and refuses
 * a second call. No listeners are attached here, so the field references are the only link between
 * the binding and the views.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.R;

public class VoteFragment_ViewBinding implements Unbinder {
  /**
   * This is held only until unbind. A null value marks the binding as already cleared.
   */
  private VoteFragment target;

  /**
   * Call on the UI thread after inflation. The source must contain every id below, because a
   * missing one throws partway through and leaves the earlier fields already set.
   */
  @UiThread
  public VoteFragment_ViewBinding(VoteFragment target, View source) {
    this.target = target;

    target.questionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recycler_view, "field 'questionsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // No type check is made for these two, so each field gets whatever View carries the id.
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'emptyState'");
    target.errorState = Utils.findRequiredView(source, R.id.error_state, "field 'errorState'");
    target.loadingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loading_relative_layout, "field 'loadingRelativeLayout'", RelativeLayout.class);
    target.topicNameBarTextView = Utils.findRequiredViewAsType(source, R.id.topic_name_bar, "field 'topicNameBarTextView'", TextView.class);
    target.loadingTopicsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loading_topics_relative_layout, "field 'loadingTopicsRelativeLayout'", RelativeLayout.class);
    target.mTopicsScrollView = Utils.findRequiredViewAsType(source, R.id.topics_scroll_view, "field 'mTopicsScrollView'", HorizontalScrollView.class);
    target.topicsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.topics_relative_layout, "field 'topicsRelativeLayout'", RelativeLayout.class);
    target.mTopicsLinearLayout = Utils.findRequiredViewAsType(source, R.id.topics_linear_layout, "field 'mTopicsLinearLayout'", LinearLayout.class);
    // AppBarLayout and TabLayout come from the Material Components library, so the layout must use
    // those classes at these ids.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'webViewLayout'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.questionsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.questions_relative_layout, "field 'questionsRelativeLayout'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.flowButtonsLayout = Utils.findRequiredViewAsType(source, R.id.flow_buttons_layout, "field 'flowButtonsLayout'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", RelativeLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", RelativeLayout.class);
    // The field's type is AppCompatSpinner, so a plain Spinner at countries_drop_down would fail
    // the cast check.
    target.countriesSpinner = Utils.findRequiredViewAsType(source, R.id.countries_drop_down, "field 'countriesSpinner'", AppCompatSpinner.class);
    target.screensLayout = Utils.findRequiredViewAsType(source, R.id.screens_layout, "field 'screensLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The tab layout is bound from the tabDots id, which does not match the field name. Renaming
    // either one means updating this line.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", TabLayout.class);
    target.buttonsAndScreensLayout = Utils.findRequiredViewAsType(source, R.id.buttons_and_screens_layout, "field 'buttonsAndScreensLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteFragment target = this.target;
    // A second unbind throws. The target is copied into a local first, so the fields can still be
    // cleared after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null here. A view added to one list must also
    // be added to the other, or the fragment keeps a stale reference.
    target.questionsRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyState = null;
    target.errorState = null;
    target.loadingRelativeLayout = null;
    target.topicNameBarTextView = null;
    target.loadingTopicsRelativeLayout = null;
    target.mTopicsScrollView = null;
    target.topicsRelativeLayout = null;
    target.mTopicsLinearLayout = null;
    target.appBarLayout = null;
    target.webViewLayout = null;
    target.webView = null;
    target.questionsRelativeLayout = null;
    target.progress = null;
    target.flowButtonsLayout = null;
    target.backButton = null;
    target.nextButton = null;
    target.countriesSpinner = null;
    target.screensLayout = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.buttonsAndScreensLayout = null;
  }
}
