/*
 * Handles the preview's cancel button: it logs the cancel event and then dismisses the invitation
 * bottom sheet without sending any join request.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

import com.belvidex.mysayapp.mysay.utils.Util;

class GroupPreviewCancelListener implements View.OnClickListener {
    final GroupInvitationCallback outer;

    GroupPreviewCancelListener(GroupInvitationCallback groupInvitationCallback) {
        this.outer = groupInvitationCallback;
    }

    @Override
    public void onClick(View view) {
        Util.logKey(this.outer.activity, "group_join_preview_cancel_button");
        this.outer.dialog.dismiss();
    }
}
