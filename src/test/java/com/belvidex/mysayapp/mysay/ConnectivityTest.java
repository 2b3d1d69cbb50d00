/*
 * Checks that the home screen's internet status bar follows connectivity broadcasts. With no
 * network it shows the loss message; once connected it shows the return message and hides a second
 * later; a repeat broadcast while still connected leaves it hidden. Before each broadcast,
 * network() sets what the shadowed ConnectivityManager reports. After each send the main looper is
 * idled, so the receiver has run before the bar is checked.
 */
package com.belvidex.mysayapp.mysay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * A connectivity change, sent as the system sends it to receivers registered in code (none is in the
 * manifest), reaches the home screen's internet status bar.
 */
public class ConnectivityTest extends AppTestBase {

    @Test
    public void statusBarShowsLossAndReturn() {
        LauncherActivity home = startToHome();
        View bar = home.findViewById(R.id.internet_status_relative_layout);
        TextView text = home.findViewById(R.id.internet_status_text);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The broadcast goes out from the application context, so only a receiver the home screen
        // registers at runtime can react to it; this check rules out a manifest receiver producing
        // the result.
        assertTrue("no receiver in the manifest", home.getPackageManager().queryBroadcastReceivers(change, 0).isEmpty());
        Context system = RuntimeEnvironment.getApplication();

        network(home, false);
        system.sendBroadcast(change);
        // Robolectric delivers the broadcast through the main looper; idling runs the receiver
        // before the bar's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(home.getString(R.string.network_connection_lost), text.getText().toString());

        network(home, true);
        system.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(home.getString(R.string.connection_is_back), text.getText().toString());
        // Advancing the paused main looper's clock by one second runs the delayed work that hides
        // the bar after the return message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());

        // Still connected: the bar stays hidden.
        system.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void network(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available true and coarse state;
        // the two states are kept in step so either check in the app sees the same answer.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
