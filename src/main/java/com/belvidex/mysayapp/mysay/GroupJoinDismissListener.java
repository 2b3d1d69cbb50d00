/*
 * Closes the invitation bottom sheet from the join-error view by following three outer references
 * back to the dialog.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

class GroupJoinDismissListener implements View.OnClickListener {
    final GroupJoinCallback outer;

    GroupJoinDismissListener(GroupJoinCallback groupJoinCallback) {
        this.outer = groupJoinCallback;
    }

    @Override
    public void onClick(View view) {
        this.outer.outer.outer.dialog.dismiss();
    }
}
