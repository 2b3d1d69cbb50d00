/*
 * Receives the result of the join request started from the preview's join button, and either opens
 * the group screen or turns the same bottom sheet into an error view. It reaches the activity, the
 * dialog, the views and the group id through two outer hops: first its GroupPreviewJoinListener,
 * then that listener's GroupInvitationCallback.
 */
package com.belvidex.mysayapp.mysay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvidex.mysayapp.mysay.activity.GroupContainerActivity;
import com.belvidex.mysayapp.mysay.model.JoinGroupResponse;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupJoinCallback implements Callback<JoinGroupResponse> {
    /**
     * The join listener that sent the request, which also supplies the group name for the next
     * screen.
     */
    final GroupPreviewJoinListener outer;

    GroupJoinCallback(GroupPreviewJoinListener groupPreviewJoinListener) {
        this.outer = groupPreviewJoinListener;
    }

    @Override
    public void onFailure(Call<JoinGroupResponse> call, Throwable th) {
        // On network failure a toast is shown and the join area returns with the close button
        // enabled, while the group info and details stay hidden as the join listener left them.
        Toast.makeText(this.outer.outer.activity, this.outer.outer.activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
        this.outer.outer.progressLayout.setVisibility(View.GONE);
        this.outer.outer.joinLayout.setVisibility(View.VISIBLE);
        this.outer.outer.closeButton.setVisibility(View.VISIBLE);
        this.outer.outer.closeButton.setOnClickListener(new GroupJoinDismissListener(this));
    }

    @Override
    public void onResponse(Call<JoinGroupResponse> call, Response<JoinGroupResponse> response) {
        // The error layout and message source are the same as for the invitation check: the body
        // message for code 200 and the parsed error body otherwise.
        if (!response.isSuccessful() || !response.body().isStatus()) {
            this.outer.outer.groupInfoLayout.setVisibility(View.GONE);
            this.outer.outer.groupDetailsLayout.setVisibility(View.GONE);
            this.outer.outer.joinLayout.setVisibility(View.VISIBLE);
            this.outer.outer.messageText.setVisibility(View.VISIBLE);
            this.outer.outer.progressLayout.setVisibility(View.GONE);
            if (response.code() == 200) {
                this.outer.outer.messageText.setText(response.body().getMessage());
            } else {
                this.outer.outer.messageText.setText(Util.ErrorResponseParser.getStatusError(this.outer.outer.activity, response.errorBody()).getMessage());
            }
            this.outer.outer.joinButton.setVisibility(View.GONE);
            this.outer.outer.cancelButton.setVisibility(View.GONE);
            this.outer.outer.closeButton.setVisibility(View.VISIBLE);
            this.outer.outer.closeButton.setOnClickListener(new GroupJoinDismissListener(this));
            return;
        }
        // On success the sheet is closed before the group screen starts.
        this.outer.outer.dialog.dismiss();
        Intent intent = new Intent(this.outer.outer.activity, GroupContainerActivity.class);
        // The id is passed as an int extra, so "42" becomes 42; a non-numeric id would throw
        // NumberFormatException here.
        intent.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", Integer.parseInt(this.outer.outer.groupId));
        intent.putExtra("group_name", this.outer.groupName);
        this.outer.outer.activity.startActivity(intent);
    }
}
