/*
 * Handles incoming Firebase Cloud Messaging data messages by checking the payload for a set of
 * trigger keys and acting on each one present. The badge key sets the launcher badge through
 * BadgeHelper. The other keys each send a LocalBroadcastManager broadcast, with payload values
 * copied into extras, for UI code registered in the same process. The keys are checked
 * independently in a fixed order, so one message can trigger several effects.
 */
package com.belvidex.mysayapp.mysay.services;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvidex.mysayapp.mysay.utils.BadgeHelper;

import java.util.Objects;

/**
 * Listen to messages from FCM (Firebase Cloud Messaging)
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // An empty data map skips every branch, so messages that carry only a notification part do
        // nothing here.
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("badge_count")) {
                // The count is parsed from the questions entry. A missing entry makes
                // requireNonNull throw, and a non-numeric string makes parseInt throw
                // NumberFormatException, either of which ends the handler before the later keys
                // are checked.
                int count = Integer.parseInt(Objects.requireNonNull(remoteMessage.getData().get("questions")));
                //set the new badge count
                BadgeHelper.setBadgeCount(getApplicationContext(), count);
            }
            // Only the presence of the key matters; its value is ignored and the broadcast has no
            // extras.
            if (remoteMessage.getData().containsKey("account_transferred")) {
                //call refresh broadcast
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("account_transferred_refresh"));
            }
            // The points value is forwarded as the raw payload string, so receivers of this action
            // must parse it themselves.
            if (remoteMessage.getData().containsKey("updated_points")) {
                //send broadcast indicating the new points to be set to the UI
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("update_total_points_from_silent_push")
                                .putExtra("update_total_points", remoteMessage.getData().get("updated_points")));
            }
            // The badges key is only a trigger; the counts come from separate entries, and each
            // absent entry becomes a null string extra.
            if (remoteMessage.getData().containsKey("badges")) {
                //this is the case of updating of the App's badge icons count in the UI layout
                Intent intent = new Intent("app_badges_updated");
                intent.putExtra("questions_count", remoteMessage.getData().get("questions"));
                intent.putExtra("group_questions_count", remoteMessage.getData().get("group_questions"));
                intent.putExtra("trending_count", remoteMessage.getData().get("trending"));
                intent.putExtra("settings_count", remoteMessage.getData().get("settings"));
                intent.putExtra("ask_count", remoteMessage.getData().get("ask_question"));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            // Receivers must read these exact extra names. Several end in _url even though they
            // hold plain text such as the title or description.
            if (remoteMessage.getData().containsKey("popup")) {
                //broadcast the data needed to open a popup
                Intent intent = new Intent("open_pop_up");
                intent.putExtra("image_url", remoteMessage.getData().get("backgroundImage"));
                intent.putExtra("title_url", remoteMessage.getData().get("title"));
                intent.putExtra("content_url", remoteMessage.getData().get("description"));
                intent.putExtra("value_url", remoteMessage.getData().get("value"));
                intent.putExtra("button_url", remoteMessage.getData().get("button_text"));
                intent.putExtra("sup_url", remoteMessage.getData().get("unit"));
                intent.putExtra("callback_url", remoteMessage.getData().get("callback"));
                intent.putExtra("disclaimer_text", remoteMessage.getData().get("disclaimer"));
                intent.putExtra("redirect", remoteMessage.getData().get("redirect"));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        }
    }
}
