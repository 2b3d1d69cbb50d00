package com.belvidex.mysayapp.mysay.net;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's Google Play services: its security provider is current, as on an up-to-date device. */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    @Implementation
    public static void installIfNeeded(Context context) {
    }

    @Implementation
    public static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }
}
