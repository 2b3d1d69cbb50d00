/*
 * Drives one signed-in home screen through a chain of data messages handed straight to the
 * messaging service, and after each one checks both the stored value and the widget that shows it.
 * The server's balance is read under the state's lock and must appear on screen before the first
 * message, so the server's reply has landed before any push changes the total. Each step goes
 * through receive, which builds the message from key/value pairs and idles the main looper so the
 * service's broadcasts reach their receivers before the asserts run. One service, one home
 * activity and one installed launcher are shared by every step, so the order of steps matters.
 */
package com.belvidex.mysayapp.mysay.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.ImportRecoverAccountActivity;
import com.belvidex.mysayapp.mysay.activity.WonPointsActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.belvidex.mysayapp.mysay.utils.BadgeHelperTest;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Data messages from the push service reach the screens that show them. */
public class PushMessagesTest extends AppTestBase {

    @Test
    public void dataMessagesReachTheirReceivers() {
        LauncherActivity home = startToHome();
        TextView points = home.findViewById(R.id.total_points_text_view);
        int balance;
        // The stub server's state is read under its own lock, the same lock the other tests here
        // take before touching it.
        synchronized (server.state()) {
            balance = server.state().user(MyApplication.userId).balance();
        }
        waitFor("the balance from the server", () -> points.getText().toString().equals(String.valueOf(balance)));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Without a receiver for the badge action, BadgeHelper finds no launcher and launcherBadge
        // below would return -1.
        BadgeHelperTest.installBadgeLauncher(home);

        // The new total arrives as a string and must reach both MilesManager's stored balance and
        // the home screen's text.
        receive(service, "updated_points", "345");
        assertEquals(345, MilesManager.getMiles(home));
        assertEquals("345", points.getText().toString());

        // The "1" is the message's flag; the questions count, 7, becomes both the stored badge and
        // the launcher icon's count.
        receive(service, "badge_count", "1", "questions", "7");
        assertEquals(7, DataStore.getBadgeCount());
        assertEquals(7, BadgeHelperTest.launcherBadge(home));

        receive(service, "badges", "1", "questions", "3", "group_questions", "2", "trending", "1",
                "settings", "4", "ask_question", "5");
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        // The counts differ so that each tab can be told apart: tab 1 shows trending's 1, tab 2
        // questions' 3, tab 3 group_questions' 2, tab 4 settings' 4 and tab 5 ask_question's 5.
        assertEquals("1", tabBadge(bar, 1));
        assertEquals("3", tabBadge(bar, 2));
        assertEquals("2", tabBadge(bar, 3));
        assertEquals("4", tabBadge(bar, 4));
        assertEquals("5", tabBadge(bar, 5));
        // The ask_question count also drives the header badge, besides tab 5.
        TextView askBadge = home.findViewById(R.id.red_badge_header);
        assertEquals(View.VISIBLE, askBadge.getVisibility());
        assertEquals("5", askBadge.getText().toString());
        // A zero count hides the header badge entirely (GONE), rather than showing "0".
        receive(service, "badges", "1", "ask_question", "0");
        assertEquals(View.GONE, askBadge.getVisibility());

        receive(service, "popup", "1", "backgroundImage", "", "title", "Well done!",
                "description", "You answered 10 questions.", "value", "50", "unit", "points", "button_text", "Collect");
        // follow picks up the activity that the popup message started from the home screen.
        WonPointsActivity won = follow(home, WonPointsActivity.class);
        assertEquals("Well done!", text(won, R.id.title_text_view));
        assertEquals("50", text(won, R.id.points_text_view));
        assertEquals("Collect", text(won, R.id.got_it_text_view));

        // The transfer screen is created before the message, so it is alive to be finished by
        // account_transferred and to set its result.
        ImportRecoverAccountActivity transfer = Robolectric.buildActivity(ImportRecoverAccountActivity.class).setup().get();
        receive(service, "account_transferred", "1");
        assertTrue(transfer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        assertTrue(shadowOf(transfer).getResultIntent().getBooleanExtra("show_dialog", false));
    }

    /** Hands the service a data message as the push library does, then lets the broadcasts arrive. */
    private static void receive(MyFirebaseMessagingService service, String... data) {
        // Arguments are read as key then value, so data must hold an even number of strings; an
        // odd count throws on the last key.
        RemoteMessage.Builder message = new RemoteMessage.Builder("1234567890@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // Called on the test thread as the push library would call it; posted main-thread work
        // only runs at the idle below.
        service.onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number on a tab's badge, or null while the badge is hidden. */
    private static String tabBadge(BottomBar bar, int tabId) {
        // Relies on each tab's first child being its icon group and that group's second child
        // being the badge text, so a change to BottomBar's layout breaks these casts.
        ViewGroup icon = (ViewGroup) ((ViewGroup) bar.findViewById(tabId)).getChildAt(0);
        TextView badge = (TextView) icon.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
