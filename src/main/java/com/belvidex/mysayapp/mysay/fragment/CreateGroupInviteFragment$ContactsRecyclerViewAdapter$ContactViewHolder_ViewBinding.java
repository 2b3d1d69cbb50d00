/*
 * Wires a contact row's three views into the ContactViewHolder fields by id, and clears them again
 * on unbind. The constructor must run on the row view before populate touches any of those fields.
 * Each binding may be unbound only once.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupInviteFragment$ContactsRecyclerViewAdapter$ContactViewHolder_ViewBinding implements Unbinder {
  private CreateGroupInviteFragment.ContactsRecyclerViewAdapter.ContactViewHolder target;

  @UiThread
  public CreateGroupInviteFragment$ContactsRecyclerViewAdapter$ContactViewHolder_ViewBinding(
      CreateGroupInviteFragment.ContactsRecyclerViewAdapter.ContactViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view is not of the requested class.
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    target.removeOrSetAdminTextView = Utils.findRequiredViewAsType(source, R.id.remove_or_set_admin_text_view, "field 'removeOrSetAdminTextView'", TextView.class);
    target.deleteUserImageView = Utils.findRequiredViewAsType(source, R.id.delete_user_image_view, "field 'deleteUserImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupInviteFragment.ContactsRecyclerViewAdapter.ContactViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.removeOrSetAdminTextView = null;
    target.deleteUserImageView = null;
  }
}
