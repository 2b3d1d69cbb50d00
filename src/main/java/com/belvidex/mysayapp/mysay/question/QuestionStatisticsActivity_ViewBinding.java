/*
 * Binds the statistics screen's views into the fields of QuestionStatisticsActivity and later
 * clears them. A constructor is called first and looks up each required id under a root view,
 * storing the result in the matching activity field. unbind() then sets the same fields back to
 * null. Each binding object can be unbound only once.
 */
package com.belvidex.mysayapp.mysay.question;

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

public class QuestionStatisticsActivity_ViewBinding implements Unbinder {
  private QuestionStatisticsActivity target;

  @UiThread
  public QuestionStatisticsActivity_ViewBinding(QuestionStatisticsActivity target) {
    // The decor view is the root of the window, so ids anywhere in the activity's content are
    // found; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionStatisticsActivity_ViewBinding(QuestionStatisticsActivity target, View source) {
    // The target is kept so that unbind() can clear the same fields it fills here.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.tabs_layout, "field 'tabsLayout'", LinearLayout.class);
    target.overallLayout = Utils.findRequiredViewAsType(source, R.id.overall_layout, "field 'overallLayout'", LinearLayout.class);
    target.overallLabel = Utils.findRequiredViewAsType(source, R.id.overall_label, "field 'overallLabel'", TextView.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", LinearLayout.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'genderSpinner'", Spinner.class);
    target.ageLayout = Utils.findRequiredViewAsType(source, R.id.age_layout, "field 'ageLayout'", LinearLayout.class);
    target.ageSpinner = Utils.findRequiredViewAsType(source, R.id.age_spinner, "field 'ageSpinner'", Spinner.class);
    target.levelOneLayout = Utils.findRequiredViewAsType(source, R.id.level_1_layout, "field 'levelOneLayout'", LinearLayout.class);
    target.levelOneSpinner = Utils.findRequiredViewAsType(source, R.id.level_1_spinner, "field 'levelOneSpinner'", Spinner.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'", LinearLayout.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.region_spinner, "field 'regionSpinner'", Spinner.class);
    target.levelTwoLayout = Utils.findRequiredViewAsType(source, R.id.level_2_layout, "field 'levelTwoLayout'", LinearLayout.class);
    target.levelTwoSpinner = Utils.findRequiredViewAsType(source, R.id.level_2_spinner, "field 'levelTwoSpinner'", Spinner.class);
    target.askRelatedQuestion = Utils.findRequiredViewAsType(source, R.id.ask_related_question, "field 'askRelatedQuestion'", RelativeLayout.class);
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.expanded_image_view, "field 'expandedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionStatisticsActivity target = this.target;
    // Setting this.target to null next makes a second unbind() call fail here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the old view hierarchy once the
    // bindings are released.
    target.header = null;
    target.tabsLayout = null;
    target.overallLayout = null;
    target.overallLabel = null;
    target.genderLayout = null;
    target.genderSpinner = null;
    target.ageLayout = null;
    target.ageSpinner = null;
    target.levelOneLayout = null;
    target.levelOneSpinner = null;
    target.regionLayout = null;
    target.regionSpinner = null;
    target.levelTwoLayout = null;
    target.levelTwoSpinner = null;
    target.askRelatedQuestion = null;
    target.questionLayout = null;
    target.progressBar = null;
    target.expandedImageView = null;
  }
}
