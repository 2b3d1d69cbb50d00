/*
 * Runs the app's launch sequence as a chain of asynchronous callbacks: once
 * SecurityUtils.secureApp calls back, it counts the app open, reads the Play install referrer
 * until that check is recorded as done, then asks the server for app state to enforce a minimum
 * version or show a maintenance message. It then resolves a Firebase dynamic link or an incoming
 * share URL, signs the user up through one of several endpoints (sometimes after a deep-link
 * country lookup), and fetches app status to choose and start the next screen with its extras.
 * Control moves checkMaintenanceAndForceUpdate → checkForInvitation → a sign-up variant →
 * getAppStatus, and each of these network steps retries itself with the same arguments from an
 * error dialog whose other button finishes the activity. The invalidDeepLink field is the only
 * state shared between steps: checkForDeepLinkCountry sets it and getAppStatus reads it.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.MyBackupAgent;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.managers.SIMCardManager;
import com.belvidex.mysayapp.mysay.model.AppStatusResponse;
import com.belvidex.mysayapp.mysay.model.ButtonsStatus;
import com.belvidex.mysayapp.mysay.model.Extras;
import com.belvidex.mysayapp.mysay.model.GeneralPopup;
import com.belvidex.mysayapp.mysay.model.MySayToken;
import com.belvidex.mysayapp.mysay.model.SignUpResponse;
import com.belvidex.mysayapp.mysay.question.ProceedInterface;
import com.belvidex.mysayapp.mysay.question.models.GetAppStateResponse;
import com.belvidex.mysayapp.mysay.question.models.GetDeepLinkCountryResponse;
import com.belvidex.mysayapp.mysay.question.models.Maintenance;
import com.belvidex.mysayapp.mysay.utils.SecurityUtils;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Registers this activity with DeepLinkDispatch for URIs matching this pattern, so such links also
 * enter through the full startup chain; the URI then arrives as getIntent().getData(), which
 * checkForInvitation and getAppStatus both read.
 */
@DeepLink("https://*.*.com/")
public class SplashActivity extends AppCompatActivity {

    /**
     * Set to true when a shared link can't be tied to a country (empty id, unsuccessful lookup or
     * lookup failure). Nothing in this class sets it back to false, so it stays true for every
     * later getAppStatus retry of this activity instance, where it adds an error popup and the
     * "invalid_deep_link" extra.
     */
    private boolean invalidDeepLink = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        // The whole chain starts inside this callback, so if SecurityUtils.secureApp never runs
        // it, no counting, network call or navigation happens.
        SecurityUtils.secureApp(this, () -> {
            // The open counter advances only while the app isn't marked as rated, e.g. a count of
            // 4 becomes 5 on this launch; once rated it stays frozen.
            if (!DataStore.isAlreadyRated()) {
                DataStore.setAppOpenCount(DataStore.getAppOpenCount() + 1);
            }
            // The referrer is read until the flag is stored. The flag is set on OK (unless reading
            // the referrer throws) and on FEATURE_NOT_SUPPORTED, but not on SERVICE_UNAVAILABLE or
            // other codes, so those cases ask again on the next launch.
            if (!DataStore.getReferralChecked()) {

                // Declared final so the anonymous listener below can use it to read the referrer
                // and to end the connection.
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(SplashActivity.this).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established.
                                try {
                                    String referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();
                                    // Only referrers containing this UTM marker are passed on,
                                    // e.g. "utm_source=google-play&utm_medium=organic" is
                                    // forwarded as is, while any other value becomes the empty
                                    // string.
                                    if (referrerUrl != null && referrerUrl.contains("utm_source=google-play")) {
                                        checkMaintenanceAndForceUpdate(referrerUrl);
                                    } else {
                                        checkMaintenanceAndForceUpdate("");
                                    }
                                    // Reached only if getInstallReferrer didn't throw, so a failed
                                    // read leaves the check open for the next launch.
                                    DataStore.setReferralChecked(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Startup still continues with an empty referrer, so a
                                    // referrer error never blocks the app.
                                    checkMaintenanceAndForceUpdate("");
                                }

                                break;
                            // The referral flag is left unset here so the next launch tries the
                            // referrer service again.
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established.
                                checkMaintenanceAndForceUpdate("");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // The feature will never be available on this device, so the check
                                // is marked done and later launches skip it.
                                DataStore.setReferralChecked(true);
                                checkMaintenanceAndForceUpdate("");
                                break;
                            default:
                                checkMaintenanceAndForceUpdate("");
                                break;
                        }
                        // Runs after every response code; the state request has only been enqueued
                        // by then and doesn't depend on this connection.
                        referrerClient.endConnection();
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {

                    }
                });
            } else {
                // Once the referrer check is recorded, launches go straight to the app-state
                // request without creating a referrer client.
                checkMaintenanceAndForceUpdate("");
            }

        });

    }


    /**
     * Fetches app state and picks one of three outcomes: a blocking update dialog when the
     * server's minimum Android version is above this build's, a maintenance popup whose proceed
     * callback continues to checkForInvitation, or checkForInvitation directly. A non-successful
     * response, an empty body and a transport failure all lead to the same retry dialog.
     */
    final void checkMaintenanceAndForceUpdate(final String referrer) {

        MyApplication.getAPI(SplashActivity.this).getAppState().enqueue(new Callback<GetAppStateResponse>() {
            @Override
            public void onResponse(Call<GetAppStateResponse> call, retrofit2.Response<GetAppStateResponse> response) {
                // An HTTP error or an empty body is treated like a network failure and ends in the
                // retry dialog at the bottom of this method.
                if (response.isSuccessful() && response.body() != null) {

                    // 98 is the version this build reports to the server's minimum version check
                    if (response.body().getMinimumVersion() != null && 98 < response.body().getMinimumVersion().getAndroid()) {
                        // Example: a server minimum of 99 shows this dialog, while 98 or lower
                        // continues. The dialog can't be cancelled and both buttons finish the
                        // activity, so an outdated build never reaches sign-up.
                        new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.version_too_old).setMessage(R.string.version_too_old_please_update)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // The market scheme opens the store app; when no
                                            // activity can handle it, ActivityNotFoundException
                                            // switches to the web store page instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setCancelable(false).show();
                    } else {
                        // A maintenance object doesn't stop the chain here; the next step runs
                        // from the popup's proceed callback.
                        if (response.body() != null && response.body().getMaintenance() != null) {
                            Maintenance maintenance = response.body().getMaintenance();
                            // Only an Arabic default locale gets the getAr text; "en" and every
                            // other language fall through to getEn.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ar":
                                    Util.showPopupMessage(SplashActivity.this, maintenance.getAr(), new ProceedInterface() {
                                        @Override
                                        public void proceed() {
                                            checkForInvitation();
                                        }
                                    });
                                    break;
                                case "en":
                                default:
                                    Util.showPopupMessage(SplashActivity.this, maintenance.getEn(), new ProceedInterface() {
                                        @Override
                                        public void proceed() {
                                            checkForInvitation();
                                        }
                                    });
                                    break;
                            }
                        } else {
                            // Without a maintenance message the chain moves on at once.
                            checkForInvitation();
                        }
                    }
                } else {
                    // Retry reruns the whole state check with the same referrer; the other button
                    // closes the splash.
                    Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                        checkMaintenanceAndForceUpdate(referrer);
                        dialog.dismiss();
                    }, (dialog, which) -> finish());
                }
            }

            @Override
            public void onFailure(Call<GetAppStateResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    checkMaintenanceAndForceUpdate(referrer);
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });

    }


    private void checkForInvitation() {
        // Resolves the launch intent through Firebase Dynamic Links and chooses the sign-up
        // variant. The listeners are registered with this activity, so Play services removes them
        // when it stops. A lookup failure goes straight to plain signUp.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this,
                data -> {
                    Uri deepLink = null;
                    try {
                        if (data != null) {
                            deepLink = data.getLink();


                        }
                        // A dynamic link containing "referral" takes the referral path: if a user
                        // id is already stored (not empty and not "0"), a new sign-up runs with
                        // the full link passed on to getAppStatus; otherwise the code after the
                        // last "/" and the backed-up id are sent through signUpWithOldToken.
                        if (deepLink != null) {
                            if (deepLink.toString().contains("referral")) {
                                if (!Util.getUserId(SplashActivity.this).isEmpty() && !Util.getUserId(SplashActivity.this).equalsIgnoreCase("0")) {
                                    signUpWithReferralDeepLink(deepLink.toString());
                                } else {
                                    // Example: a link ending in "/ABC123" yields code "ABC123". On
                                    // the first run getUserIDBackUp returns null, so
                                    // signUpWithOldToken uses the referral-only endpoint.
                                    signUpWithOldToken(extractReferralCode(deepLink.toString()), getUserIDBackUp(SplashActivity.this));
                                }

                            } else {
                                // A dynamic link without "referral" leads to a plain sign-up; the
                                // link itself isn't passed on here.
                                signUp();
                            }
                        } else {
                            // Intent data with this prefix, when Firebase resolved no link, is
                            // treated as a link that couldn't be resolved: sign up, then have
                            // getAppStatus attach the invalid-link popup.
                            if (!TextUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().startsWith("https://links.sampleapp.example")) {

                                if (getIntent().getDataString().substring(getIntent().getDataString().lastIndexOf("/") + 1).length() < 17) {
                                    signUpWithErrorInvalidLink();

                                } else {
                                    signUpWithErrorInvalidLink();
                                }


                            } else {

                                // Any other intent data or a "share_url" extra goes through the
                                // country lookup. The data URI is assigned second, so it wins when
                                // both are present, e.g. extra "x" and data "y" give "y".
                                if (getIntent() != null && ((getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())) || getIntent().hasExtra("share_url"))) {

                                    String sharUrl = "";

                                    if (getIntent().hasExtra("share_url")) {
                                        sharUrl = getIntent().getStringExtra("share_url");
                                    }

                                    if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())) {
                                        sharUrl = getIntent().getData().toString();
                                    }

                                    // The country lookup itself always ends in signUp, so both
                                    // branches here lead to a sign-up.
                                    if (!TextUtils.isEmpty(sharUrl)) {
                                        checkForDeepLinkCountry(sharUrl);

                                    } else {
                                        signUp();
                                    }

                                } else {
                                    signUp();
                                }


                            }

                        }
                    } catch (Exception e) {
                        // Any exception while inspecting the links falls back to a plain sign-up,
                        // so a malformed link never stops startup.
                        signUp();
                    }


                })
                .addOnFailureListener(this, e -> signUp());

    }

    /**
     * Returns the text after the last "/": a URL ending in "/" gives "", and a string with no "/"
     * is returned whole because lastIndexOf returns -1 and the substring starts at 0.
     */
    private String extractReferralCode(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * Plain sign-up through signUpNew. Success needs an HTTP success, a body and status "success";
     * it stores the returned user id and moves on to getAppStatus with no referral and no
     * invalid-link popup. Otherwise a retry dialog shows the server's message when it has one, and
     * a generic error otherwise.
     */
    private void signUp() {

        Call<SignUpResponse> response = MyApplication.getAPI(SplashActivity.this).signUpNew();
        response.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                SignUpResponse signUpResponse = response.body();
                if (response.isSuccessful() && signUpResponse != null && signUpResponse.getStatus().equals("success")) {
                    // The user id is stored before the app-status request is enqueued.
                    MyApplication.setUserId(getApplicationContext(), signUpResponse.getUser_id());
                    getAppStatus(null, false); // all is good
                } else {

                    // A body that carries a message, such as a server-side refusal, shows that
                    // text instead of the generic error dialog.
                    if (signUpResponse != null && !TextUtils.isEmpty(signUpResponse.getMessage())) {
                        Util.showErrorDialog(SplashActivity.this,
                                signUpResponse.getMessage(), true, (dialog, which) -> {
                                    signUp();
                                    dialog.dismiss();
                                }, (dialog, which) -> finish());
                    } else {
                        Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                            signUp();
                            dialog.dismiss();
                        }, (dialog, which) -> finish());
                    }


                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    signUp();
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });

    }

    /**
     * Same flow as signUp, except that success calls getAppStatus with invalidLinkPopup true.
     * Retries call this method again rather than signUp, so the popup request isn't lost after a
     * failed attempt.
     */
    private void signUpWithErrorInvalidLink() {

        Call<SignUpResponse> response = MyApplication.getAPI(SplashActivity.this).signUpNew();
        response.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                SignUpResponse signUpResponse = response.body();
                if (response.isSuccessful() && signUpResponse != null && signUpResponse.getStatus().equals("success")) {
                    MyApplication.setUserId(getApplicationContext(), signUpResponse.getUser_id());
                    getAppStatus(null, true); // all is good
                } else {
                    if (signUpResponse != null && !TextUtils.isEmpty(signUpResponse.getMessage())) {
                        Util.showErrorDialog(SplashActivity.this,
                                signUpResponse.getMessage(), true, (dialog, which) -> {
                                    signUpWithErrorInvalidLink();
                                    dialog.dismiss();
                                }, (dialog, which) -> finish());
                    } else {
                        Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                            signUpWithErrorInvalidLink();
                            dialog.dismiss();
                        }, (dialog, which) -> finish());
                    }


                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    signUpWithErrorInvalidLink();
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });

    }

    /**
     * Chooses the endpoint from the inputs: both values present → signUpWithReferralAndToken; code
     * only → signUpWithReferral; no code → signUpNew, and userID is then not sent. Example: code
     * "ABC123" with a null userID uses signUpWithReferral.
     */
    private void signUpWithOldToken(final String referralCode, final String userID) {

        Call<SignUpResponse> response;


        if (!TextUtils.isEmpty(referralCode) && !TextUtils.isEmpty(userID)) {
            response = MyApplication.getAPI(SplashActivity.this).signUpWithReferralAndToken(referralCode, userID);
        } else if (!TextUtils.isEmpty(referralCode)) {
            response = MyApplication.getAPI(SplashActivity.this).signUpWithReferral(referralCode);
        } else {
            response = MyApplication.getAPI(SplashActivity.this).signUpNew();
        }

        response.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                SignUpResponse signUpResponse = response.body();
                if (response.isSuccessful() && signUpResponse != null && signUpResponse.getStatus().equals("success")) {
                    MyApplication.setUserId(getApplicationContext(), signUpResponse.getUser_id());
                    getAppStatus(null, false); // all is good
                } else {
                    if (signUpResponse != null && !TextUtils.isEmpty(signUpResponse.getMessage())) {
                        Util.showErrorDialog(SplashActivity.this,
                                signUpResponse.getMessage(), true, (dialog, which) -> {
                                    // Retries reuse the captured arguments, so each retry calls
                                    // the same endpoint as the first attempt.
                                    signUpWithOldToken(referralCode, userID);
                                    dialog.dismiss();
                                }, (dialog, which) -> finish());
                    } else {
                        Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                            signUpWithOldToken(referralCode, userID);
                            dialog.dismiss();
                        }, (dialog, which) -> finish());
                    }

                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    signUpWithOldToken(referralCode, userID);
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });

    }

    /**
     * Always creates a fresh account through signUpNew. The referral link travels only to
     * getAppStatus, where it becomes the "share_url" extra and makes the redeem country-selection
     * branch possible.
     */
    private void signUpWithReferralDeepLink(final String refrralDeepLink) {

        Call<SignUpResponse> response = MyApplication.getAPI(SplashActivity.this).signUpNew();

        response.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                SignUpResponse signUpResponse = response.body();
                if (response.isSuccessful() && signUpResponse != null && signUpResponse.getStatus().equals("success")) {
                    MyApplication.setUserId(getApplicationContext(), signUpResponse.getUser_id());
                    getAppStatus(refrralDeepLink, false); // all is good
                } else {
                    if (signUpResponse != null && !TextUtils.isEmpty(signUpResponse.getMessage())) {
                        Util.showErrorDialog(SplashActivity.this,
                                signUpResponse.getMessage(), true, (dialog, which) -> {
                                    signUpWithReferralDeepLink(refrralDeepLink);
                                    dialog.dismiss();
                                }, (dialog, which) -> finish());
                    } else {
                        Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                            signUpWithReferralDeepLink(refrralDeepLink);
                            dialog.dismiss();
                        }, (dialog, which) -> finish());
                    }

                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    signUpWithReferralDeepLink(refrralDeepLink);
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });

    }

    /**
     * Fetches app status after sign-up and builds the intent for the next screen. It gathers share
     * URLs, banners, popups and country lists as extras, saves button settings and the
     * country-change permission in DataStore, then routes to country selection, a SIM problem
     * screen or the default screen, and finishes the splash. A failed request shows a retry dialog
     * that repeats the call with the same arguments.
     */
    public void getAppStatus(final String referralCode, final boolean invalidLinkPopup) {


        Call<AppStatusResponse> response = MyApplication.getAPI(SplashActivity.this).getAppStatus();
        response.enqueue(new Callback<AppStatusResponse>() {
            @Override
            public void onResponse(Call<AppStatusResponse> call, retrofit2.Response<AppStatusResponse> response) {
                // A successful response is expected to have a body here; isStatus false is handled
                // like an error and goes to the retry dialog.
                if (response.isSuccessful() && response.body().isStatus()) {
                    AppStatusResponse appStatusResponse = response.body();
                    Intent intent;
                    // Default target: the launcher when terms are agreed and the tutorial is done;
                    // the terms screen whenever terms aren't agreed, whatever the tutorial state;
                    // otherwise the tutorial.
                    if (DataStore.getAgreeTerms() && DataStore.getTutorialDone()) {
                        intent = new Intent(SplashActivity.this, LauncherActivity.class);
                    } else if (!DataStore.getAgreeTerms()) {
                        intent = new Intent(SplashActivity.this, AgreeTermsActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, TutorialActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    // Each later putExtra of "share_url" overwrites the earlier one, so the
                    // priority is: intent extra, then intent data, then referralCode, then the
                    // server's pending referral. Example: a data URI plus a pending referral ends
                    // with the URL built from the pending referral.
                    if (getIntent() != null) {
                        if (getIntent().hasExtra("share_url")) {
                            intent.putExtra("share_url", getIntent().getStringExtra("share_url"));
                            Util.logKey(SplashActivity.this, "share_url");
                        }

                        if (getIntent().getData() != null && !TextUtils.isEmpty(getIntent().getData().toString())) {
                            intent.putExtra("share_url", getIntent().getData().toString());
                            Util.logKey(SplashActivity.this, "share_url");
                        }

                    }


                    if (!TextUtils.isEmpty(referralCode)) {
                        intent.putExtra("share_url", referralCode);
                        Util.logKey(SplashActivity.this, "share_url");
                    }

                    // deeplink begins as the passed referral link and is replaced by the
                    // pending-referral URL when the server has one. Only the redeem routing branch
                    // below reads it.
                    String deeplink = referralCode;


                    if (appStatusResponse != null && !TextUtils.isEmpty(appStatusResponse.getPendingReferral())) {
                        deeplink = "https://share.sampleapp.example/referralCode/" + appStatusResponse.getPendingReferral();
                        intent.putExtra("share_url", deeplink);
                        Util.logKey(SplashActivity.this, "share_url");
                    }

                    if (appStatusResponse != null && appStatusResponse.getBottomBarDataObjects() != null && appStatusResponse.getBottomBarDataObjects().size() > 0) {
                        intent.putParcelableArrayListExtra("bottom_bar_elements", appStatusResponse.getBottomBarDataObjects());
                    }

                    if (appStatusResponse != null && appStatusResponse.getMicroApps() != null && appStatusResponse.getMicroApps().size() > 0) {
                        intent.putExtra("micro_app_presence", true);
                        // Only the first micro app in the list is forwarded, along with a presence
                        // flag.
                        intent.putExtra("micro_app", appStatusResponse.getMicroApps().get(0));

                    }

                    // The banner is forwarded only while it is active and its countTo lies in the
                    // future; countTo is compared with System.currentTimeMillis, so it is in epoch
                    // milliseconds. A countTo earlier than now drops the banner.
                    if (appStatusResponse != null && appStatusResponse.getCountDown() != null && appStatusResponse.getCountDown().getBanner() != null && appStatusResponse.getCountDown().getBanner().getActive() && appStatusResponse.getCountDown().getBanner().getCountTo() > System.currentTimeMillis()) {

                        intent.putExtra("banner", appStatusResponse.getCountDown().getBanner());
                    }

                    if (appStatusResponse != null && appStatusResponse.getRemainingVotesBanner() != null) {

                        intent.putExtra("remaining_votes_banner", appStatusResponse.getRemainingVotesBanner());
                    }


                    // Each invalid-link popup replaces the response's extras with a new Extras
                    // that holds only that popup. If both flags are true, the deep-link popup
                    // below runs second and overwrites this one.
                    if (invalidLinkPopup) {
                        GeneralPopup generalPopup = new GeneralPopup();
                        generalPopup.setBackgroundImage("error");
                        generalPopup.setTitle(getString(R.string.oops));
                        generalPopup.setDescription(getString(R.string.invlaid_link_content));
                        generalPopup.setButton_text(getString(R.string.invite_freinds));
                        generalPopup.setRedirect("invite");
                        generalPopup.setType("popup");
                        Extras extras = new Extras();
                        extras.setGeneralPopup(generalPopup);
                        if (appStatusResponse != null) {
                            appStatusResponse.setExtras(extras);
                        }

                    }

                    if (invalidDeepLink) {
                        GeneralPopup generalPopup = new GeneralPopup();
                        generalPopup.setBackgroundImage("error");
                        generalPopup.setTitle(getString(R.string.oops));
                        generalPopup.setDescription(getString(R.string.invlaid_deep_link_content));
                        generalPopup.setButton_text(getString(R.string.ok));
                        generalPopup.setRedirect("vote");
                        generalPopup.setType("popup");
                        Extras extras = new Extras();
                        extras.setGeneralPopup(generalPopup);
                        if (appStatusResponse != null) {
                            appStatusResponse.setExtras(extras);
                        }


                    }

                    // Sent on every launch, including when it is false.
                    intent.putExtra("invalid_deep_link", invalidDeepLink);

                    if (appStatusResponse != null && appStatusResponse.getExtras() != null) {
                        intent.putExtra("app_status_extras", appStatusResponse.getExtras());
                    }

                    // The countdown popup is forwarded only when it is active, its id differs from
                    // the id stored by "don't show me again", and its countTo is still in the
                    // future.
                    if (appStatusResponse != null && appStatusResponse.getCountDown() != null && appStatusResponse.getCountDown().getPopup() != null && appStatusResponse.getCountDown().getPopup().getActive() && DataStore.getDontShowMeAgainPopUp() != appStatusResponse.getCountDown().getPopup().getId() && appStatusResponse.getCountDown().getPopup().getCountTo() > System.currentTimeMillis()) {

                        intent.putExtra("popup", appStatusResponse.getCountDown().getPopup());
                    }

                    // Button settings are saved in DataStore rather than the intent; each button
                    // is updated only when the server sent it, so a missing entry keeps the stored
                    // value.
                    if (appStatusResponse != null && appStatusResponse.getButtonsStatus() != null) {
                        ButtonsStatus buttonsStatus = appStatusResponse.getButtonsStatus();
                        if (buttonsStatus.console != null) {
                            DataStore.setConsoleButtonStatus(buttonsStatus.console.getStatus());

                            DataStore.setConsoleButtonURL(buttonsStatus.console.getUrl());
                        }

                        if (buttonsStatus.buyPoints != null) {
                            DataStore.setBuyPointsButtonStatus(buttonsStatus.buyPoints.getStatus());

                            DataStore.setBuyPointsButtonURL(buttonsStatus.buyPoints.getUrl());
                        }

                    }


                    // Only the value 1 allows changing country; 0 or any other number stores
                    // false.
                    if (appStatusResponse != null)
                        DataStore.setCanChangeCountry(appStatusResponse.getCanChangeCountry() == 1);

                    if (appStatusResponse != null && appStatusResponse.getCountries() != null) {
                        intent.putExtra("list_of_countries", appStatusResponse.getCountries());
                    }

                    // The routing branches are checked in order and the first match wins. Each one
                    // calls setClass, which changes the target but keeps every extra and flag
                    // added above, then starts the activity and finishes the splash.
                    if (appStatusResponse != null) {



                        // No SIM, no chosen country, a non-empty country list and SIM info from
                        // the server: the user picks a profile from the list and sees the server's
                        // title and content text.
                        if (SIMCardManager.hasNoSIM(SplashActivity.this) && TextUtils.isEmpty(DataStore.getSelectedCountry(SplashActivity.this)) && appStatusResponse.getCountries() != null && appStatusResponse.getCountries().size() > 0 && appStatusResponse.getExtras() != null && appStatusResponse.getExtras().getSimProblemInfo()!= null) {
                            intent.setClass(SplashActivity.this, SelectCountryActivity.class);
                            intent.putExtra("selection_type","select_profile");
                            intent.putExtra("list_of_countries",appStatusResponse.getCountries());
                            intent.putExtra("title_text",appStatusResponse.getExtras().getSimProblemInfo().getTitleText());
                            intent.putExtra("content_text",appStatusResponse.getExtras().getSimProblemInfo().getContentText());
                            startActivity(intent);
                            finish();
                        } else if (SIMCardManager.hasNoSIM(SplashActivity.this) && TextUtils.isEmpty(DataStore.getSelectedCountry(SplashActivity.this)) && appStatusResponse.getExtras() != null && appStatusResponse.getExtras().getSimProblemInfo()!= null) { // no sim and no country selected
                            intent.setClass(SplashActivity.this, SIMProblemActivity.class);
                            intent.putExtra("sim_problem","no_sim");
                            intent.putExtra("title_text",appStatusResponse.getExtras().getSimProblemInfo().getTitleText());
                            intent.putExtra("content_text",appStatusResponse.getExtras().getSimProblemInfo().getContentText());
                            startActivity(intent);
                            finish();
                        } else if ( !SIMCardManager.isSupportedCountry(DataStore.getSelectedCountry(SplashActivity.this),appStatusResponse.getCountries())  && (appStatusResponse.getCountries() == null || appStatusResponse.getCountries().size() == 0) && appStatusResponse.getExtras() != null && appStatusResponse.getExtras().getSimProblemInfo()!= null) { // country not supported
                            intent.setClass(SplashActivity.this, SIMProblemActivity.class);
                            intent.putExtra("sim_problem","sim_not_supported");
                            intent.putExtra("title_text",appStatusResponse.getExtras().getSimProblemInfo().getTitleText());
                            intent.putExtra("content_text",appStatusResponse.getExtras().getSimProblemInfo().getContentText());
                            startActivity(intent);
                            finish();
                        } else if ( !SIMCardManager.isSupportedCountry(DataStore.getSelectedCountry(SplashActivity.this),appStatusResponse.getCountries())  && appStatusResponse.getExtras() != null && appStatusResponse.getExtras().getSimProblemInfo()!= null) { // country not supported, choose country
                            intent.setClass(SplashActivity.this, SelectCountryActivity.class);
                            intent.putExtra("selection_type","select_country");
                            intent.putExtra("list_of_countries",appStatusResponse.getCountries());
                            intent.putExtra("title_text",appStatusResponse.getExtras().getSimProblemInfo().getTitleText());
                            intent.putExtra("content_text",appStatusResponse.getExtras().getSimProblemInfo().getContentText());
                            startActivity(intent);
                            finish();
                        }  else if (!TextUtils.isEmpty(deeplink) && appStatusResponse.getCanRedeem() && appStatusResponse.getCountries() != null && appStatusResponse.getCountries().size() > 1) {
                            intent.setClass(SplashActivity.this, SelectCountryActivity.class);
                            intent.putExtra("selection_type","select_profile");
                            intent.putExtra("list_of_countries",appStatusResponse.getCountries());

                            startActivity(intent);
                            finish();
                        } else if (appStatusResponse.getCountries() != null && appStatusResponse.getCountries().size() > 0 && SIMCardManager.firstInstallAndMultipleCountries(SplashActivity.this, appStatusResponse.getCountries())) { // multiple country and first time install
                            intent.setClass(SplashActivity.this, SelectCountryActivity.class);
                            intent.putExtra("selection_type","select_profile");
                            intent.putExtra("list_of_countries",appStatusResponse.getCountries());
                            intent.putExtra("content_text", getResources().getString(R.string.multiple_profiles_proceed));

                            startActivity(intent);
                            finish();
                        } else if (appStatusResponse.getCountries() != null && appStatusResponse.getCountries().size() > 0 && SIMCardManager.caughtSomeChange(SplashActivity.this, appStatusResponse.getCountries())) { // detected change on sim
                            intent.setClass(SplashActivity.this, SelectCountryActivity.class);
                            intent.putExtra("selection_type","select_profile");
                            intent.putExtra("list_of_countries",appStatusResponse.getCountries());
                            intent.putExtra("content_text", getResources().getString(R.string.noticed_new_profile));

                            startActivity(intent);
                            finish();
                        } else {

                            startActivity(intent);
                            finish();

                        }

                    }


                } else {
                    // Retry keeps the referral link and the popup flag, so a retried request
                    // builds the same extras.
                    Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                        getAppStatus(referralCode, invalidLinkPopup);
                        dialog.dismiss();
                    }, (dialog, which) -> finish());
                }
            }

            @Override
            public void onFailure(Call<AppStatusResponse> call, Throwable t) {
                Util.showErrorDialog(SplashActivity.this, (dialog, which) -> {
                    getAppStatus(referralCode, invalidLinkPopup);
                    dialog.dismiss();
                }, (dialog, which) -> finish());
            }
        });


    }


    /**
     * Maps a shared link to a lookup kind and id: topic, question (stats, question and my-question
     * paths), micro app, or rewards. An empty id sets invalidDeepLink and signs up at once. A
     * successful lookup stores the returned country as the selected country; an unsuccessful one
     * or a failure sets the flag. Every path ends in signUp, and a link that matches nothing signs
     * up without setting the flag.
     */
    private void checkForDeepLinkCountry(String prefixDeepLink) {

        // Paths: /ti/ topic, /viewstats-, /q/ and /myq/ question, /ma/ micro app, rewards host

        Call<GetDeepLinkCountryResponse> deepLinkCall = null;
        if (prefixDeepLink != null && prefixDeepLink.matches("https://*.*.com/ti/.*?")) { // it's topic
            // The id is the last path segment; a link ending in "/" gives an empty id and is
            // treated as invalid.
            String topicId = prefixDeepLink.substring(prefixDeepLink.lastIndexOf("/") + 1);

            if (TextUtils.isEmpty(topicId)) {
                invalidDeepLink = true;
                signUp();
                return;
            } else {
                deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("topic", topicId);
            }


        } else if (prefixDeepLink != null && prefixDeepLink.matches("https://*.*.com/viewstats-.*?")) {
            // it's question stats
            String saveQuestionId = prefixDeepLink.substring(prefixDeepLink.lastIndexOf("/") + 1);

            if (TextUtils.isEmpty(saveQuestionId)) {
                invalidDeepLink = true;
                signUp();
                return;
            } else {
                // Example: segment "123.html" becomes "123" after stripping ".html", and the id is
                // then the text after the last occurrence of character code 45. When that
                // character is absent, lastIndexOf returns -1 and the whole cleaned segment is
                // used, here "123".
                String cleaned = saveQuestionId.replace(".html", "");
                String question_id = cleaned.substring(cleaned.lastIndexOf(45) + 1);
                if (TextUtils.isEmpty(question_id)) {
                    invalidDeepLink = true;
                    signUp();
                    return;
                } else {
                    deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("question", question_id);
                }

            }


        } else if (prefixDeepLink != null && prefixDeepLink.matches("https://*.*.com/q/.*?")) {
            //it's question page
            String questionId = prefixDeepLink.substring(prefixDeepLink.lastIndexOf("/") + 1);

            if (TextUtils.isEmpty(questionId)) {
                invalidDeepLink = true;
                signUp();
                return;
            } else {
                deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("question", questionId);
            }


        } else if (prefixDeepLink != null && prefixDeepLink.matches("https://*.*.com/myq/.*?")) {
            // go to my questions
            String myQuestionId = prefixDeepLink.substring(prefixDeepLink.lastIndexOf("/") + 1);

            if (TextUtils.isEmpty(myQuestionId)) {
                invalidDeepLink = true;
                signUp();
                return;
            } else {
                deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("question", myQuestionId);
            }


        } else if (prefixDeepLink != null && prefixDeepLink.matches("https://*.*.com/ma/.*?")) {
            // micro apps
            String id = prefixDeepLink.substring(prefixDeepLink.lastIndexOf("/") + 1);

            if (TextUtils.isEmpty(id)) {
                invalidDeepLink = true;
                signUp();
                return;
            } else {
                String[] data = prefixDeepLink.split("/");
                String microAppID = data[4];

                if (TextUtils.isEmpty(microAppID)) {
                    invalidDeepLink = true;
                    signUp();
                    return;
                } else {
                    deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("microapp", microAppID);
                }


            }

        } else if (prefixDeepLink != null && prefixDeepLink.startsWith("https://rewards.sampleapp.example/") && prefixDeepLink.contains("rewards")) {
            // Rewards links send the whole link to the lookup instead of an extracted id.
            deepLinkCall = MyApplication.getAPI(this).getDeepLinkCountry("rewards", prefixDeepLink);

        }


        if (deepLinkCall != null) {
            deepLinkCall.enqueue(new Callback<GetDeepLinkCountryResponse>() {
                @Override
                public void onResponse(Call<GetDeepLinkCountryResponse> call, retrofit2.Response<GetDeepLinkCountryResponse> response) {

                    // The returned country code is stored before sign-up, so the country routing
                    // in getAppStatus sees it as the selected country.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        DataStore.setSelectedCountry(response.body().getCountryCode());

                        signUp();
                    } else {
                        // The sign-up still goes ahead; the flag only makes getAppStatus add an
                        // error popup.
                        invalidDeepLink = true;
                        signUp();
                    }
                }

                @Override
                public void onFailure(Call<GetDeepLinkCountryResponse> call, Throwable t) {
                    invalidDeepLink = true;
                    signUp();
                }
            });
        } else {
            // No known link type matched, so the app signs up normally and invalidDeepLink is left
            // unchanged.
            signUp();
        }


    }

    /**
     * Reads the stored unique id from the "user_preferences" store; later launches get the stored
     * token back. commit writes synchronously, so a token created here is saved before the method
     * returns.
     */
    public String getUserIDBackUp(Context context) {
        SharedPreferences prefs;
        MyBackupAgent myBackupAgent = new MyBackupAgent();
        prefs = context.getSharedPreferences("user_preferences",
                Context.MODE_PRIVATE);
        String uniqueID = prefs.getString("PREF_UNIQUE_ID", null);
        if (prefs.getString("PREF_UNIQUE_ID", null) == null) {
            // Stores a fresh token for later launches; this call still returns the previous (null) value
            MySayToken mySayToken = new MySayToken(SplashActivity.this);
            String newID = mySayToken.toBase64();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREF_UNIQUE_ID", newID);
            editor.commit();
            myBackupAgent = new MyBackupAgent();

        }


        return uniqueID;
    }
}
