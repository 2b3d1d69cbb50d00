/*
 * Binds twenty views of GroupQuestionStatisticsActivity through ButterKnife, and unbind clears
 * them again. The constructor looks up each view by id under a root view and assigns it to the
 * matching activity field. The views include the header, the tabs and overall sections, and
 * spinner/layout pairs for gender, age, region and two levels. They also include the
 * ask-related-question and question areas, the publish row, the progress bar and an expanded image
 * view. Each field stays set until unbind runs.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class GroupQuestionStatisticsActivity_ViewBinding implements Unbinder {
  private GroupQuestionStatisticsActivity target;

  @UiThread
  public GroupQuestionStatisticsActivity_ViewBinding(
      GroupQuestionStatisticsActivity target) {
    // Defaults the root to the window's decor view, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupQuestionStatisticsActivity_ViewBinding(GroupQuestionStatisticsActivity target,
      View source) {
    // Keeps the activity so unbind can reach its fields later.
    this.target = target;

    // The description string names the field in the error thrown when the id is absent or the view
    // has another type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.tabs_layout, "field 'tabsLayout'", LinearLayout.class);
    target.overallLayout = Utils.findRequiredViewAsType(source, R.id.overall_layout, "field 'overallLayout'", LinearLayout.class);
    target.overallLabel = Utils.findRequiredViewAsType(source, R.id.overall_label, "field 'overallLabel'", TextView.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", LinearLayout.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'genderSpinner'", Spinner.class);
    target.ageLayout = Utils.findRequiredViewAsType(source, R.id.age_layout, "field 'ageLayout'", LinearLayout.class);
    target.ageSpinner = Utils.findRequiredViewAsType(source, R.id.age_spinner, "field 'ageSpinner'", Spinner.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.region_spinner, "field 'regionSpinner'", Spinner.class);
    // The level_1 and level_2 ids map to the levelOne and levelTwo fields.
    target.levelOneLayout = Utils.findRequiredViewAsType(source, R.id.level_1_layout, "field 'levelOneLayout'", LinearLayout.class);
    target.levelOneSpinner = Utils.findRequiredViewAsType(source, R.id.level_1_spinner, "field 'levelOneSpinner'", Spinner.class);
    target.levelTwoLayout = Utils.findRequiredViewAsType(source, R.id.level_2_layout, "field 'levelTwoLayout'", LinearLayout.class);
    target.levelTwoSpinner = Utils.findRequiredViewAsType(source, R.id.level_2_spinner, "field 'levelTwoSpinner'", Spinner.class);
    target.askRelatedQuestion = Utils.findRequiredViewAsType(source, R.id.ask_related_question, "field 'askRelatedQuestion'", RelativeLayout.class);
    target.askQuestionTextView = Utils.findRequiredViewAsType(source, R.id.ask_question_text_view, "field 'askQuestionTextView'", TextView.class);
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    target.publishRelativeLayout = Utils.findRequiredViewAsType(source, R.id.publish_relative_layout, "field 'publishRelativeLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.expanded_image_view, "field 'expandedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupQuestionStatisticsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field on the activity is null, so code touching these views must run
    // only while bound.
    target.header = null;
    target.tabsLayout = null;
    target.overallLayout = null;
    target.overallLabel = null;
    target.genderLayout = null;
    target.genderSpinner = null;
    target.ageLayout = null;
    target.ageSpinner = null;
    target.regionLayout = null;
    target.regionSpinner = null;
    target.levelOneLayout = null;
    target.levelOneSpinner = null;
    target.levelTwoLayout = null;
    target.levelTwoSpinner = null;
    target.askRelatedQuestion = null;
    target.askQuestionTextView = null;
    target.questionLayout = null;
    target.publishRelativeLayout = null;
    target.progressBar = null;
    target.expandedImageView = null;
  }
}
