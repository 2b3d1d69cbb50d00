/*
 * Wires the preview step's twelve views into CreateGroupPreviewFragment by id, and clears them
 * again on unbind. Binding happens in onCreateView before the click listeners are attached, so the
 * edit icons, Next button and summary labels are all set by then. A missing id, or a view of the
 * wrong class, throws during construction with the field name in the message.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupPreviewFragment_ViewBinding implements Unbinder {
  private CreateGroupPreviewFragment target;

  @UiThread
  public CreateGroupPreviewFragment_ViewBinding(CreateGroupPreviewFragment target, View source) {
    this.target = target;

    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.group_image_view, "field 'groupImageView'", ImageView.class);
    target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.group_name_text_view, "field 'groupNameTextView'", TextView.class);
    target.editInfoImageView = Utils.findRequiredViewAsType(source, R.id.edit_info_image_view, "field 'editInfoImageView'", ImageView.class);
    target.groupDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.group_description_text_view, "field 'groupDescriptionTextView'", TextView.class);
    target.editSettingsImageView = Utils.findRequiredViewAsType(source, R.id.edit_settings_image_view, "field 'editSettingsImageView'", ImageView.class);
    target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_text_view, "field 'privacyTextView'", TextView.class);
    target.inviteTextView = Utils.findRequiredViewAsType(source, R.id.invite_text_view, "field 'inviteTextView'", TextView.class);
    target.askTextView = Utils.findRequiredViewAsType(source, R.id.ask_text_view, "field 'askTextView'", TextView.class);
    target.invitationTextView = Utils.findRequiredViewAsType(source, R.id.invitation_text_view, "field 'invitationTextView'", TextView.class);
    target.editInvitationsImageView = Utils.findRequiredViewAsType(source, R.id.edit_invitations_image_view, "field 'editInvitationsImageView'", ImageView.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
    // secondTextLinearLayout is the row the preview hides for open groups, so it must exist in the
    // layout even when it is not shown.
    target.secondTextLinearLayout = Utils.findRequiredViewAsType(source, R.id.second_text_linear_layout, "field 'secondTextLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupPreviewFragment target = this.target;
    // Because target is cleared first, repeating unbind fails fast instead of touching the
    // fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so updatePreviewData and the click
    // handlers must not run until the fragment is bound again.
    target.groupImageView = null;
    target.groupNameTextView = null;
    target.editInfoImageView = null;
    target.groupDescriptionTextView = null;
    target.editSettingsImageView = null;
    target.privacyTextView = null;
    target.inviteTextView = null;
    target.askTextView = null;
    target.invitationTextView = null;
    target.editInvitationsImageView = null;
    target.nextRelativeLayout = null;
    target.secondTextLinearLayout = null;
  }
}
