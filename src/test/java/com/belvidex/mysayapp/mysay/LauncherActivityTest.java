/*
 * Drives the home screen end to end against the stub server: tab titles and pages, deep links to
 * group invitations, push and local broadcasts that switch tabs, and server-configured banners and
 * popup. Tests change server.state() under its lock and undo the change in a finally block, so
 * later tests see the default config. The helpers below find views by walking the hierarchy, read
 * the selected tab through the pager's adapter, and start the app from a link by stepping screen
 * by screen until the home screen appears.
 */
package com.belvidex.mysayapp.mysay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.belvidex.mysayapp.mysay.activity.AskQuestionFragment;
import com.belvidex.mysayapp.mysay.activity.PopUpDialogActivity;
import com.belvidex.mysayapp.mysay.activity.SplashActivity;
import com.belvidex.mysayapp.mysay.activity.WonPointsActivity;
import com.belvidex.mysayapp.mysay.fragment.DynamicWebViewFragment;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;
import com.belvidex.mysayapp.mysay.fragment.TrendingFragment;
import com.belvidex.mysayapp.mysay.fragment.VoteFragment;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State;

/**
 * The home screen: its tabs, the links and extras the start hands on, and the broadcasts it follows.
 */
public class LauncherActivityTest extends AppTestBase {

    @Test
    public void startShowsBottomBarAndFirstTab() {
        LauncherActivity home = startToHome();
        ViewGroup bar = home.findViewById(R.id.bottom_bar_view);
        assertTrue(bar.isShown());
        List<State.Tab> tabs;
        // The lock on server.state() is held only while copying the tab list, so the title checks
        // run on a snapshot while the same object guards every other read and write of the state
        // here.
        synchronized (server.state()) {
            tabs = new ArrayList<>(server.state().config.tabs);
        }
        for (State.Tab tab : tabs) {
            // Each tab's view in the bottom bar uses the tab's id as its view id, which is how
            // title() finds it.
            assertEquals(tab.title, title(bar, tab.id));
        }
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment first = currentTab(home);
        assertTrue(first instanceof VoteFragment);
        assertTrue(first.getView().isShown());
    }

    @Test
    public void eachTabOpensFromBottomBar() {
        // An extra tab with id 7 and a URL on the stub server; the test expects such a tab to open
        // a web page fragment loading that URL.
        State.Tab web = new State.Tab(7, "Web");
        web.url = server.baseUrl() + "/ping/web";
        synchronized (server.state()) {
            server.state().config.tabs.add(web);
        }
        try {
            LauncherActivity home = startToHome();
            // Tab 2 is the vote tab shown at start, so it is opened last to check that switching
            // back still works.
            openTab(home, 1, TrendingFragment.class);
            openTab(home, 3, GroupsFragment.class);
            openTab(home, 4, SettingsFragment.class);
            openTab(home, 5, AskQuestionFragment.class);
            Fragment page = openTab(home, 7, DynamicWebViewFragment.class);
            WebView webView = page.getView().findViewById(R.id.web_view);
            assertEquals(web.url, shadowOf(webView).getLastLoadedUrl());
            // the system rebuilds the home screen (a turn of the device): the web tab keeps its page
            Bundle state = new Bundle();
            // Saving state into a Bundle and building a new activity with setup(state) replays a
            // recreation without tearing down the first instance.
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
            LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class, home.getIntent()).setup(state).get();
            shadowOf(Looper.getMainLooper()).idle();
            int pages = 0;
            for (Fragment restored : again.getSupportFragmentManager().getFragments()) {
                if (restored instanceof DynamicWebViewFragment) {
                    assertEquals(web.url, shadowOf((WebView) restored.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
                    pages++;
                }
            }
            // Exactly one restored web fragment must carry the URL: none means the page was lost,
            // two means it was duplicated.
            assertEquals(1, pages);
            // The original home screen still answers taps after the second instance was built from
            // its state.
            openTab(home, 2, VoteFragment.class);
        } finally {
            synchronized (server.state()) {
                server.state().config.tabs.remove(web);
            }
        }
    }

    @Test
    public void groupInvitationLinkErrors() {
        State.Group group = privateGroup("Secret Society", "RIGHT1");

        // A wrong code: the server's message, and only close, which dismisses the sheet.
        LauncherActivity home = startWithLink("https://share.sampleapp.com/gi/" + group.id + "/WRONG9");
        // getLatestDialog returns the last dialog shown, here the sheet the invitation link
        // opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet fills in after the server's reply, so the test polls for the message text
        // instead of reading it at once.
        waitFor("the server's message", () -> findText(sheet.getWindow().getDecorView(), "This invitation is not valid any more") != null);
        View root = sheet.getWindow().getDecorView();
        assertFalse(findText(root, home.getString(R.string.join)).isShown());
        TextView close = findText(root, home.getString(R.string.close));
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(sheet.isShowing());

        // Joining when the server refuses (already a member): its message in the sheet.
        home = startWithLink("https://share.sampleapp.com/gi/" + group.id + "/" + group.code);
        Dialog second = ShadowDialog.getLatestDialog();
        waitFor("the group preview", () -> findText(second.getWindow().getDecorView(), "Secret Society") != null);
        // The membership is added after the preview loads but before join is tapped, so the sheet
        // offers join and the join request meets the refusal.
        synchronized (server.state()) {
            State.Membership m = new State.Membership();
            m.groupId = group.id;
            m.userId = server.state().user(MyApplication.userId).id;
            server.state().memberships.add(m);
        }
        findText(second.getWindow().getDecorView(), home.getString(R.string.join)).performClick();
        waitFor("the refusal", () -> findText(second.getWindow().getDecorView(), "You are already a member of this group") != null);
        assertTrue(second.isShowing());
        // After the refusal no new screen may start; nextStarted waits up to 200 before returning
        // null.
        assertNull(nextStarted(home, 200));

        // A link without a code opens no sheet.
        home = startWithLink("https://share.sampleapp.com/gi/" + group.id);
        assertEquals(home.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        // The same dialog object is still the latest, so this link opened no new sheet.
        assertTrue(ShadowDialog.getLatestDialog() == second);
    }

    @Test
    public void gotoBroadcastLandsOnTab() {
        LauncherActivity home = startToHome();
        openTab(home, 3, GroupsFragment.class);

        // A pushed popup opens the won-points screen; its button with redirect "vote" goes to the vote tab.
        receivePush(Map.of("popup", "1", "title", "You won", "value", "20", "button_text", "Vote now", "redirect", "vote"));
        // The push opened the won-points screen on top of home; follow returns that started
        // screen.
        WonPointsActivity won = follow(home, WonPointsActivity.class);
        won.findViewById(R.id.got_it_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentTab(home) instanceof VoteFragment);
        // A selected tab's title is drawn in the primary colour; tabColor reads that title's text
        // colour.
        assertEquals(home.getColor(R.color.primary), tabColor(home, 2));

        // As AskQuestionActivity sends it after a question was asked.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.GOTO")
                .putExtra("com.belvidex.mysayapp.mysay.extra.FRAGMENT", LauncherActivity.FRAGMENT.TRENDING));
        // Local broadcasts are delivered through the main looper, so idling lets the home screen
        // switch tabs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentTab(home) instanceof TrendingFragment);
    }

    @Test
    public void bannersAndPopupFromServerConfig() {
        // 3600_000 milliseconds is one hour, so both countdowns end in the future and stay active
        // while the test runs.
        long inOneHour = System.currentTimeMillis() + 3600_000;
        synchronized (server.state()) {
            State.Config c = server.state().config;
            c.banner = Map.of("id", 3, "title", "Big vote week", "active", 1, "background_color", "#3366CC",
                    "can_dismiss", 1, "count_to", inOneHour, "sponsor_logo", "", "background_image", "");
            c.popup = Map.of("id", 4, "title", "Prize draw", "description", "Vote to enter the draw", "active", 1,
                    "count_to", inOneHour, "background_image", "");
            // The referral text carries the delimiter "#", which the app fills with counter: 3
            // gives "Answer 3 more questions", and after one answered question 2.
            c.referralBanner = Map.of("text", "Answer # more questions", "delimiter", "#", "counter", 3,
                    "completed_text", "All done", "fill_type", "solid", "colors", List.of("#22AA55"),
                    "android_fill_direction", "LEFT_RIGHT");
        }
        try {
            LauncherActivity home = startToHome();
            View banner = home.findViewById(R.id.banner_count_down);
            assertTrue(banner.isShown());
            assertNotNull(findText(banner, "Big vote week"));
            View votes = home.findViewById(R.id.banner_remaining_votes);
            assertTrue(votes.isShown());
            assertNotNull(findText(votes, "Answer 3 more questions"));

            // The popup from the config opens as its own screen started by the home screen.
            PopUpDialogActivity popup = follow(home, PopUpDialogActivity.class);
            assertEquals("Prize draw", ((TextView) popup.findViewById(R.id.title_text_view)).getText().toString());

            // Each answered question counts down the remaining votes.
            LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.QUESTION_ANSWERED"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(findText(votes, "Answer 2 more questions"));
        } finally {
            // Clears the three config entries so later tests start with no banners or popup.
            synchronized (server.state()) {
                State.Config c = server.state().config;
                c.banner = null;
                c.popup = null;
                c.referralBanner = null;
            }
        }
    }

    // ---- helpers ----

    /** Opens the app from a link as the system does (a VIEW intent on SplashActivity) and walks to the home screen. */
    private static LauncherActivity startWithLink(String link) {
        // The VIEW intent carries the link as its data, as the system delivers it when a link is
        // opened.
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // goOn advances from the current screen to the one it started; the loop stops at the home
        // screen and fails if a step starts nothing.
        while (!(screen instanceof LauncherActivity)) {
            screen = goOn(screen);
            assertNotNull("the start stopped", screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (LauncherActivity) screen;
    }

    /**
     * Creates the group and its creator's membership under one lock, so the id from nextId and
     * both inserts appear together to anything else reading the state.
     */
    private static State.Group privateGroup(String name, String code) {
        synchronized (server.state()) {
            State.Group g = new State.Group();
            g.id = server.state().nextId();
            g.name = name;
            g.code = code;
            g.privacy = 2;
            // The creator is whichever user the users map yields first.
            g.creatorId = server.state().users.keySet().iterator().next();
            g.createdAt = System.currentTimeMillis();
            server.state().groups.put(g.id, g);
            State.Membership admin = new State.Membership();
            admin.groupId = g.id;
            admin.userId = g.creatorId;
            admin.role = 1;
            server.state().memberships.add(admin);
            return g;
        }
    }

    private static void receivePush(Map<String, String> data) {
        // A service built by Robolectric receives the message directly, with no messaging backend
        // involved.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The sender string only satisfies the builder; the app reads the data map.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab in the bottom bar and checks that its page is the one shown. */
    private static Fragment openTab(LauncherActivity home, int id, Class<? extends Fragment> expected) {
        // The tab is looked up inside the bottom bar by its id and tapped as a user would.
        home.findViewById(R.id.bottom_bar_view).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = currentTab(home);
        assertEquals(expected, page.getClass());
        assertTrue(page.getView().isShown());
        assertEquals(home.getColor(R.color.primary), tabColor(home, id));
        return page;
    }

    /**
     * Asks the pager's adapter for the item at the current position; the tests treat that fragment
     * as the page on screen.
     */
    private static Fragment currentTab(LauncherActivity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static String title(ViewGroup bar, int id) {
        // Each tab's view group holds its title as the second child (index 1); tabColor reads the
        // same child.
        return ((TextView) ((ViewGroup) bar.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private static int tabColor(LauncherActivity home, int id) {
        return ((TextView) ((ViewGroup) home.findViewById(R.id.bottom_bar_view).findViewById(id)).getChildAt(1)).getCurrentTextColor();
    }

    /**
     * Searches depth first and returns the first TextView, in child order, whose whole text equals
     * the given string, or null when none does; callers also use it as a presence test.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
