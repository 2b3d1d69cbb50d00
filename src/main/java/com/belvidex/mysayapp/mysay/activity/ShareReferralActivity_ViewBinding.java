/*
 * Connects ShareReferralActivity's annotated view fields to the views in its layout and releases
 * them again. The one-argument constructor searches the activity's window decor view, the
 * two-argument one searches a given view, and unbind clears every field.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class ShareReferralActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as already cleared.
   */
  private ShareReferralActivity target;

  @UiThread
  public ShareReferralActivity_ViewBinding(ShareReferralActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReferralActivity_ViewBinding(ShareReferralActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.get_free_points, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.share_your_friend, "field 'bodyTextView'", TextView.class);
    target.buttonTextView = Utils.findRequiredViewAsType(source, R.id.got_it_text_view, "field 'buttonTextView'", TextView.class);
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.disclaimer_text_view, "field 'disclaimerTextView'", TextView.class);
    target.inviteFriendsButton = Utils.findRequiredViewAsType(source, R.id.invite_friends_button, "field 'inviteFriendsButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareReferralActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this binding's references to the views.
    target.header = null;
    target.titleTextView = null;
    target.bodyTextView = null;
    target.buttonTextView = null;
    target.disclaimerTextView = null;
    target.inviteFriendsButton = null;
  }
}
