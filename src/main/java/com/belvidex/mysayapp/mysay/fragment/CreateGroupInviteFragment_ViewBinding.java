/*
 * Wires the invite step's four views into CreateGroupInviteFragment by id when bound to its root
 * view, and nulls them on unbind. If any id is missing from the layout, or belongs to a view of
 * another class, the constructor throws with the field name in the message.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupInviteFragment_ViewBinding implements Unbinder {
  private CreateGroupInviteFragment target;

  @UiThread
  public CreateGroupInviteFragment_ViewBinding(CreateGroupInviteFragment target, View source) {
    this.target = target;

    // All four fields are set here, before onCreateView goes on to attach the contact-list and
    // Next click listeners that use them.
    target.openYourContactList = Utils.findRequiredViewAsType(source, R.id.open_your_contact_list, "field 'openYourContactList'", RelativeLayout.class);
    target.editNewInvitesTextView = Utils.findRequiredViewAsType(source, R.id.edit_new_invites_text_view, "field 'editNewInvitesTextView'", TextView.class);
    target.selectedContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_contacts_recycler_view, "field 'selectedContactsRecyclerView'", RecyclerView.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupInviteFragment target = this.target;
    // Nulling target before the fields makes a repeat unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openYourContactList = null;
    target.editNewInvitesTextView = null;
    target.selectedContactsRecyclerView = null;
    target.nextRelativeLayout = null;
  }
}
