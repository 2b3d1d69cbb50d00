/*
 * Turns system connectivity changes into a local "send_internet_broadcast" with an internet_status
 * extra. The static wasDisconnected flag is shared by every instance and remembers a loss, so the
 * next connected event reports a reconnection.
 */
package com.belvidex.mysayapp.mysay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Example: an offline event sends 0 and sets this; the next online event sends 2 and clears
     * it; a further online event sends 1.
     */
    private static boolean wasDisconnected = false;

    private Context context;
    public NetworkChangeReceiver() {

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // An active network that exists but is not yet connected counts as unavailable.
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Stored first because isNetworkAvailable() reads this field rather than taking a context.
        this.context = context;
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // internet_status: 0 disconnected, 1 connected, 2 reconnected after a loss
            if (isNetworkAvailable()) {
                if (wasDisconnected){
                    wasDisconnected = false;
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("send_internet_broadcast").putExtra("internet_status",2));
                }else {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("send_internet_broadcast").putExtra("internet_status",1));
                }
            }else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("send_internet_broadcast").putExtra("internet_status",0));
                wasDisconnected = true;
            }
        }


    }
}
