package com.belvidex.mysayapp.mysay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

/** J47: a connectivity change reaches the home screen's internet status bar. */
public class ConnectivityTest extends AppTestBase {

    @Test
    public void statusBarShowsLossAndReturn() {
        LauncherActivity home = startToHome();
        View bar = home.findViewById(R.id.internet_status_relative_layout);
        TextView text = home.findViewById(R.id.internet_status_text);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<ResolveInfo> receivers = home.getPackageManager().queryBroadcastReceivers(change, 0);
        assertEquals(NetworkChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);

        network(home, false);
        home.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(home.getString(R.string.network_connection_lost), text.getText().toString());

        network(home, true);
        home.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(home.getString(R.string.connection_is_back), text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());

        // Still connected: the bar stays hidden.
        home.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void network(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
