package com.belvidex.mysayapp.mysay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

/**
 * The start-up gate: the app talks to its server only once the device's security provider (the
 * TLS implementation that Google Play services keeps up to date) is current.
 */
public class SecurityUtils {

    private static final int RESOLVE_PROVIDER_REQUEST_CODE = 9001;

    /**
     * Updates the security provider, then runs onSecured on the main thread. If it cannot be
     * updated, onSecured does not run: Google Play services' own dialog is shown first when the
     * user can fix the cause (e.g. by updating Play services), then a dialog that retries the
     * whole check or closes the activity.
     */
    public static void secureApp(Activity activity, Runnable onSecured) {
        ProviderInstaller.installIfNeededAsync(activity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                onSecured.run();
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                if (activity.isFinishing()) {
                    return;
                }
                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                Dialog resolveDialog = availability.isUserResolvableError(errorCode)
                        ? availability.getErrorDialog(activity, errorCode, RESOLVE_PROVIDER_REQUEST_CODE)
                        : null;
                if (resolveDialog != null) {
                    resolveDialog.setOnDismissListener(dialog -> offerRetry(activity, onSecured));
                    resolveDialog.show();
                } else {
                    offerRetry(activity, onSecured);
                }
            }
        });
    }

    private static void offerRetry(Activity activity, Runnable onSecured) {
        if (activity.isFinishing()) {
            return;
        }
        Util.showErrorDialog(activity, (dialog, which) -> {
            dialog.dismiss();
            secureApp(activity, onSecured);
        }, (dialog, which) -> activity.finish());
    }
}
