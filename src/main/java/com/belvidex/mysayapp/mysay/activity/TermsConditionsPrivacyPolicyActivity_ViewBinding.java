/*
 * Connects TermsConditionsPrivacyPolicyActivity's annotated fields to its layout views and routes
 * taps on the two tab containers to onTermsClick and onPrivacyClick. The two tab views are kept in
 * their own fields so unbind can detach their listeners after clearing every activity field. The
 * one-argument constructor looks views up in the activity's window decor view.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class TermsConditionsPrivacyPolicyActivity_ViewBinding implements Unbinder {
  private TermsConditionsPrivacyPolicyActivity target;

  /**
   * Kept so unbind can remove the click listeners even after the activity's fields are nulled.
   */
  private View termsClickView;
  private View privacyClickView;

  @UiThread
  public TermsConditionsPrivacyPolicyActivity_ViewBinding(TermsConditionsPrivacyPolicyActivity target) {
    // Requires setContentView to have run first, or the required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsConditionsPrivacyPolicyActivity_ViewBinding(final TermsConditionsPrivacyPolicyActivity target,
      View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.termsConditionsWebView = Utils.findRequiredViewAsType(source, R.id.terms_conditions_webview, "field 'termsConditionsWebView'", WebView.class);
    target.privacyPolicyWebView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_webview, "field 'privacyPolicyWebView'", WebView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.terms_linearlayout, "field 'termsLinearLayout' and method 'onTermsClick'");
    target.termsLinearLayout = Utils.castView(view, R.id.terms_linearlayout, "field 'termsLinearLayout'", LinearLayout.class);
    termsClickView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one is handled, so a
    // fast double tap calls onTermsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_linearlayout, "field 'privacyLinearLayout' and method 'onPrivacyClick'");
    target.privacyLinearLayout = Utils.castView(view, R.id.privacy_linearlayout, "field 'privacyLinearLayout'", LinearLayout.class);
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivacyClick();
      }
    });
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms_textview, "field 'termsTextView'", TextView.class);
    target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_textview, "field 'privacyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionsPrivacyPolicyActivity target = this.target;
    // Calling unbind twice throws instead of clearing already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.termsConditionsWebView = null;
    target.privacyPolicyWebView = null;
    target.termsLinearLayout = null;
    target.privacyLinearLayout = null;
    target.termsTextView = null;
    target.privacyTextView = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    termsClickView.setOnClickListener(null);
    termsClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
  }
}
