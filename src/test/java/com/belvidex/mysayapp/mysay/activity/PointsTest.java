/*
 * Exercises three popups and the rewards page, each reached from the home screen, against the stub
 * server. Popup content goes into the server's config under the state lock before the app starts
 * and is removed in a finally block, so later starts in the run do not see it. seen checks which
 * callback ids the server recorded, internet replays the connectivity broadcast, and text reads a
 * TextView's text.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The won-points popup (WonPointsActivity), points and rewards (MyPointsActivity, from the
 * points in the home screen's header) and the count-down popup (PopUpDialogActivity), each
 * from the home screen.
 */
public class PointsTest extends SettingsTabHost {

    @Test
    public void serversPopupShowsItsPiecesAndEachExitReachesItsCallback() {
        int popupId;
        synchronized (server.state()) {
            // nextId gives the id that ends the callback URL, and seen later looks for that same
            // id in popupsSeen.
            popupId = server.state().nextId();
            Map<String, Object> popup = new LinkedHashMap<>();
            popup.put("type", "popup");
            popup.put("background_image", "");
            popup.put("title", "Well done!");
            popup.put("description", "You answered ten questions this week.");
            popup.put("value", "25");
            popup.put("sup", "points");
            popup.put("button_text", "Vote more");
            popup.put("callback", "https://v23.api.mysayapp.com/popup_seen/" + popupId);
            popup.put("disclaimer", "Points are added to your current country.");
            popup.put("redirect", "vote");
            server.state().config.generalPopup = popup;
        }
        LauncherActivity home;
        try {
            home = startToHome();
        } finally {
            synchronized (server.state()) {
                server.state().config.generalPopup = null;
            }
        }
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        // Moving to tab 4 first makes the redirect's switch to tab 2 observable after the button
        // is tapped.
        openSettings(home);
        assertEquals(4, bar.getActiveTabID());

        WonPointsActivity won = follow(home, WonPointsActivity.class);
        assertEquals("Well done!", text(won, R.id.title_text_view));
        assertEquals("You answered ten questions this week.", text(won, R.id.content_text_view));
        assertEquals("25", text(won, R.id.points_text_view));
        assertEquals("points", text(won, R.id.sup_text_view));
        assertEquals("Points are added to your current country.", text(won, R.id.disclaimer_text_view));
        assertEquals(View.GONE, won.findViewById(R.id.background_image).getVisibility());

        // its button: the server hears it was seen, and the home screen goes to the vote tab
        tap(won, R.id.got_it_text_view);
        assertTrue(won.isFinishing());
        // The callback reaches the server asynchronously, so its arrival is polled rather than
        // asserted.
        waitFor("the callback", () -> seen(popupId));
        assertEquals(2, bar.getActiveTabID());

        // a pushed popup without a button, closed with its cross, is reported too
        int pushedId;
        synchronized (server.state()) {
            pushedId = server.state().nextId();
        }
        // A popup pushed through the local broadcast carries only a title, a value and a callback.
        // Without button text, the got-it button and the sup line are expected hidden, and closing
        // with the cross must still give RESULT_OK and report the callback.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("open_pop_up")
                .putExtra("title_url", "Bonus").putExtra("value_url", "10")
                .putExtra("callback_url", "https://v23.api.mysayapp.com/popup_seen/" + pushedId));
        idle();
        WonPointsActivity pushed = follow(home, WonPointsActivity.class);
        assertEquals(View.GONE, pushed.findViewById(R.id.got_it_text_view).getVisibility());
        assertEquals(View.GONE, pushed.findViewById(R.id.sup_text_view).getVisibility());
        tap(pushed, R.id.close_button);
        assertEquals(Activity.RESULT_OK, shadowOf(pushed).getResultCode());
        waitFor("the callback", () -> seen(pushedId));
    }

    @Test
    public void pointsInTheHeaderOpenTheRewardsPageAsThisUser() {
        LauncherActivity home = startToHome();
        View header = home.findViewById(R.id.header);
        TextView points = header.findViewById(R.id.total_points_text_view);
        // The expected balance is read from the server first, and the header is then polled until
        // its text equals it.
        int balance = serverUser().balance();
        waitFor("the balance", () -> String.valueOf(balance).equals(points.getText().toString()));

        header.findViewById(R.id.header_end_relative_layout).performClick();
        idle();
        MyPointsActivity rewards = follow(home, MyPointsActivity.class);
        WebView page = rewards.findViewById(R.id.webview);
        assertEquals("https://rewards.example", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        // The x-mysaytoken header is Base64 of a JSON object. Decoded as UTF-8, it must carry
        // device_id equal to the stored install_id and user_id equal to the server user's id.
        JsonObject token = JsonParser.parseString(new String(Base64.decode(
                shadowOf(page).getLastAdditionalHttpHeaders().get("x-mysaytoken"), Base64.DEFAULT),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(AppPreferences.getStringPref(rewards, "install_id", ""), token.get("device_id").getAsString());
        assertEquals(String.valueOf(serverUser().id), token.get("user_id").getAsString());

        // the connection strip: lost, then back (the page reloads, the strip goes after a second)
        View strip = rewards.findViewById(R.id.internet_status_relative_layout);
        // Status 0 shows the strip with the lost text, and status 2 switches it to the back text
        // and reloads the page.
        internet(rewards, 0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(rewards.getString(R.string.network_connection_lost), text(rewards, R.id.internet_status_text));
        internet(rewards, 2);
        assertEquals(rewards.getString(R.string.connection_is_back), text(rewards, R.id.internet_status_text));
        assertTrue(shadowOf(page).getReloadInvocations() > 0);
        // The strip hides only after a second of main-looper time, so the looper is advanced by
        // 1000 ms before the GONE check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, strip.getVisibility());

        tap(rewards, R.id.header_end_relative_layout);
        assertTrue(rewards.isFinishing());
    }

    @Test
    public void countDownPopupShowsWhileItsTimeIsAhead() {
        // The target is 2 h 30 min 30 s ahead; the spare 30 seconds keep the shown count at 02
        // hours and 30 minutes even if a few seconds pass before the dialog fills in.
        long countTo = System.currentTimeMillis() + Duration.ofHours(2).plusMinutes(30).plusSeconds(30).toMillis();
        Map<String, Object> popup = new LinkedHashMap<>();
        popup.put("id", 7);
        popup.put("title", "Big poll night");
        popup.put("description", "Results go live soon.");
        popup.put("background_image", "");
        popup.put("active", 1);
        popup.put("count_to", countTo);
        LauncherActivity home;
        synchronized (server.state()) {
            server.state().config.popup = popup;
        }
        try {
            home = startToHome();
            PopUpDialogActivity dialog = follow(home, PopUpDialogActivity.class);
            assertEquals("Big poll night", text(dialog, R.id.title_text_view));
            assertEquals("Results go live soon.", text(dialog, R.id.description_text_view));
            assertEquals("02", text(dialog, R.id.hours_count_text_view));
            assertEquals("30", text(dialog, R.id.minutes_count_text_view));
            tap(dialog, R.id.close_button_image_view);
            assertTrue(dialog.isFinishing());

            // once its time has passed, the next start shows it no more
            popup.put("count_to", System.currentTimeMillis() - 1000);
            LauncherActivity again = follow(launch(), LauncherActivity.class);
            idle();
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // The popup is removed even when an assertion above fails, so it cannot reach other
            // tests.
            synchronized (server.state()) {
                server.state().config.popup = null;
            }
        }
    }

    private static boolean seen(int popupId) {
        // Reads the recorded ids under the state lock, like every other access in these tests.
        synchronized (server.state()) {
            return server.state().popupsSeen.contains(popupId);
        }
    }

    /** What NetworkChangeReceiver broadcasts: 0 lost, 1 connected, 2 back. */
    private static void internet(Activity screen, int status) {
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("send_internet_broadcast").putExtra("internet_status", status));
        idle();
    }

    /**
     * Throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
