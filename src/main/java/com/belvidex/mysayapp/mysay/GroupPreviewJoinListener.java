/*
 * Starts the join request when the preview's join button is tapped. It first switches the sheet to
 * a progress state, then passes itself to GroupJoinCallback, which reads the group name and the
 * views back through it.
 */
package com.belvidex.mysayapp.mysay;

import android.view.View;

import com.belvidex.mysayapp.mysay.model.JoinGroupResponse;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;

class GroupPreviewJoinListener implements View.OnClickListener {
    final GroupInvitationCallback outer;
    final String groupName;

    GroupPreviewJoinListener(GroupInvitationCallback groupInvitationCallback, String groupName) {
        this.outer = groupInvitationCallback;
        this.groupName = groupName;
    }

    @Override
    public void onClick(View view) {
        Util.logKey(this.outer.activity, "group_join_preview_join_button");
        // Every section is hidden and only the progress layout is shown while the request runs.
        this.outer.groupInfoLayout.setVisibility(View.GONE);
        this.outer.groupDetailsLayout.setVisibility(View.GONE);
        this.outer.joinLayout.setVisibility(View.GONE);
        this.outer.messageText.setVisibility(View.GONE);
        this.outer.progressLayout.setVisibility(View.VISIBLE);
        this.outer.statusText.setText("Joining group...");
        // The group id string is parsed to an int and sent together with the app-wide user id and
        // the invitation code.
        Call<JoinGroupResponse> joinGroup = MyApplication.getAPI(this.outer.activity).joinGroup(Integer.parseInt(this.outer.groupId), MyApplication.userId, this.outer.invitationCode);
        try {
            joinGroup.enqueue(new GroupJoinCallback(this));
        } catch (Exception e) {
        }
    }
}
