/*
 * Walks a new install from SplashActivity through the screens after it, against the server's
 * in-memory state. Each test checks what the screens show and what the server recorded. Several
 * tests change the shared config or country map under its lock and put it back in finally blocks,
 * so that later tests see the defaults. The private helpers wait for and tap dialogs, answer the
 * phone-state permission request by feeding a result intent back, set the SIM country, listen to
 * local broadcasts, and clear and restore the server's countries.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.SupportedCountry;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

/** The start-up chain: SplashActivity against the server replacement, as a new install. */
public class StartupChainTest extends AppTestBase {

    @Test
    public void firstLaunchSignsUpPicksCountryAgreesAndGoesThroughTutorial() {
        Activity splash = launch();
        SelectCountryActivity select = follow(splash, SelectCountryActivity.class);
        // The user id the app stored after sign-up; the server must hold a user under it, which
        // shows that sign-up finished before the country screen.
        String userId = Util.getUserId(select);
        State.User user;
        synchronized (server.state()) {
            user = server.state().user(userId);
        }
        assertNotNull("the server holds the signed-up user " + userId, user);
        assertEquals(userId, MyApplication.userId);
        // No SIM in the host: the profile choice, titled with the server's SIM-problem text.
        assertEquals(server.state().config.simProblemTitle, text(select, R.id.title_text_view));
        ViewGroup rows = select.findViewById(R.id.language_radio_group);
        // There is one radio row per country the server offers.
        assertEquals(server.state().countries.size(), rows.getChildCount());
        // Row 1's tag is its SupportedCountry. Its code is read before the click so the server's
        // current country can be compared after the confirm.
        String code = ((SupportedCountry) rows.getChildAt(1).getTag()).getCountryCode();
        rows.getChildAt(1).performClick();
        select.findViewById(R.id.confirm_button).performClick();

        AgreeTermsActivity terms = follow(select, AgreeTermsActivity.class);
        synchronized (server.state()) {
            // Confirming sets the user's country on the server and then fetches the profile; both
            // are checked once the terms screen is up.
            assertEquals(code, user.currentCountry);
            assertTrue(server.state().calls.contains("GET /v3/users/get_user_profile"));
        }
        assertEquals(code, DataStore.getSelectedCountry(terms));
        // The referral code arrives with the profile and is cached locally.
        assertEquals(user.referralCode, DataStore.getReferralCode());
        terms.findViewById(R.id.agree_and_continue).performClick();

        TutorialActivity tutorial = follow(terms, TutorialActivity.class);
        assertTrue(DataStore.getAgreeTerms());
        TextView next = tutorial.findViewById(R.id.done_text_view);
        // Five "next" taps cross the tutorial. The sixth label is get_started, and tapping it goes
        // home.
        for (int page = 0; page < 5; page++) {
            assertEquals(tutorial.getString(R.string.next), next.getText().toString());
            next.performClick();
        }
        assertEquals(tutorial.getString(R.string.get_started), next.getText().toString());
        next.performClick();
        follow(tutorial, LauncherActivity.class);
        assertTrue(DataStore.getTutorialDone());

        // Firebase is set up from the manifest's provider and the google-services strings.
        assertEquals(tutorial.getString(R.string.google_app_id), FirebaseApp.getInstance().getOptions().getApplicationId());
        assertNotNull(FirebaseInstanceId.getInstance());

        // The next launch of this install signs in as the same user and goes straight home.
        int users = server.state().users.size();
        follow(launch(), LauncherActivity.class);
        assertEquals(userId, Util.getUserId(tutorial));
        assertEquals(users, server.state().users.size());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        SelectCountryActivity select = follow(launch(), SelectCountryActivity.class);
        ((ViewGroup) select.findViewById(R.id.language_radio_group)).getChildAt(0).performClick();
        select.findViewById(R.id.confirm_button).performClick();
        AgreeTermsActivity terms = follow(select, AgreeTermsActivity.class);
        TextView text = terms.findViewById(R.id.tap_agree_text_view);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // There are exactly two links, terms and privacy; only the one whose URL starts with
        // "privacy:" is clicked.
        assertEquals(2, links.length);
        for (URLSpan link : links) {
            if (link.getURL().startsWith("privacy:")) {
                link.onClick(text);
            }
        }
        // The link comes back to this screen (singleTop), which opens the privacy page.
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals("privacy", view.getScheme());
        // The started intent is not routed back on its own, so the test delivers it through
        // onNewIntent as a singleTop relaunch would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(terms, view);
        TermsConditionsPrivacyPolicyActivity pages = follow(terms, TermsConditionsPrivacyPolicyActivity.class);
        WebView privacy = pages.findViewById(R.id.privacy_policy_webview);
        WebView termsPage = pages.findViewById(R.id.terms_conditions_webview);
        // Privacy shows first and terms stays hidden until its tab is tapped, which also loads the
        // terms URL.
        assertTrue(privacy.isShown());
        assertFalse(termsPage.isShown());
        assertEquals(pages.getString(R.string.privacy_policy_url), shadowOf(privacy).getLastLoadedUrl());
        pages.findViewById(R.id.terms_linearlayout).performClick();
        assertTrue(termsPage.isShown());
        assertEquals(pages.getString(R.string.terms_conditions_url), shadowOf(termsPage).getLastLoadedUrl());
    }

    @Test
    public void newerMinimumVersionAsksForUpdateAndNeverSignsUp() {
        synchronized (server.state()) {
            // Raised once to a minimum this build still meets, so the install signs up and reaches
            // the country screen.
            server.state().config.minAndroidVersion = 98; // this build's own version is enough
        }
        try {
            follow(launch(), SelectCountryActivity.class);

            int before;
            synchronized (server.state()) {
                // Raised again so the version check fails. The current size of the calls list
                // marks where the second launch's requests begin.
                server.state().config.minAndroidVersion = 99;
                before = server.state().calls.size();
            }
            Activity splash = launch();
            AlertDialog dialog = dialog();
            assertEquals(splash.getString(R.string.version_too_old), text(dialog, R.id.alertTitle));
            // The update dialog cannot be dismissed. Its positive button opens the store page and
            // finishes the splash.
            assertFalse(shadowOf(dialog).isCancelable());
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals("market://details?id=" + splash.getPackageName(),
                    shadowOf(splash).getNextStartedActivity().getDataString());
            assertTrue(splash.isFinishing());
            synchronized (server.state()) {
                // The second launch made only the app-status request: no sign-up or anything else
                // followed the failed check.
                assertEquals(List.of("GET /generic/v3/get_app_status"),
                        server.state().calls.subList(before, server.state().calls.size()));
            }
        } finally {
            synchronized (server.state()) {
                // Reset to 1 even on failure, so other tests are not blocked by the minimum.
                server.state().config.minAndroidVersion = 1;
            }
        }
    }

    @Test
    public void signUpServerErrorOffersRetryOrQuit() {
        synchronized (server.state()) {
            // Sign-up fails twice: once for the launch that quits and once for the launch that
            // retries.
            server.state().failNext("/sign-up", 2);
        }
        Activity quitting = launch();
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(quitting.isFinishing());
        // Quitting after a failed sign-up leaves no user id stored, only the empty string.
        assertEquals("", Util.getUserId(quitting));

        Activity splash = launch();
        AlertDialog dialog = dialog();
        assertEquals(splash.getString(R.string.something_went_wrong), text(dialog, android.R.id.message));
        // The positive button retries. That third sign-up succeeds, reaches the country screen and
        // creates a server user.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        SelectCountryActivity next = follow(splash, SelectCountryActivity.class);
        assertNotNull(server.state().user(Util.getUserId(next)));
    }

    @Test
    public void maintenanceMessageShowsBeforeSignUp() {
        synchronized (server.state()) {
            server.state().config.maintenanceTitle = "Maintenance";
            server.state().config.maintenanceMessage = "Some answers may load slowly tonight.";
        }
        try {
            int before = server.state().calls.size();
            Activity splash = launch();
            AlertDialog dialog = dialog();
            assertEquals("Some answers may load slowly tonight.", text(dialog, android.R.id.message));
            // The notice appears before any sign-up request is made in this launch.
            assertFalse(server.state().calls.subList(before, server.state().calls.size()).contains("POST /sign-up"));
            // Dismissing a cancellable notice lets the start-up continue to the country screen.
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            follow(splash, SelectCountryActivity.class);

            // A notice that cannot be dismissed only closes the app.
            synchronized (server.state()) {
                // 0 makes the notice non-dismissable. Its button then finishes the splash, and
                // sign-up is still never called.
                server.state().config.maintenanceCancellable = 0;
                before = server.state().calls.size();
            }
            splash = launch();
            dialog = dialog();
            assertFalse(shadowOf(dialog).isCancelable());
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertTrue(splash.isFinishing());
            assertFalse(server.state().calls.subList(before, server.state().calls.size()).contains("POST /sign-up"));
        } finally {
            synchronized (server.state()) {
                // Cleared in finally so that no other test starts with a maintenance notice.
                server.state().config.maintenanceTitle = null;
                server.state().config.maintenanceMessage = null;
                server.state().config.maintenanceCancellable = 1;
            }
        }
    }

    @Test
    public void noSimAndNoSupportedCountryShowsTheSimProblem() {
        // With no SIM in the host and no countries on the server, the chain stops at the SIM
        // problem screen, showing the server's texts.
        Map<String, State.Country> countries = withoutCountries();
        try {
            SIMProblemActivity problem = follow(launch(), SIMProblemActivity.class);
            assertEquals(server.state().config.simProblemTitle, text(problem, R.id.title_text_view));
            assertEquals(server.state().config.simProblemBody, text(problem, R.id.content_text_view));
            // In this case the enable button stays hidden.
            assertFalse(problem.findViewById(R.id.enable_button).isShown());
        } finally {
            restore(countries);
        }
    }

    @Test
    public void unsupportedSimAsksForPhoneStateThenForTheCountry() {
        // The SIM country is not among the server's countries, which are also cleared for the
        // first launch.
        simCountry("fr");
        Map<String, State.Country> countries = withoutCountries();
        SIMProblemActivity problem;
        try {
            problem = follow(launch(), SIMProblemActivity.class);
        } finally {
            // The countries are restored right after the launch, so the later steps see the full
            // list; finally restores them even if the launch fails.
            restore(countries);
        }
        View enable = problem.findViewById(R.id.enable_button);
        assertTrue(enable.isShown());
        // The enable button asks for READ_PHONE_STATE, which the answer helper checks.
        enable.performClick();
        // Refused for good: the way to the app's settings.
        answer(problem, PackageManager.PERMISSION_DENIED);
        AlertDialog refused = dialog();
        assertEquals(problem.getString(R.string.allow_from_settings), text(refused, android.R.id.message));
        // The negative button closes the dialog and leaves the SIM screen, so enable can be tapped
        // again.
        click(refused, DialogInterface.BUTTON_NEGATIVE);

        enable.performClick();
        answer(problem, PackageManager.PERMISSION_GRANTED);
        // Once granted, the screen opens the country choice, and every server country code is
        // stored comma-joined in map order; keys LB and SA give "LB,SA".
        SelectCountryActivity select = follow(problem, SelectCountryActivity.class);
        assertEquals(SelectCountryActivity.SELECT_COUNTRY, select.getIntent().getStringExtra(SelectCountryActivity.SELECTION_TYPE));
        assertEquals(String.join(",", server.state().countries.keySet()), DataStore.getAllCountries());
        assertEquals(server.state().countries.size(), ((ViewGroup) select.findViewById(R.id.language_radio_group)).getChildCount());

        // Nothing chosen among several countries: the app asks for one.
        select.findViewById(R.id.confirm_button).performClick();
        assertEquals(select.getString(R.string.please_select_a_country_first), ShadowToast.getTextOfLatestToast());

        // Launched again with the unsupported SIM while the server has countries: the country choice at once.
        select = follow(launch(), SelectCountryActivity.class);
        assertEquals(SelectCountryActivity.SELECT_COUNTRY, select.getIntent().getStringExtra(SelectCountryActivity.SELECTION_TYPE));
    }

    @Test
    public void supportedSimWithSeveralCountriesAsksForProfileAndNoticesNewOnes() {
        // A SIM in a country the server supports, with several countries listed: the screen asks
        // which profile to use.
        simCountry("lb");
        SelectCountryActivity select = follow(launch(), SelectCountryActivity.class);
        assertEquals(select.getString(R.string.multiple_profiles_proceed), text(select, R.id.content_text_view));
        assertEquals(String.join(",", server.state().countries.keySet()), DataStore.getAllCountries());
        ViewGroup rows = select.findViewById(R.id.language_radio_group);
        rows.getChildAt(0).performClick();
        select.findViewById(R.id.confirm_button).performClick();
        follow(select, AgreeTermsActivity.class);

        // The server supports one more country: the next launch offers the new profile.
        synchronized (server.state()) {
            // A country added after the first run must be noticed on the next launch and appended
            // to the stored list.
            State.Country added = new State.Country();
            added.code = "SA";
            added.description = "Saudi Arabia";
            server.state().countries.put(added.code, added);
        }
        try {
            select = follow(launch(), SelectCountryActivity.class);
            assertEquals(select.getString(R.string.noticed_new_profile), text(select, R.id.content_text_view));
            assertTrue(DataStore.getAllCountries().endsWith(",SA"));
        } finally {
            synchronized (server.state()) {
                // Removed in finally so that other tests see the original countries.
                server.state().countries.remove("SA");
            }
        }
    }

    @Test
    public void changeCountryFromSettings() {
        LauncherActivity home = toHome();
        String before = DataStore.getSelectedCountry(home);
        State.User user = server.state().user(Util.getUserId(home));
        View row = home.findViewById(R.id.change_country_layout);
        assertTrue(DataStore.getCanChangeCountry());
        assertTrue(row.isShown());
        // Listening starts before the tap so that every broadcast is recorded in order.
        List<String> broadcasts = listen(home, "update_change_country_badge", "country_updated");
        row.performClick();
        ChangeCountryActivity change = follow(home, ChangeCountryActivity.class);
        ViewGroup rows = change.findViewById(R.id.language_radio_group);
        // The list loads asynchronously, so the test waits until there is one row per server
        // country.
        waitFor("the countries", () -> rows.getChildCount() == server.state().countries.size());
        assertTrue(DataStore.getChangeCountryFeatureSeen());
        // Opening the screen sends only the badge update; country_updated waits for a successful
        // save.
        assertEquals(List.of("update_change_country_badge"), broadcasts);

        // "Enable more" asks for the phone state and then the server's fuller list.
        change.findViewById(R.id.enable_more_button).performClick();
        answer(change, PackageManager.PERMISSION_GRANTED);
        View enableMore = change.findViewById(R.id.enable_more_button);
        // Once the fuller list arrives the "enable more" button hides, and the stored list matches
        // the server's keys.
        waitFor("the updated list", () -> !enableMore.isShown());
        assertEquals(String.join(",", server.state().countries.keySet()), DataStore.getAllCountries());

        View other = null;
        // Keeps the last row whose code differs, ignoring case, from the current one, and checks
        // that the current country's row is selected.
        for (int i = 0; i < rows.getChildCount(); i++) {
            SupportedCountry country = (SupportedCountry) rows.getChildAt(i).getTag();
            if (!country.getCountryCode().equalsIgnoreCase(before)) {
                other = rows.getChildAt(i);
            } else {
                assertTrue(((android.widget.RadioButton) rows.getChildAt(i)).isChecked());
            }
        }
        String code = ((SupportedCountry) other.getTag()).getCountryCode();
        other.performClick();

        // A refusal from the server is shown and nothing changes.
        synchronized (server.state()) {
            // The first save fails: a toast appears, the stored country is unchanged and the
            // screen stays open.
            server.state().failNext("/v3/users/update_user_country", 1);
        }
        View save = change.findViewById(R.id.header_end_relative_layout);
        save.performClick();
        waitFor("the error", () -> "Server error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, DataStore.getSelectedCountry(change));
        assertFalse(change.isFinishing());

        // The second save succeeds. The screen finishes, the local and server country both change,
        // and country_updated follows the badge broadcast.
        save.performClick();
        waitFor("the change", change::isFinishing);
        assertEquals(change.getString(R.string.switched_country_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(code, DataStore.getSelectedCountry(change));
        assertEquals(code, user.currentCountry);
        assertEquals(List.of("update_change_country_badge", "country_updated"), broadcasts);
    }

    // ---- helpers ----

    /** A new user's way home: the first country, agree, skip the tutorial. */
    private static LauncherActivity toHome() {
        SelectCountryActivity select = follow(launch(), SelectCountryActivity.class);
        ((ViewGroup) select.findViewById(R.id.language_radio_group)).getChildAt(0).performClick();
        select.findViewById(R.id.confirm_button).performClick();
        AgreeTermsActivity terms = follow(select, AgreeTermsActivity.class);
        terms.findViewById(R.id.agree_and_continue).performClick();
        TutorialActivity tutorial = follow(terms, TutorialActivity.class);
        // Skip leaves the tutorial at once instead of paging through it.
        tutorial.findViewById(R.id.skip_button).performClick();
        return follow(tutorial, LauncherActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialog that the screen shows next. */
    private static AlertDialog dialog() {
        // A one-slot array lets the lambda hand the dialog out, since a lambda cannot assign a
        // local variable.
        Dialog[] shown = new Dialog[1];
        // The latest dialog must also be showing, because it may be an earlier one that was
        // already closed.
        waitFor("a dialog", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        return (AlertDialog) shown[0];
    }

    /** Taps a dialog button; the dialog hands the tap to its listener through the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the phone-state permission request that the screen just made, as the system's dialog would. */
    private static void answer(Activity screen, int result) {
        // A permission request shows up as a started activity with ACTION_REQUEST_PERMISSIONS;
        // only READ_PHONE_STATE is expected.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, names);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted on the application only for a grant, so the app's own
            // permission check agrees with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The names and results go back as the platform returns them, and the activity turns them
        // into onRequestPermissionsResult.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void simCountry(String iso) {
        Context app = RuntimeEnvironment.getApplication();
        // The app reads the SIM country from the telephony service, so this sets it on the shadow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    private static List<String> listen(Context context, String... actions) {
        // The receiver appends each action to this list as it arrives; the caller holds the same
        // list.
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    /** Takes every country off the server for a while (give them back with restore). */
    private static Map<String, State.Country> withoutCountries() {
        synchronized (server.state()) {
            // A LinkedHashMap copy keeps the map's iteration order for restore.
            Map<String, State.Country> saved = new LinkedHashMap<>(server.state().countries);
            server.state().countries.clear();
            return saved;
        }
    }

    private static void restore(Map<String, State.Country> countries) {
        synchronized (server.state()) {
            // Cleared first so that only the saved countries remain, in their saved order.
            server.state().countries.clear();
            server.state().countries.putAll(countries);
        }
    }
}
