/*
 * Looks up each view field of GroupContainerActivity by resource ID in a root view and assigns it,
 * then clears those fields again on unbind. The one-argument constructor uses the window's decor
 * view as that root and delegates to the two-argument one, which performs all the lookups. unbind
 * nulls every assigned field and drops the stored target, so a binding supports one bind followed
 * by at most one unbind.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

/**
 * Implements ButterKnife's Unbinder so the activity can release all its views through a single
 * unbind call.
 */
public class GroupContainerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value afterwards is how a repeated unbind is
   * detected.
   */
  private GroupContainerActivity target;

  @UiThread
  public GroupContainerActivity_ViewBinding(GroupContainerActivity target) {
    // Searching from the decor view covers the whole window, so the activity's layout must already
    // be set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupContainerActivity_ViewBinding(GroupContainerActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent from the tree or the view is not of the
    // given class. The quoted field name only makes that error readable.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.activeQuestionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.active_questions_linear_layout, "field 'activeQuestionsLinearLayout'", LinearLayout.class);
    target.closedQuestionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.closed_questions_linear_layout, "field 'closedQuestionsLinearLayout'", LinearLayout.class);
    target.activeQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.active_questions_layout, "field 'activeQuestionsLayout'", RelativeLayout.class);
    target.closedQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.closed_questions_layout, "field 'closedQuestionsLayout'", RelativeLayout.class);
    target.activeQuestionTextView = Utils.findRequiredViewAsType(source, R.id.active_questions_text_view, "field 'activeQuestionTextView'", TextView.class);
    target.closedQuestionsTextView = Utils.findRequiredViewAsType(source, R.id.closed_questions_text_view, "field 'closedQuestionsTextView'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEditText'", EditText.class);
    target.closedQuestionsListView = Utils.findRequiredViewAsType(source, R.id.closed_questions_list_view, "field 'closedQuestionsListView'", ListView.class);
    target.activeQuestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recycler_view, "field 'activeQuestionsRecyclerView'", RecyclerView.class);
    target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.expanded_image_view, "field 'expandedImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.activeEmptyTextView = Utils.findRequiredViewAsType(source, R.id.active_empty_text_view, "field 'activeEmptyTextView'", TextView.class);
    target.closedEmptyTextView = Utils.findRequiredViewAsType(source, R.id.closed_empty_text_view, "field 'closedEmptyTextView'", TextView.class);
    target.createQuestionFAButton = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'createQuestionFAButton'", FloatingActionButton.class);
    target.groupInfoNotMemberRelativeLayout = Utils.findRequiredViewAsType(source, R.id.group_info_not_member_relative_layout, "field 'groupInfoNotMemberRelativeLayout'", RelativeLayout.class);
    // These fields receive views whose IDs end in not_admin, although the field names end in
    // NotMember, so a rename on either side must be matched here by hand.
    target.groupImageViewNotMember = Utils.findRequiredViewAsType(source, R.id.group_image_view_not_admin, "field 'groupImageViewNotMember'", ImageView.class);
    target.groupNameNotMemberTextView = Utils.findRequiredViewAsType(source, R.id.group_name_text_view_not_admin, "field 'groupNameNotMemberTextView'", TextView.class);
    target.groupDescriptionNotMemberTextView = Utils.findRequiredViewAsType(source, R.id.group_description_text_view_not_admin, "field 'groupDescriptionNotMemberTextView'", TextView.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.code_edit_text, "field 'codeEditText'", EditText.class);
    target.joinRelativeLayout = Utils.findRequiredViewAsType(source, R.id.join_relative_layout, "field 'joinRelativeLayout'", RelativeLayout.class);
    // Only this field is fetched as a plain View, so no type check applies to it.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.questions_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.titleTabsLinearLayout = Utils.findRequiredViewAsType(source, R.id.title_tabs_linear_layout, "field 'titleTabsLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the stored one before clearing the fields makes
    // a second unbind throw instead of clearing again.
    GroupContainerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be released while the activity object may still
    // be alive. The fields must only be used between binding and this call.
    target.header = null;
    target.activeQuestionsLinearLayout = null;
    target.closedQuestionsLinearLayout = null;
    target.activeQuestionsLayout = null;
    target.closedQuestionsLayout = null;
    target.activeQuestionTextView = null;
    target.closedQuestionsTextView = null;
    target.searchEditText = null;
    target.closedQuestionsListView = null;
    target.activeQuestionsRecyclerView = null;
    target.expandedImageView = null;
    target.progressBar = null;
    target.activeEmptyTextView = null;
    target.closedEmptyTextView = null;
    target.createQuestionFAButton = null;
    target.groupInfoNotMemberRelativeLayout = null;
    target.groupImageViewNotMember = null;
    target.groupNameNotMemberTextView = null;
    target.groupDescriptionNotMemberTextView = null;
    target.codeEditText = null;
    target.joinRelativeLayout = null;
    target.separator = null;
    target.swipeRefreshLayout = null;
    target.titleTabsLinearLayout = null;
  }
}
