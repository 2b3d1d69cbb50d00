/*
 * Robolectric tests for the web screens: micro-apps opened from a share link or the home button,
 * the console page opened from the ask flow, and the terms and privacy pages opened from settings.
 * Tests write micro-apps and the console address into the stub server's config under its lock, and
 * plainConfig clears both after each test. Pages are checked through Robolectric's WebView shadow
 * (last loaded URL, extra headers, JavaScript interface, evaluated script). Page events are driven
 * by calling the shadow's WebViewClient directly. assertThisUser decodes the token header that
 * each page is loaded with.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.AskQuestionViewPagerNewAdapter;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.model.Microapp;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Micro-apps (MicroAppActivity, opened from a micro-app link or the home screen's button) and the
 * in-app browser (OpenUrlWebViewActivity, from the ask screens' console button;
 * TermsConditionsPrivacyPolicyActivity, from the settings tab).
 */
public class WebTest extends SettingsTabHost {

    /**
     * The address of the first micro-app added by addMicroApps, which the home button's app is
     * expected to load.
     */
    private static final String QUIZ = "https://apps.service.example/quiz";

    @After
    public void plainConfig() {
        synchronized (server.state()) {
            server.state().config.microapps.clear();
            server.state().config.consoleUrl = null;
        }
    }

    @Test
    public void microAppLinkOpensTheAppAsThisUserWithItsBridge() throws Exception {
        addMicroApps();
        // The link carries 5, the quiz's id; the activity must load the link itself, which the
        // next assertion checks.
        String link = "https://share.app.example/ma/5/quiz";
        LauncherActivity home = startFromLink(link);
        MicroAppActivity app = follow(home, MicroAppActivity.class);
        WebView web = app.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertThisUser(shadowOf(web).getLastAdditionalHttpHeaders().get("x-mysaytoken"));
        // Until onPageFinished, the loader covers the screen and the web view is GONE; finishing
        // the page swaps the two.
        assertEquals(View.VISIBLE, app.findViewById(R.id.loader).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.loader).getVisibility());

        // the page's bridge: share offers the text to other apps, exit closes the micro-app
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge is the object registered under the name Android and is called by reflection;
        // share must start a chooser wrapping an intent whose EXTRA_TEXT is the given text.
        bridge.getClass().getMethod("share", String.class).invoke(bridge, "I scored 8 of 10");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("I scored 8 of 10", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        bridge.getClass().getMethod("exit").invoke(bridge);
        assertTrue(app.isFinishing());
    }

    @Test
    public void microAppButtonOpensTheFirstAppInItsColoursAndNeedsALink() throws Exception {
        addMicroApps();
        LauncherActivity home = startToHome();
        // The button is expected because addMicroApps listed apps before startToHome.
        assertTrue(home.findViewById(R.id.mirco_app_button).isShown());
        tap(home, R.id.mirco_app_button);
        MicroAppActivity app = follow(home, MicroAppActivity.class);
        // The first app's primary colour must set the content background and the status bar, and
        // its secondary colour the loader text and the cancel button.
        int primary = Color.parseColor("#1E88E5");
        int secondary = Color.parseColor("#FFC107");
        assertEquals(primary, ((ColorDrawable) app.findViewById(R.id.content).getBackground()).getColor());
        assertEquals(primary, app.getWindow().getStatusBarColor());
        assertEquals(secondary, ((TextView) app.findViewById(R.id.loader_text)).getCurrentTextColor());
        assertEquals(secondary, ((TextView) app.findViewById(R.id.cancel_button)).getCurrentTextColor());
        WebView web = app.findViewById(R.id.webview);
        assertEquals(QUIZ, shadowOf(web).getLastLoadedUrl());
        assertThisUser(shadowOf(web).getLastAdditionalHttpHeaders().get("x-mysaytoken"));
        tap(app, R.id.cancel_button);
        assertTrue(app.isFinishing());

        // started with an entity, the page is told which one to share
        List<Microapp> apps = MyApplication.getAPI(home).getAppStatus().execute().body().getMicroApps();
        MicroAppActivity.start(home, apps.get(0), "question", "42");
        WebView entityWeb = follow(home, MicroAppActivity.class).findViewById(R.id.webview);
        shadowOf(entityWeb).getWebViewClient().onPageFinished(entityWeb, QUIZ);
        // After the page finishes, the entity type and id are passed to the page's MicroAppShare
        // function as a javascript: URL.
        assertEquals("javascript:MicroAppShare(\"question\",\"42\")", shadowOf(entityWeb).getLastEvaluatedJavascript());

        // a first micro-app without a link is refused
        synchronized (server.state()) {
            // Removing the quiz makes the linkless app the first; opening it must show the
            // invalid-address toast and load nothing, so the last loaded URL stays null.
            server.state().config.microapps.remove(0);
        }
        home = startToHome();
        tap(home, R.id.mirco_app_button);
        MicroAppActivity none = follow(home, MicroAppActivity.class);
        assertEquals("The web address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void consoleButtonOpensItsPageInTheBrowserAsThisUser() {
        String console = "https://console.mysayapp.com/start";
        synchronized (server.state()) {
            // The console address is set before startToHome so the app's config includes it.
            server.state().config.consoleUrl = console;
        }
        LauncherActivity home = startToHome();
        home.findViewById(R.id.header_start_relative_layout).performClick();
        // idle runs the main looper's pending work so the click's activity start is recorded
        // before follow looks for it.
        idle();
        AskQuestionActivity ask = follow(home, AskQuestionActivity.class);
        UnSwipeAbleViewPager steps = ask.findViewById(R.id.view_pager);
        // Filling the question and two answers on step 0 lets Next move the pager to step 1.
        View question = page(steps, 0).getView();
        ((EditText) question.findViewById(R.id.question_edit_text)).setText("Which park do you like most?");
        ((EditText) question.findViewById(R.id.answer_one_edit_text)).setText("The big one");
        ((EditText) question.findViewById(R.id.answer_two_edit_text)).setText("The one by the sea");
        question.findViewById(R.id.next_relative_layout).performClick();
        idle();
        assertEquals(1, steps.getCurrentItem());

        View console_ = page(steps, 1).getView().findViewById(R.id.discover_our_enterprise_text_view);
        // Because consoleUrl is set, the console link on step 1 is visible; it opens the browser
        // on that address, which is also the header title.
        assertEquals(View.VISIBLE, console_.getVisibility());
        console_.performClick();
        idle();
        OpenUrlWebViewActivity browser = follow(ask, OpenUrlWebViewActivity.class);
        WebView web = browser.findViewById(R.id.webview);
        assertEquals(console, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertThisUser(shadowOf(web).getLastAdditionalHttpHeaders().get("x-mysaytoken"));
        assertEquals(console, ((TextView) browser.findViewById(R.id.header_center_text_view)).getText().toString());

        // the progress bar follows the page
        shadowOf(web).getWebViewClient().onPageStarted(web, console, null);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, console);
        assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());

        // The header's end button shares the page address through a chooser; the start button
        // closes the browser.
        tap(browser, R.id.header_end_relative_layout);
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(console, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        tap(browser, R.id.header_start_relative_layout);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void termsAndPrivacyOpenFromSettings() {
        LauncherActivity home = startToHome();
        tapRow(openSettings(home), R.id.terms_layout);
        TermsConditionsPrivacyPolicyActivity terms = follow(home, TermsConditionsPrivacyPolicyActivity.class);
        WebView termsPage = terms.findViewById(R.id.terms_conditions_webview);
        WebView privacyPage = terms.findViewById(R.id.privacy_policy_webview);
        // Both web views load their addresses from string resources at once; only the terms page
        // is visible at first, and the header title follows the tab that is tapped.
        assertEquals(terms.getString(R.string.terms_conditions_url), shadowOf(termsPage).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.privacy_policy_url), shadowOf(privacyPage).getLastLoadedUrl());
        assertEquals(View.VISIBLE, termsPage.getVisibility());
        assertEquals(View.GONE, privacyPage.getVisibility());
        assertEquals(terms.getString(R.string.terms_conditions), title(terms));

        tap(terms, R.id.privacy_linearlayout);
        assertEquals(View.GONE, termsPage.getVisibility());
        assertEquals(View.VISIBLE, privacyPage.getVisibility());
        assertEquals(terms.getString(R.string.privacy_policy), title(terms));
        tap(terms, R.id.terms_linearlayout);
        assertEquals(View.VISIBLE, termsPage.getVisibility());
    }

    /** Two micro-apps of the server: a quiz of the Emirates, and one without a link. */
    private static void addMicroApps() {
        Map<String, Object> quiz = new LinkedHashMap<>();
        quiz.put("id", 5);
        quiz.put("link", QUIZ);
        quiz.put("primary_color", "#1E88E5");
        quiz.put("secondary_color", "#FFC107");
        quiz.put("signin_image", "");
        quiz.put("country_code", "AE");
        // The linkless app copies every field of the quiz, then changes id to 6 and link to the
        // empty string; the quiz is added first, so it is the first app.
        Map<String, Object> empty = new LinkedHashMap<>(quiz);
        empty.put("id", 6);
        empty.put("link", "");
        synchronized (server.state()) {
            server.state().config.microapps.add(quiz);
            server.state().config.microapps.add(empty);
        }
    }

    /** The token header names this install and the user the server knows it as. */
    private static void assertThisUser(String header) {
        // The header is Base64 of a UTF-8 JSON object; device_id must equal the stored install_id
        // preference, and user_id the server's id for this user.
        JsonObject token = JsonParser.parseString(new String(Base64.decode(header, Base64.DEFAULT),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(AppPreferences.getStringPref(org.robolectric.RuntimeEnvironment.getApplication(), "install_id", ""),
                token.get("device_id").getAsString());
        assertEquals(String.valueOf(serverUser().id), token.get("user_id").getAsString());
    }

    private static Fragment page(UnSwipeAbleViewPager steps, int index) {
        // The cast assumes the pager's adapter is AskQuestionViewPagerNewAdapter and throws
        // ClassCastException if it is not.
        return ((AskQuestionViewPagerNewAdapter) steps.getAdapter()).getItem(index);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.header_center_text_view)).getText().toString();
    }
}
