/*
 * Closes the invitation bottom sheet when the close button shown after a failed invitation check
 * is tapped.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

class GroupPreviewDismissListener implements View.OnClickListener {
    final GroupInvitationCallback outer;

    GroupPreviewDismissListener(GroupInvitationCallback groupInvitationCallback) {
        this.outer = groupInvitationCallback;
    }

    @Override
    public void onClick(View view) {
        this.outer.dialog.dismiss();
    }
}
