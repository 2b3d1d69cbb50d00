/*
 * Connects a SettingsActivity to its view tree. It finds every view that the activity's @BindView
 * fields and @OnClick methods name under a root view. It assigns those views to the activity's
 * fields. It attaches click listeners that forward to the matching handler methods. Each clickable
 * view is kept in a field so unbind can detach its listener later. unbind also nulls the
 * activity's fields, and a second call to unbind throws.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SettingsActivity target;

  private View answeredQuestionsLayoutView;

  private View myQuestionsLayoutView;

  private View changeCountryLayoutView;

  private View editPrefLayoutView;

  private View rateUsLayoutView;

  private View termsLayoutView;

  private View contentLanguageLayoutView;

  private View importRecoverLayoutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the root, so all ids are searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws if the id is absent or the view is not a MySayHeader. The
    // description string names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    view = Utils.findRequiredView(source, R.id.answered_questions_layout, "field 'answeredQuestionsLayout' and method 'onAnsweredQuestionsClick'");
    // A view that is both a field and a click target is looked up once and then cast, so both uses
    // share one instance.
    target.answeredQuestionsLayout = Utils.castView(view, R.id.answered_questions_layout, "field 'answeredQuestionsLayout'", RelativeLayout.class);
    answeredQuestionsLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the main
    // thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAnsweredQuestionsClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_questions_layout, "field 'myQuestionsQuestionsLayout' and method 'onMyQuestionClick'");
    target.myQuestionsQuestionsLayout = Utils.castView(view, R.id.my_questions_layout, "field 'myQuestionsQuestionsLayout'", RelativeLayout.class);
    myQuestionsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMyQuestionClick(clickedView);
      }
    });
    target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.version_name_text_view, "field 'versionNameTextView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", CircleImageView.class);
    target.editProfileTextView = Utils.findRequiredViewAsType(source, R.id.edit_profile_text_view, "field 'editProfileTextView'", TextView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_text_view, "field 'usernameTextView'", TextView.class);
    // Bound as a plain View, so no cast is needed.
    target.lineSeparatorView = Utils.findRequiredView(source, R.id.line_separator_view, "field 'lineSeparatorView'");
    target.loadImageProgressBar = Utils.findRequiredViewAsType(source, R.id.load_image_progress_bar, "field 'loadImageProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.change_country_layout, "field 'changeCountryLayout' and method 'onChangeCountryClicked'");
    target.changeCountryLayout = Utils.castView(view, R.id.change_country_layout, "field 'changeCountryLayout'", RelativeLayout.class);
    changeCountryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangeCountryClicked(clickedView);
      }
    });
    target.lineSeparatorViewNew = Utils.findRequiredView(source, R.id.line_separator_view_new, "field 'lineSeparatorViewNew'");
    // Bound only for its click handler; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.edit_pref_layout, "method 'onPreferencesClick'");
    editPrefLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPreferencesClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_layout, "method 'onRateUsClicked'");
    rateUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRateUsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_layout, "method 'onTermsClicked'");
    termsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTermsClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_language_layout, "method 'onContentLanguageClicked'");
    contentLanguageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContentLanguageClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_recover_layout, "method 'onSettingClicked'");
    importRecoverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.header = null;
    target.answeredQuestionsLayout = null;
    target.myQuestionsQuestionsLayout = null;
    target.versionNameTextView = null;
    target.profileImageView = null;
    target.editProfileTextView = null;
    target.usernameTextView = null;
    target.lineSeparatorView = null;
    target.loadImageProgressBar = null;
    target.changeCountryLayout = null;
    target.lineSeparatorViewNew = null;

    // Detaching the listeners keeps the views from holding references to the activity after
    // unbinding.
    answeredQuestionsLayoutView.setOnClickListener(null);
    answeredQuestionsLayoutView = null;
    myQuestionsLayoutView.setOnClickListener(null);
    myQuestionsLayoutView = null;
    changeCountryLayoutView.setOnClickListener(null);
    changeCountryLayoutView = null;
    editPrefLayoutView.setOnClickListener(null);
    editPrefLayoutView = null;
    rateUsLayoutView.setOnClickListener(null);
    rateUsLayoutView = null;
    termsLayoutView.setOnClickListener(null);
    termsLayoutView = null;
    contentLanguageLayoutView.setOnClickListener(null);
    contentLanguageLayoutView = null;
    importRecoverLayoutView.setOnClickListener(null);
    importRecoverLayoutView = null;
  }
}
