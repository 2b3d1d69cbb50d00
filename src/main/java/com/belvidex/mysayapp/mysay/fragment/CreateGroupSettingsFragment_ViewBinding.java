/*
 * Connects CreateGroupSettingsFragment's eight view fields to views in the inflated layout and
 * later clears them. The constructor looks up each id inside source and assigns the view to its
 * field, and unbind nulls the same fields. An instance can be unbound only once.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupSettingsFragment_ViewBinding implements Unbinder {
  private CreateGroupSettingsFragment target;

  @UiThread
  public CreateGroupSettingsFragment_ViewBinding(CreateGroupSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field from the quoted text, so a layout without one of these ids fails as soon as it is
    // bound.
    target.openRadioButton = Utils.findRequiredViewAsType(source, R.id.public_group_radio_button, "field 'openRadioButton'", RadioButton.class);
    target.closedRadioButton = Utils.findRequiredViewAsType(source, R.id.private_group_radio_button, "field 'closedRadioButton'", RadioButton.class);
    target.whoCanInviteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.who_can_invite_relative_layout, "field 'whoCanInviteRelativeLayout'", RelativeLayout.class);
    target.adminsOnlyRadioButton = Utils.findRequiredViewAsType(source, R.id.admin_only, "field 'adminsOnlyRadioButton'", RadioButton.class);
    target.anyOneInGroupRadioButton = Utils.findRequiredViewAsType(source, R.id.anyone_in_group, "field 'anyOneInGroupRadioButton'", RadioButton.class);
    // The closed and opened group ids feed the two who-can-ask fields; the quoted names serve only
    // in error messages.
    target.adminsOnlyAskRadioButton = Utils.findRequiredViewAsType(source, R.id.closed_group_radio_button, "field 'adminsOnlyAskRadioButton'", RadioButton.class);
    target.anyOneInGroupAskRadioButton = Utils.findRequiredViewAsType(source, R.id.opened_group_radio_button, "field 'anyOneInGroupAskRadioButton'", RadioButton.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupSettingsFragment target = this.target;
    // target is cleared before the fields, so any later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to its views, which stop being valid once the view hierarchy
    // is gone.
    target.openRadioButton = null;
    target.closedRadioButton = null;
    target.whoCanInviteRelativeLayout = null;
    target.adminsOnlyRadioButton = null;
    target.anyOneInGroupRadioButton = null;
    target.adminsOnlyAskRadioButton = null;
    target.anyOneInGroupAskRadioButton = null;
    target.nextRelativeLayout = null;
  }
}
