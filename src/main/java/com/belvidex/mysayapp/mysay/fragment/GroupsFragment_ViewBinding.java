/*
 * Connects GroupsFragment's nine view fields to the views of its layout and clears them again in
 * unbind. The fields cover a horizontal trending strip with its own progress bar, a groups list
 * with a progress bar and an empty-state text, a create button, and a swipe-to-refresh container.
 * The constructor assigns every field, and unbind nulls every field, so the fragment must not
 * touch these views once unbind has run.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.belvidex.mysayapp.mysay.R;

public class GroupsFragment_ViewBinding implements Unbinder {
  private GroupsFragment target;

  @UiThread
  public GroupsFragment_ViewBinding(GroupsFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another class, so a layout
    // change that drops or retypes one of these views fails when the view is bound.
    target.trendingScrollView = Utils.findRequiredViewAsType(source, R.id.trending_scroll_view, "field 'trendingScrollView'", HorizontalScrollView.class);
    target.trendingLinearLayout = Utils.findRequiredViewAsType(source, R.id.trending_linear_layout, "field 'trendingLinearLayout'", LinearLayout.class);
    target.trendingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.trending_relative_layout, "field 'trendingRelativeLayout'", RelativeLayout.class);
    target.groupsListView = Utils.findRequiredViewAsType(source, R.id.groups_list_view, "field 'groupsListView'", ListView.class);
    // The create button must be the com.github.clans.fab FloatingActionButton, since the type
    // check uses that class.
    target.createGroupFAB = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'createGroupFAB'", FloatingActionButton.class);
    target.myGroupsProgressBar = Utils.findRequiredViewAsType(source, R.id.my_groups_progress_bar, "field 'myGroupsProgressBar'", ProgressBar.class);
    target.trendingProgressBar = Utils.findRequiredViewAsType(source, R.id.trending_progress_bar, "field 'trendingProgressBar'", ProgressBar.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupsFragment target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are cleared, matching the nine assignments in the constructor.
    target.trendingScrollView = null;
    target.trendingLinearLayout = null;
    target.trendingRelativeLayout = null;
    target.groupsListView = null;
    target.createGroupFAB = null;
    target.myGroupsProgressBar = null;
    target.trendingProgressBar = null;
    target.emptyTextView = null;
    target.swipeRefreshLayout = null;
  }
}
