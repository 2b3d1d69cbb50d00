/*
 * Opens links the way the system would: the package manager must resolve each one to the splash
 * screen, which is then stepped through to the home screen before the link's own check runs. One
 * test runs a table of link forms (question, topic, mini-app, rewards, group invitation, unknown
 * question, unknown short link), each paired with a check of where it lands. The other two cover a
 * referral code wrapped in a long link and a long link to a question, both passing through sign-up
 * on the way. Helpers search the window's view tree for shown text and for the first WebView.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BiConsumer;

import stubserver.State;

/**
 * A link opened from outside the app goes through the splash screen (the country of what it
 * names, sign-up) and ends where the home screen routes it.
 */
public class DeepLinksTest extends AppTestBase {
    /**
     * Base of the share links; each case appends a path form and an id.
     */
    private static final String SHARE = "https://share.mysayweb.com/";

    @Test
    public void eachLinkFormEndsOnItsScreen() {
        State.Question question;
        State.Topic topic;
        State.Group group;
        // A mini-app entry with id 77 is added to the server's config so the ma/77 link has an
        // entry to open; the finally block removes this same map again.
        Map<String, Object> microapp = Map.of("id", 77, "country_code", "LB", "link", "https://apps.example/poll",
                "primary_color", "#3F51B5", "secondary_color", "#FFFFFF", "signin_image", "");
        synchronized (server.state()) {
            // Picks an LB question that belongs to a topic, the second LB topic rather than the
            // first, and the first stored group.
            question = server.state().questions.values().stream().filter(q -> q.countryCode.equals("LB") && q.topicId != null).findFirst().get();
            topic = server.state().topics.values().stream().filter(t -> t.countryCode.equals("LB")).skip(1).findFirst().get();
            group = server.state().groups.values().iterator().next();
            server.state().config.microapps.add(microapp);
        }
        String microappLink = SHARE + "ma/77/poll";
        String rewardsLink = "https://rewards.sampleapp.example/rewards/lb";
        // Each row pairs a link with a check that takes the home screen reached and the link; the
        // array is untyped, so the lambdas are cast when built and again when read. An id the
        // server lacks and a short link it does not know both end on the won-points screen with an
        // invalid-content text.
        Object[][] cases = {
                {SHARE + "q/" + question.id, (BiConsumer<LauncherActivity, String>) (home, link) -> {
                    assertEquals(2, ((BottomBar) home.findViewById(R.id.bottom_bar_view)).getActiveTabID());
                    waitFor("the question", () -> shows(home.getWindow().getDecorView(), question.title));
                }},
                {SHARE + "ti/" + topic.id, (BiConsumer<LauncherActivity, String>) (home, link) -> {
                    assertEquals(2, ((BottomBar) home.findViewById(R.id.bottom_bar_view)).getActiveTabID());
                    waitFor("the topic", () -> topic.name.equals(((TextView) home.findViewById(R.id.topic_name_bar)).getText().toString()));
                }},
                {microappLink, (BiConsumer<LauncherActivity, String>) (home, link) ->
                        assertEquals(link, webUrl(follow(home, MicroAppActivity.class)))},
                {rewardsLink, (BiConsumer<LauncherActivity, String>) (home, link) ->
                        assertEquals(link, webUrl(follow(home, MyPointsActivity.class)))},
                {SHARE + "gi/" + group.id + "/" + group.code, (BiConsumer<LauncherActivity, String>) (home, link) ->
                        waitFor("the group invitation", () -> ShadowDialog.getLatestDialog() != null
                                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group.name))},
                {SHARE + "q/999999", (BiConsumer<LauncherActivity, String>) (home, link) -> assertEquals(
                        home.getString(R.string.invlaid_deep_link_content), text(follow(home, WonPointsActivity.class), R.id.content_text_view))},
                {"https://links.sampleapp.example/Xy12ab", (BiConsumer<LauncherActivity, String>) (home, link) -> assertEquals(
                        home.getString(R.string.invlaid_link_content), text(follow(home, WonPointsActivity.class), R.id.content_text_view))},
        };
        // The finally block removes the added mini-app even when a check fails, so the shared
        // server config is left as it was.
        try {
            for (Object[] row : cases) {
                String link = (String) row[0];
                @SuppressWarnings("unchecked")
                BiConsumer<LauncherActivity, String> check = (BiConsumer<LauncherActivity, String>) row[1];
                // Each link is opened from a fresh splash screen.
                check.accept(open(link), link);
            }
        } finally {
            synchronized (server.state()) {
                server.state().config.microapps.remove(microapp);
            }
        }
    }

    @Test
    public void referralLinkSignsUpWithTheCode() {
        String code;
        synchronized (server.state()) {
            // Uses the first stored user's referral code; sign-up through the link records it as
            // the new user's referredBy.
            code = server.state().users.values().iterator().next().referralCode;
        }
        // The share link is encoded into the long link's link parameter, so its slashes and colon
        // stay inside that one value.
        LauncherActivity home = open("https://links.sampleapp.example/?link="
                + Uri.encode(SHARE + "referralCode/" + code));
        RedeemCodeActivity redeem = follow(home, RedeemCodeActivity.class);
        assertEquals(code, text(redeem, R.id.redeem_code));
        synchronized (server.state()) {
            assertEquals(code, server.state().user(MyApplication.userId).referredBy);
        }
    }

    @Test
    public void longLinkToAQuestionSignsUp() {
        State.Question question;
        synchronized (server.state()) {
            question = server.state().questions.values().iterator().next();
        }
        // No check follows: open itself asserts that the splash screen takes the link and that the
        // chain reaches home.
        open("https://links.sampleapp.example/?link=" + Uri.encode(SHARE + "q/" + question.id));
    }

    /** Opens the link as the system does (the app's manifest picks the screen) and goes on to the home screen. */
    private static LauncherActivity open(String link) {
        // A browsable view intent, as a browser would send it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no screen takes " + link, target);
        // The manifest must route the link to the splash screen, not straight to another screen.
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // Each pass asks goOn for the screen after the current one; null means the chain stopped
        // short of home, and the test fails naming that screen.
        while (!(screen instanceof LauncherActivity)) {
            Activity next = goOn(screen);
            if (next == null) {
                fail(link + " stopped at " + screen.getClass().getName());
            }
            screen = next;
        }
        return (LauncherActivity) screen;
    }

    private static boolean shows(View view, String text) {
        // A view that is not shown makes its whole subtree count as hidden, so the search stops
        // there.
        if (!view.isShown()) {
            return false;
        }
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String webUrl(Activity activity) {
        // Takes the first WebView in the window and asks its shadow for the last URL it loaded.
        WebView webView = find(activity.getWindow().getDecorView());
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Depth first, returns the first WebView met in child order, or null when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
