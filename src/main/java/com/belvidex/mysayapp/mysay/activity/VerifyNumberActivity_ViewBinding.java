/*
 * Connects VerifyNumberActivity's annotated fields and handlers to its views. The constructor
 * looks up each required view under the source view, casts it into the matching target field, and
 * wires handlers. The resend button's clicks go through a debouncing listener to
 * requestAgainClicked. Each code field's onTextChanged goes to its own handler. The views and
 * watchers are kept in this object's fields so unbind can detach exactly the listeners it added
 * and null the target's fields; a second unbind throws.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class VerifyNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VerifyNumberActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131362038;

  private View view2131362137;
  /**
   * Each watcher is stored alongside its view so unbind can remove that same instance.
   */
  private TextWatcher view2131362137TextWatcher;
  private View view2131362138;
  private TextWatcher view2131362138TextWatcher;
  private View view2131362139;
  private TextWatcher view2131362139TextWatcher;
  private View view2131362140;
  private TextWatcher view2131362140TextWatcher;

  @UiThread
  public VerifyNumberActivity_ViewBinding(VerifyNumberActivity target) {
    // With no source given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyNumberActivity_ViewBinding(final VerifyNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.btn_request_again, "field 'requestCodeAgain' and method 'requestAgainClicked'");
    target.requestCodeAgain = Utils.castView(view, R.id.btn_request_again, "field 'requestCodeAgain'", TextView.class);
    view2131362038 = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps starts one resend
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestAgainClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code1, "field 'code1' and method 'onCodeOneAdded'");
    target.code1 = Utils.castView(view, R.id.code1, "field 'code1'", EditText.class);
    view2131362137 = view;
    // Only onTextChanged forwards to the activity; the other two callbacks are intentionally
    // empty.
    view2131362137TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeOneAdded(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362137TextWatcher);
    view = Utils.findRequiredView(source, R.id.code2, "field 'code2' and method 'onCodeTwoAdded'");
    target.code2 = Utils.castView(view, R.id.code2, "field 'code2'", EditText.class);
    view2131362138 = view;
    view2131362138TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeTwoAdded(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362138TextWatcher);
    view = Utils.findRequiredView(source, R.id.code3, "field 'code3' and method 'onCodeThreeAdded'");
    target.code3 = Utils.castView(view, R.id.code3, "field 'code3'", EditText.class);
    view2131362139 = view;
    view2131362139TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeThreeAdded(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362139TextWatcher);
    view = Utils.findRequiredView(source, R.id.code4, "field 'code4' and method 'onCodeFourAdded'");
    target.code4 = Utils.castView(view, R.id.code4, "field 'code4'", EditText.class);
    view2131362140 = view;
    view2131362140TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCodeFourAdded(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362140TextWatcher);
    // The header has no listener, so no reference is kept for unbind.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyNumberActivity target = this.target;
    // Nulling target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it stops holding the views after unbinding.
    target.requestCodeAgain = null;
    target.code1 = null;
    target.code2 = null;
    target.code3 = null;
    target.code4 = null;
    target.header = null;

    // Removes the click listener and watchers added in the constructor, then drops the stored
    // references.
    view2131362038.setOnClickListener(null);
    view2131362038 = null;
    ((TextView) view2131362137).removeTextChangedListener(view2131362137TextWatcher);
    view2131362137TextWatcher = null;
    view2131362137 = null;
    ((TextView) view2131362138).removeTextChangedListener(view2131362138TextWatcher);
    view2131362138TextWatcher = null;
    view2131362138 = null;
    ((TextView) view2131362139).removeTextChangedListener(view2131362139TextWatcher);
    view2131362139TextWatcher = null;
    view2131362139 = null;
    ((TextView) view2131362140).removeTextChangedListener(view2131362140TextWatcher);
    view2131362140TextWatcher = null;
    view2131362140 = null;
  }
}
