/*
 * Shows the "get free points" referral screen and lets the user share an invite link carrying
 * their stored referral code. onCreate inflates and binds the views, sets up the header, and
 * handles the referral code only when DataStore has a non-empty one. In that case it clears the
 * first-view badge flag once, and it wires the invite button to ask Firebase Dynamic Links for a
 * short link asynchronously. Whether that request succeeds, returns no link or fails, the
 * completion listener always opens a plain-text share chooser, falling back to a long link built
 * on the device. Screen texts from DataStore.StringResources then replace the layout defaults
 * where they are non-empty.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

/**
 * Activity whose view fields are filled by ButterKnife.bind in onCreate, so none of them may be
 * touched before that call.
 */
public class ShareReferralActivity extends BaseActivity {
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.get_free_points)
    TextView titleTextView;
    @BindView(R.id.share_your_friend)
    TextView bodyTextView;
    @BindView(R.id.got_it_text_view)
    TextView buttonTextView;
    @BindView(R.id.disclaimer_text_view)
    TextView disclaimerTextView;
    @BindView(R.id.invite_friends_button)
    RelativeLayout inviteFriendsButton;

    /**
     * Needs the bound header, so it must run after ButterKnife.bind; the back arrow just delegates
     * to onBackPressed.
     */
    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.get_free_points));
        header.setStartClickListener(v -> onBackPressed());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, or the view lookups would find nothing and fail.
        setContentView(R.layout.activity_share_refferal);
        ButterKnife.bind(this);
        setHeader();

        // With an empty referral code the invite button gets no click listener at all, so tapping
        // it does nothing, while the text overrides below still apply.
        if(!TextUtils.isEmpty(DataStore.getReferralCode())){
            // Setting the flag before broadcasting makes the badge update fire only on the first
            // visit with a referral code; later visits skip the block.
            if(!DataStore.getInviteFeatureSeen()){
                DataStore.setInviteFeatureSeen(true);
                // Local in-process broadcast under the action "update_get_free_points_badge"; any
                // receiver registered for that action can refresh its badge.
                Intent feedback = new Intent("update_get_free_points_badge");
                LocalBroadcastManager.getInstance(this).sendBroadcast(feedback);
            }


            // The referral code is read again on each tap rather than captured, so a code stored
            // after onCreate is still used. For code ABC123 the deep link path ends in
            // /referralCode/ABC123.
            inviteFriendsButton.setOnClickListener(v -> {
                // buildShortDynamicLink needs a network round trip; passing this activity to
                // addOnCompleteListener scopes the callback to the activity, so the result is not
                // delivered after the activity stops.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://share.app.example/referralCode/" + DataStore.getReferralCode()))
                        .setDomainUriPrefix("https://links.app.example")
                        // Open links with this app on Android
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder()
                                        .build())
                        // Open links with the iOS app on iOS
                        .setIosParameters(
                                new DynamicLink.IosParameters.Builder("com.example.app.ios")
                                        .setAppStoreId("YOUR_APP_STORE_ID")
                                        .build())
                        .buildShortDynamicLink()
                        .addOnCompleteListener(this, task -> {
                            // All three outcomes build the same message, the invitation_text
                            // string, a newline, then a link; only the source of the link differs.
                            if (task.isSuccessful()) {
                                // A successful task can still carry a null short link, so the null
                                // check below is needed before toString.
                                Uri uri = task.getResult().getShortLink();

                                // The short link returned by the service is shared here in
                                // preference to the long fallback.
                                if (uri != null) {
                                    // ACTION_SEND with text/plain lets any app that accepts plain
                                    // text receive the invite.
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                            getString(R.string.invitation_text) + "\n" + uri.toString());
                                    // Wrapping in createChooser shows the picker titled with the
                                    // share string on every tap instead of a remembered default
                                    // app.
                                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
                                } else {
                                    // No short link returned: fall back to the long dynamic link
                                    Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                            .setLink(Uri.parse("https://share.app.example/referralCode/" + DataStore.getReferralCode()))
                                            .setDomainUriPrefix("https://links.app.example")
                                            // Open links with this app on Android
                                            .setAndroidParameters(
                                                    new DynamicLink.AndroidParameters.Builder()
                                                            .build())
                                            // Open links with the iOS app on iOS
                                            .setIosParameters(
                                                    new DynamicLink.IosParameters.Builder("com.example.app.ios")
                                                            .setAppStoreId("YOUR_APP_STORE_ID")
                                                            .build())
                                            .buildDynamicLink().getUri();

                                    // The long link from buildDynamicLink is assembled locally
                                    // with the same parameters, so this branch needs no network
                                    // and still produces a shareable invite.
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                            getString(R.string.invitation_text) + "\n" + dynamicLinkUri.toString());
                                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));


                                }
                            } else {
                                // Shortening failed: fall back to the long dynamic link
                                Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLink(Uri.parse("https://share.app.example/referralCode/" + DataStore.getReferralCode()))
                                        .setDomainUriPrefix("https://links.app.example")
                                        // Open links with this app on Android
                                        .setAndroidParameters(
                                                new DynamicLink.AndroidParameters.Builder()
                                                        .build())
                                        // Open links with the iOS app on iOS
                                        .setIosParameters(
                                                new DynamicLink.IosParameters.Builder("com.example.app.ios")
                                                        .setAppStoreId("YOUR_APP_STORE_ID")
                                                        .build())
                                        .buildDynamicLink().getUri();

                                // Same long-link fallback as the null-link case, reached when
                                // shortening failed outright.
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                        getString(R.string.invitation_text) + "\n" + dynamicLinkUri.toString());
                                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));


                            }
                        });
            });
        }

        // Each of the four texts is replaced only when the stored string is non-empty; a null or
        // empty value keeps whatever the layout defines.
        if (!TextUtils.isEmpty(DataStore.StringResources.getGetFreePointsTitleText()))
            titleTextView.setText(DataStore.StringResources.getGetFreePointsTitleText());
        if (!TextUtils.isEmpty(DataStore.StringResources.getGetFreePointsBodyText()))
            bodyTextView.setText(DataStore.StringResources.getGetFreePointsBodyText());
        if (!TextUtils.isEmpty(DataStore.StringResources.getGetFreePointsButtonText()))
            buttonTextView.setText(DataStore.StringResources.getGetFreePointsButtonText());
        if (!TextUtils.isEmpty(DataStore.StringResources.getGetFreePointsDisclaimerText()))
            disclaimerTextView.setText(DataStore.StringResources.getGetFreePointsDisclaimerText());


    }
}
