/*
 * Handles the server's answer to an invitation-code check inside a bottom-sheet dialog, turning
 * the sheet into either an error view with a single close button or a group preview with cancel
 * and join buttons. The callback holds the activity, the dialog, every view of the sheet, the
 * group id and the invitation code. The listeners it installs read those fields through their
 * outer reference, so the join flow (GroupPreviewJoinListener, then GroupJoinCallback) keeps
 * updating this same sheet. A network failure only shows a toast and leaves the sheet unchanged.
 */
package com.belvidex.mysayapp.mysay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvidex.mysayapp.mysay.model.CheckInvitationCodeResponse;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Shows the group preview for an invitation code, or the error returned by the server.
class GroupInvitationCallback implements Callback<CheckInvitationCodeResponse> {
    final TextView closeButton;
    final TextView nameText;
    final TextView descriptionText;
    final ImageView pictureView;
    final TextView cancelButton;
    final BottomSheetDialog dialog;
    final TextView joinButton;
    final TextView messageText;
    final RelativeLayout progressLayout;
    final TextView statusText;
    /**
     * Kept as a string; GroupPreviewJoinListener and GroupJoinCallback convert it with
     * Integer.parseInt, so it must hold a decimal integer.
     */
    final String groupId;
    /**
     * Sent back unchanged with the join request.
     */
    final String invitationCode;
    final LauncherActivity activity;
    final RelativeLayout groupInfoLayout;
    final RelativeLayout groupDetailsLayout;
    final RelativeLayout joinLayout;

    /**
     * Stores references only; nothing is shown or requested until Retrofit calls back.
     */
    GroupInvitationCallback(LauncherActivity activity, RelativeLayout groupInfoLayout, RelativeLayout groupDetailsLayout, RelativeLayout joinLayout, TextView closeButton, TextView nameText, TextView descriptionText, ImageView pictureView, TextView cancelButton, BottomSheetDialog dialog, TextView joinButton, TextView messageText, RelativeLayout progressLayout, TextView statusText, String groupId, String invitationCode) {
        this.activity = activity;
        this.groupInfoLayout = groupInfoLayout;
        this.groupDetailsLayout = groupDetailsLayout;
        this.joinLayout = joinLayout;
        this.closeButton = closeButton;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
        this.pictureView = pictureView;
        this.cancelButton = cancelButton;
        this.dialog = dialog;
        this.joinButton = joinButton;
        this.messageText = messageText;
        this.progressLayout = progressLayout;
        this.statusText = statusText;
        this.groupId = groupId;
        this.invitationCode = invitationCode;
    }

    @Override
    public void onFailure(Call<CheckInvitationCodeResponse> call, Throwable th) {
        // The sheet's views are left as they were, and only the toast reports the failure.
        Toast.makeText(this.activity, this.activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<CheckInvitationCodeResponse> call, Response<CheckInvitationCodeResponse> response) {
        // An HTTP error status and a successful response whose body reports status false both lead
        // to the error view; isSuccessful is checked first, so body() is read here only for
        // successful responses.
        if (!response.isSuccessful() || !response.body().isStatus()) {
            this.groupInfoLayout.setVisibility(View.GONE);
            this.groupDetailsLayout.setVisibility(View.GONE);
            this.joinLayout.setVisibility(View.VISIBLE);
            this.messageText.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.GONE);
            // For exactly code 200 the refusal message comes from the parsed body; for every other
            // code it is taken from the error body through Util.ErrorResponseParser.
            if (response.code() == 200) {
                this.messageText.setText(response.body().getMessage());
            } else {
                this.messageText.setText(Util.ErrorResponseParser.getStatusError(this.activity, response.errorBody()).getMessage());
            }
            // Only the close button stays usable in the error view, and it just dismisses the
            // dialog.
            this.joinButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
            this.closeButton.setOnClickListener(new GroupPreviewDismissListener(this));
            return;
        }
        // The preview event is logged before the views are filled.
        Util.logKey(this.activity, "group_join_preview_screen");
        // The name is captured once so the join listener can pass it to the group screen after a
        // successful join.
        String name = response.body().getGroup().getName();
        this.groupInfoLayout.setVisibility(View.VISIBLE);
        this.groupDetailsLayout.setVisibility(View.VISIBLE);
        this.joinLayout.setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.GONE);
        this.nameText.setText(response.body().getGroup().getName());
        this.descriptionText.setText(response.body().getGroup().getDescription());
        // The picture is requested only when a URL is present; Picasso crops it into a circle
        // sized to the view, and an exception while starting the load is ignored, leaving the
        // image view as it was.
        if (!TextUtils.isEmpty(response.body().getGroup().getPicture())) {
            try {
                Picasso.get().load(response.body().getGroup().getPicture()).transform(new CropCircleTransformation()).fit().centerCrop().into(this.pictureView);
            } catch (Exception e) {
            }
        }
        // Both listeners keep this callback so they can reach the dialog, the views, the group id
        // and the code.
        this.cancelButton.setOnClickListener(new GroupPreviewCancelListener(this));
        this.joinButton.setOnClickListener(new GroupPreviewJoinListener(this, name));
        // The message and progress views are hidden last, after the preview has been filled.
        this.messageText.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.GONE);
    }
}
