/*
 * Binds the two text views of an AgreeTermsActivity layout to its fields, from the window's decor
 * view or a given root, and clears them on unbind(). A missing or mistyped view makes the
 * constructor throw IllegalStateException naming the field. A second unbind() call throws because
 * the first one nulls the target.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AgreeTermsActivity_ViewBinding implements Unbinder {
  private AgreeTermsActivity target;

  @UiThread
  public AgreeTermsActivity_ViewBinding(AgreeTermsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreeTermsActivity_ViewBinding(AgreeTermsActivity target, View source) {
    this.target = target;

    target.tapAgreeTextView = Utils.findRequiredViewAsType(source, R.id.tap_agree_text_view, "field 'tapAgreeTextView'", TextView.class);
    target.agreeAndContinueTextView = Utils.findRequiredViewAsType(source, R.id.agree_and_continue, "field 'agreeAndContinueTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeTermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tapAgreeTextView = null;
    target.agreeAndContinueTextView = null;
  }
}
