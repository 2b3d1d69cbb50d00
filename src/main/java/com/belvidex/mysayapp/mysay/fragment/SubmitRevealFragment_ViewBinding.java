/*
 * Binds the ten view fields of a SubmitRevealFragment by id from its inflated layout and clears
 * them again in unbind. It attaches no listeners; the fragment applies its own in onCreateView.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.belvidex.mysayapp.mysay.R;

import io.codetail.widget.RevealFrameLayout;

public class SubmitRevealFragment_ViewBinding implements Unbinder {
  private SubmitRevealFragment target;

  /**
   * Each required lookup throws IllegalStateException naming the field when its id is missing from
   * source. The typed lookups also throw when the view has another type.
   */
  @UiThread
  public SubmitRevealFragment_ViewBinding(SubmitRevealFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", CircularProgressView.class);
    target.submittingText = Utils.findRequiredViewAsType(source, R.id.submitting_text, "field 'submittingText'", TextView.class);
    target.submittedText = Utils.findRequiredViewAsType(source, R.id.submitted_text, "field 'submittedText'", TextView.class);
    target.revealFrameLayout = Utils.findRequiredViewAsType(source, R.id.reveal_layout, "field 'revealFrameLayout'", RevealFrameLayout.class);
    target.revealContent = Utils.findRequiredViewAsType(source, R.id.reveal_content, "field 'revealContent'", RelativeLayout.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'checkIcon'", ImageView.class);
    target.buttons = Utils.findRequiredView(source, R.id.buttons, "field 'buttons'");
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", TextView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'backIcon'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing makes a repeated unbind reach the throw.
    SubmitRevealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment methods that use these views without a null check, such as reset or the
    // text setters, throw NullPointerException. The listener setters check for null and only store
    // the listener.
    target.progressBar = null;
    target.submittingText = null;
    target.submittedText = null;
    target.revealFrameLayout = null;
    target.revealContent = null;
    target.checkIcon = null;
    target.buttons = null;
    target.button1 = null;
    target.button2 = null;
    target.backIcon = null;
  }
}
