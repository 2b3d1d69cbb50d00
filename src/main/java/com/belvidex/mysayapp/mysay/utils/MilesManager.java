package com.belvidex.mysayapp.mysay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.model.GetMilesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's points balance, kept in AppPreferences under "last_known_miles". Each change of the
 * stored balance made here is broadcast locally as "update_total_points" (the action the screens
 * already send after changing the balance), and told to the listener if one was given.
 */
public class MilesManager {

    /**
     * Sent by MyFirebaseMessagingService with the new balance as a String extra.
     */
    private static final String ACTION_POINTS_FROM_PUSH = Constants.UPDATE_TOTAL_POINTS_FROM_SILENT_PUSH;
    private static final String EXTRA_POINTS = Constants.UPDATE_TOTAL_POINTS;
    private static final String ACTION_POINTS_UPDATED = Constants.UPDATE_TOTAL_POINTS;

    public interface OnMilesUpdatedListener {
        void onMilesUpdated(int miles);
    }

    private final Context context;
    private final OnMilesUpdatedListener listener;
    private boolean receiving;

    private final BroadcastReceiver pointsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String points = intent.getStringExtra(EXTRA_POINTS);
            if (TextUtils.isEmpty(points)) {
                return;
            }
            try {
                setMiles(Integer.parseInt(points.trim()));
            } catch (NumberFormatException ignored) {
                // Not a number: the stored balance stays.
            }
        }
    };

    /**
     * @param listener told each new balance this manager stores; may be null.
     */
    public MilesManager(Context context, OnMilesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The last known balance, 0 before any is known.
     */
    public static int getMiles(Context context) {
        return AppPreferences.getIntPref(context, AppPreferences.PREF_INT_LAST_KNOWN_MILES, 0);
    }

    /**
     * Adds points earned (e.g. by answering a question) to the stored balance.
     */
    public static void updateMiles(Context context, int points) {
        AppPreferences.setIntPref(context, AppPreferences.PREF_INT_LAST_KNOWN_MILES, getMiles(context) + points);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_POINTS_UPDATED));
    }

    /**
     * Asks the server for the balance (mob_get_miles) and stores it, with the price per targeted
     * person ("pres_rate") when the server sends one. An empty balance counts as 0. On failure the
     * stored values stay.
     */
    public void initializeMilesFromServer() {
        MyApplication.getAPI(context).getMiles(MyApplication.userId).enqueue(new Callback<GetMilesResponse>() {
            @Override
            public void onResponse(Call<GetMilesResponse> call, Response<GetMilesResponse> response) {
                GetMilesResponse body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(body.getRate())) {
                        AppPreferences.setIntPref(context, AppPreferences.PREF_INT_RATE, Integer.parseInt(body.getRate().trim()));
                    }
                    setMiles(TextUtils.isEmpty(body.getMiles()) ? 0 : Integer.parseInt(body.getMiles().trim()));
                } catch (NumberFormatException ignored) {
                    // Not a number: the stored balance stays.
                }
            }

            @Override
            public void onFailure(Call<GetMilesResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Starts storing the balances that push messages bring, until stopReceivingUpdates.
     */
    public void startReceivingUpdates() {
        if (!receiving) {
            LocalBroadcastManager.getInstance(context).registerReceiver(pointsReceiver, new IntentFilter(ACTION_POINTS_FROM_PUSH));
            receiving = true;
        }
    }

    public void stopReceivingUpdates() {
        if (receiving) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pointsReceiver);
            receiving = false;
        }
    }

    private void setMiles(int miles) {
        AppPreferences.setIntPref(context, AppPreferences.PREF_INT_LAST_KNOWN_MILES, miles);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_POINTS_UPDATED));
        if (listener != null) {
            listener.onMilesUpdated(miles);
        }
    }
}
