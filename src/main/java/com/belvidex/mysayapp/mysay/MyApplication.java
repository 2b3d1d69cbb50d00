/*
 * Sets up process-wide state at app start and keeps a few values in static fields for the rest of
 * the code. onCreate records the instance, installs the security provider, prepares a private
 * image directory, the Picasso singleton and the country data, restores the stored user id and
 * name, and registers the connectivity receiver. setUserId keeps the static id and its stored
 * preference in step, and the memory callbacks ask the runtime for a collection.
 */
package com.belvidex.mysayapp.mysay;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import com.blongho.country_data.World;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.net.Api;
import com.belvidex.mysayapp.mysay.net.Service;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "MyApplication";

    public static File imageDir;
    /**
     * Empty until onCreate reads the stored values, and still empty then if nothing was saved.
     */
    public static String userId = "";
    public static String username = "";
    private static MyApplication instance;

    public static Service.API getAPI(Context context) {
        return Api.getAPI();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void installSecurityProviderPatch() {
        try {
            // A missing or repairable Play services install is only logged, so startup goes on
            // with the provider as it was.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(Context context, String id) {
        userId = id;
        AppPreferences.setStringPref(context, "user_id", id);
    }

    public void initializePicasso() {
        // Picasso lets its singleton be set only once and throws IllegalStateException if one
        // already exists, so this must run before any other Picasso use.
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() returns this object for code reached from the steps below.
        instance = this;
        installSecurityProviderPatch();
        imageDir = new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE);
        initializePicasso();
        World.init(getApplicationContext());
        userId = AppPreferences.getStringPrefID(this, "user_id", "");
        username = AppPreferences.getStringPref(this, "username", "");
        // Receivers declared in the manifest get no CONNECTIVITY_ACTION (API 24 and up).
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {

        }
    }
}
