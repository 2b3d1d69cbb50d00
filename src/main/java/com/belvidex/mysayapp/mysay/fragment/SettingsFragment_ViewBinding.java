/*
 * Wires a SettingsFragment to its inflated layout. The constructor looks up each view by id and
 * stores fifteen of them in the fragment's fields. It also attaches a click listener to nine
 * views, and each listener forwards the click to a matching fragment method. Views that only carry
 * a listener are kept in this object's own fields rather than the fragment's, so unbind can still
 * reach them. unbind is the teardown step and may run once: it clears the fragment's view fields
 * and detaches all nine listeners. Both members are marked for the UI thread.
 */
package com.belvidex.mysayapp.mysay.fragment;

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

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SettingsFragment target;

  /**
   * Kept so unbind can remove the listener later. The same view also goes into the fragment's
   * answeredQuestionsLayout field.
   */
  private View answeredQuestionsLayoutView;

  private View myQuestionsLayoutView;

  private View changeCountryLayoutView;

  private View helpLayoutView;

  /**
   * From here down the views have no fragment field, so this field is the only reference the
   * binding has for removing their listener in unbind.
   */
  private View editPrefLayoutView;

  private View rateUsLayoutView;

  private View termsLayoutView;

  private View contentLanguageLayoutView;

  private View importRecoverLayoutView;

  /**
   * Every lookup uses ButterKnife's required variants. These throw IllegalStateException, with the
   * quoted field or method text, when the id is absent from source. The cast variants also throw
   * when the view has a different type, so the layout must contain every one of these ids.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is found once, cast
    // into the fragment field, saved in the binding field, then given its listener.
    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    view = Utils.findRequiredView(source, R.id.answered_questions_layout, "field 'answeredQuestionsLayout' and method 'onAnsweredQuestionsClick'");
    target.answeredQuestionsLayout = Utils.castView(view, R.id.answered_questions_layout, "field 'answeredQuestionsLayout'", RelativeLayout.class);
    answeredQuestionsLayoutView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable it
    // posts to the main thread has run, so a double tap doesn't call the handler twice. The
    // listener captures the final target parameter, not this.target, so it keeps the fragment
    // reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnsweredQuestionsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_questions_layout, "field 'myQuestionsQuestionsLayout' and method 'onMyQuestionClick'");
    target.myQuestionsQuestionsLayout = Utils.castView(view, R.id.my_questions_layout, "field 'myQuestionsQuestionsLayout'", RelativeLayout.class);
    myQuestionsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyQuestionClick(v);
      }
    });
    target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.version_name_text_view, "field 'versionNameTextView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", CircleImageView.class);
    target.editProfileTextView = Utils.findRequiredViewAsType(source, R.id.edit_profile_text_view, "field 'editProfileTextView'", TextView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_text_view, "field 'usernameTextView'", TextView.class);
    target.lineSeparatorView = Utils.findRequiredView(source, R.id.line_separator_view, "field 'lineSeparatorView'");
    target.loadImageProgressBar = Utils.findRequiredViewAsType(source, R.id.load_image_progress_bar, "field 'loadImageProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.change_country_layout, "field 'changeCountryLayout' and method 'onChangeCountryClicked'");
    target.changeCountryLayout = Utils.castView(view, R.id.change_country_layout, "field 'changeCountryLayout'", RelativeLayout.class);
    changeCountryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeCountryClicked(v);
      }
    });
    target.invitePrefLayout = Utils.findRequiredViewAsType(source, R.id.invite_pref_layout, "field 'invitePrefLayout'", RelativeLayout.class);
    target.lineSeparatorViewNew = Utils.findRequiredView(source, R.id.line_separator_view_new, "field 'lineSeparatorViewNew'");
    view = Utils.findRequiredView(source, R.id.help_layout, "field 'helpLayout' and method 'onHelpClicked'");
    target.helpLayout = Utils.castView(view, R.id.help_layout, "field 'helpLayout'", RelativeLayout.class);
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClicked(v);
      }
    });
    target.getFreePointsBadge = Utils.findRequiredViewAsType(source, R.id.get_free_points_badge, "field 'getFreePointsBadge'", TextView.class);
    target.changeCountryBadge = Utils.findRequiredViewAsType(source, R.id.change_country_badge, "field 'changeCountryBadge'", TextView.class);
    // This view and the four after it are looked up only for their click handler. The fragment
    // holds no field for them, so the quoted text names just the method.
    view = Utils.findRequiredView(source, R.id.edit_pref_layout, "method 'onPreferencesClick'");
    editPrefLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreferencesClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_us_layout, "method 'onRateUsClicked'");
    rateUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateUsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_layout, "method 'onTermsClicked'");
    termsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_language_layout, "method 'onContentLanguageClicked'");
    contentLanguageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContentLanguageClicked(v);
      }
    });
    // Clicks on import_recover_layout are forwarded to onSettingClicked.
    view = Utils.findRequiredView(source, R.id.import_recover_layout, "method 'onSettingClicked'");
    importRecoverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before any clearing, so a repeated unbind
    // reaches the throw instead of clearing twice.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment holding the old view tree. Fragment code that reads
    // them afterwards gets null.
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
    target.invitePrefLayout = null;
    target.lineSeparatorViewNew = null;
    target.helpLayout = null;
    target.getFreePointsBadge = null;
    target.changeCountryBadge = null;

    // Detaching each listener removes the path from the views back to the fragment through the
    // captured target. The binding's own view fields are then nulled as well.
    answeredQuestionsLayoutView.setOnClickListener(null);
    answeredQuestionsLayoutView = null;
    myQuestionsLayoutView.setOnClickListener(null);
    myQuestionsLayoutView = null;
    changeCountryLayoutView.setOnClickListener(null);
    changeCountryLayoutView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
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
