/*
 * Drives the four-step question wizard through its view pager against the stub server, both from
 * the launcher header's AskQuestionActivity and from the launcher's Ask tab. The tests act on the
 * page fragments with tap and type, which idle the main looper after each action so that posted
 * work runs. They then check the question the server stored and the balance, both on the server
 * and in MilesManager. As the assertions show, asking costs two points per person in the sample,
 * so a sample of 20 costs 40. Server state is only read or changed while holding its state's
 * monitor.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.AskQuestionViewPagerNewAdapter;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import stubserver.State;

/**
 * Asking the world in four steps (question, audience, sample, preview), from the launcher's
 * header (AskQuestionActivity) and from the Ask tab (AskQuestionFragment), with the checks of the
 * question and the sample steps.
 */
public class AskQuestionTest extends AppTestBase {

    @Test
    public void asksTheWorldWithAnImageAndPaysTheCost() throws Exception {
        LauncherActivity launcher = startToHome();
        State.User user = user();
        // The app's balance is checked against the server's first, so the later drop of 40 can
        // only come from this question.
        int balance = MilesManager.getMiles(launcher);
        assertEquals(balanceOf(user), balance);

        launcher.findViewById(R.id.header_start_relative_layout).performClick();
        AskQuestionActivity ask = follow(launcher, AskQuestionActivity.class);
        View root = ask.findViewById(android.R.id.content);

        // Pages are the adapter's fragments by index: 0 question, 1 audience, 2 sample, 3 preview.
        Fragment question = page(root, 0);
        type(question, R.id.question_edit_text, "Which drink do you prefer?");
        type(question, R.id.answer_one_edit_text, "Coffee");
        type(question, R.id.answer_two_edit_text, "Tea");
        // Only the first answer gets an image, so the server later records an empty picture for
        // the second.
        pickImage(ask, question, R.id.answer_one_camera_icon);
        tap(question, R.id.next_relative_layout);
        waitFor("the audience step", () -> pager(root).getCurrentItem() == 1);

        // Tapping male narrows the audience, and the server stores that as sex_id "1" below.
        tap(page(root, 1), R.id.male_relative_layout);
        tap(page(root, 1), R.id.next_relative_layout);
        Fragment sample = toSample(root);
        // The sample defaults to half the balance, the most people the balance pays for at two
        // points each: a balance of 100 gives 50.
        assertEquals(String.valueOf(balance / 2), text(sample, R.id.target_number_edit_text));
        type(sample, R.id.target_number_edit_text, "20");
        assertEquals("40", text(sample, R.id.required_points_value_text_view));
        tap(sample, R.id.next_relative_layout);
        assertEquals(3, pager(root).getCurrentItem());

        Fragment preview = page(root, 3);
        assertEquals("Which drink do you prefer?", text(preview, R.id.title_text_view));
        assertTrue(text(preview, R.id.target_cost).endsWith(": 40 pts"));
        // The ages were never changed, so these are the wizard's defaults, and the server receives
        // the same bounds as start_age and end_age.
        assertEquals("10 to 80", text(preview, R.id.target_age));
        tap(preview, R.id.next_relative_layout);
        // The server stores the question before the app sees the reply. waitForReply then holds
        // until the result text is filled.
        State.Question asked = waitForQuestion(user, "Which drink do you prefer?");
        waitForReply(ask);
        // Two seconds of main-looper clock run the result's delayed showing, so submitted_text is
        // on screen when it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        synchronized (server.state()) {
            assertEquals(20, asked.target);
            assertEquals(2, asked.isValid);
            assertEquals("1", asked.audience.get("sex_id"));
            assertEquals("10", asked.audience.get("start_age"));
            assertEquals("80", asked.audience.get("end_age"));
            assertEquals("Coffee", asked.options.get(0).description);
            assertEquals("Tea", asked.options.get(1).description);
            // The uploaded image is stored as a path starting with "content/".
            assertTrue(asked.options.get(0).picture.startsWith("content/"));
            assertEquals("", asked.options.get(1).picture);
            // The server charged exactly 20 × 2 = 40 points, and both the app's stored balance and
            // the launcher's header must follow.
            assertEquals(balance - 40, balanceOf(user));
        }
        assertEquals(balance - 40, MilesManager.getMiles(ask));
        assertEquals(String.valueOf(balance - 40),
                ((TextView) launcher.findViewById(R.id.total_points_text_view)).getText().toString());
        assertTrue(ask.findViewById(R.id.submitted_text).isShown());

        // "view trending" closes the wizard on the launcher's trending tab
        ask.findViewById(R.id.button2).performClick();
        // Idling runs the wizard's close and the launcher's switch to the trending tab, which is
        // tab 1 of the bottom bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isFinishing());
        assertEquals(1, ((BottomBar) launcher.findViewById(R.id.bottom_bar_view)).getActiveTabID());
    }

    @Test
    public void asksFromTheAskTab() {
        LauncherActivity launcher = startToHome();
        State.User user = user();
        int balance = MilesManager.getMiles(launcher);
        // The Ask tab hosts the same pager as the activity, so the same helpers work on its root
        // view.
        View root = askTab(launcher).getView();

        // The title holds &, ?, parentheses and %, and waitForQuestion matches titles exactly, so
        // the title must reach the server unchanged.
        fillQuestion(root, "Do you walk & bike to work? (100% honest)", "Yes", "No");
        tap(page(root, 0), R.id.next_relative_layout);
        assertEquals(1, pager(root).getCurrentItem());
        // On the Ask tab, a back press steps the wizard back one page instead of finishing the
        // launcher.
        launcher.onBackPressed();
        assertEquals(0, pager(root).getCurrentItem());
        assertFalse(launcher.isFinishing());
        tap(page(root, 0), R.id.next_relative_layout);
        tap(page(root, 1), R.id.next_relative_layout);
        Fragment sample = toSample(root);
        type(sample, R.id.target_number_edit_text, "10");
        tap(sample, R.id.next_relative_layout);
        tap(page(root, 3), R.id.next_relative_layout);

        State.Question asked = waitForQuestion(user, "Do you walk & bike to work? (100% honest)");
        // Sending from the tab shows no result screen: the wizard returns to step 0 with an empty
        // question, and a toast reports the review.
        waitFor("the wizard to start again", () -> pager(root).getCurrentItem() == 0
                && text(page(root, 0), R.id.question_edit_text).isEmpty());
        synchronized (server.state()) {
            assertEquals(10, asked.target);
            // Ten people at two points each cost 20.
            assertEquals(balance - 20, balanceOf(user));
        }
        assertEquals("Your question was sent for review", ShadowToast.getTextOfLatestToast());
        assertEquals(balance - 20, MilesManager.getMiles(launcher));
    }

    @Test
    public void questionStepRefusesBadInput() throws Exception {
        AskQuestionActivity ask = openAsk();
        View root = ask.findViewById(android.R.id.content);
        Fragment question = page(root, 0);

        // Each refusal keeps the pager on step 0 and reports through a toast, in this order: empty
        // question, fewer than two answers, two equal answers.
        tap(question, R.id.next_relative_layout);
        assertEquals("The question cannot be empty.", ShadowToast.getTextOfLatestToast());
        type(question, R.id.question_edit_text, "Best season?");
        type(question, R.id.answer_three_edit_text, "Summer");
        tap(question, R.id.next_relative_layout);
        assertEquals("At least two answers must be filled.", ShadowToast.getTextOfLatestToast());
        // The first answer now equals the third, which gives two answers that are the same.
        type(question, R.id.answer_one_edit_text, "Summer");
        tap(question, R.id.next_relative_layout);
        assertEquals("Two answers cannot be the same.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(root).getCurrentItem());

        int closedPort;
        // Binding port 0 gets a free loopback port, which is closed at once, so nothing listens on
        // it when the app checks the link.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        tap(question, R.id.add_link_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_input)).setText("127.0.0.1:" + closedPort);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the invalid link", () -> "Invalid URL".equals(ShadowToast.getTextOfLatestToast()));
        // The failed check leaves the link row at "Add link", with no edit or delete controls
        // shown.
        assertEquals("Add link", text(question, R.id.link_text_view));
        assertFalse(question.getView().findViewById(R.id.edit_delete_relative_layout).isShown());
    }

    @Test
    public void aLinkWithoutTitleIsShownAndOnceDeletedIsNotSent() {
        AskQuestionActivity ask = openAsk();
        View root = ask.findViewById(android.R.id.content);
        Fragment question = page(root, 0);
        // This link points to the stub server and has no title, so the row shows the URL itself.
        String link = server.baseUrl() + "/ping/report";
        tap(question, R.id.add_link_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_input)).setText(link);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the link", () -> link.equals(text(question, R.id.link_text_view))
                && question.getView().findViewById(R.id.link_text_view).isShown());
        fillQuestion(root, "Read the report?", "Yes", "No");
        // Going to step 1 and back means the link is deleted on a page the wizard has left and
        // come back to.
        tap(question, R.id.next_relative_layout);
        ask.onBackPressed();
        tap(question, R.id.delete_icon_image_view);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        State.Question asked = askTheWorld(ask, "Read the report?", "Yes", "No", 10);
        synchronized (server.state()) {
            // A link deleted before sending goes to the server as an empty string.
            assertEquals("", asked.link);
        }
    }

    @Test
    public void sampleStepRefusesTooFewPeopleAndMorePointsThanTheBalance() {
        AskQuestionActivity ask = openAsk();
        View root = ask.findViewById(android.R.id.content);
        int balance = MilesManager.getMiles(ask);
        fillQuestion(root, "Tea or coffee?", "Tea", "Coffee");
        tap(page(root, 0), R.id.next_relative_layout);
        tap(page(root, 1), R.id.next_relative_layout);
        Fragment sample = toSample(root);
        // As the number is typed, the next button's enabled state follows the sample's cost
        // measured against the balance.
        View next = sample.getView().findViewById(R.id.next_relative_layout);

        // Nine is refused only when next is tapped: a toast is shown and the pager stays on step
        // 2.
        type(sample, R.id.target_number_edit_text, "9");
        tap(sample, R.id.next_relative_layout);
        assertEquals("You need to ask at least 10 people.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager(root).getCurrentItem());

        // One more person than the balance pays for: with a balance of 100, 51 people cost 102, so
        // 2 more points are asked; with 101, 51 people also cost 102, so 1 more is asked.
        int tooMany = balance / 2 + 1;
        type(sample, R.id.target_number_edit_text, String.valueOf(tooMany));
        assertFalse(next.isEnabled());
        assertEquals("You need " + (tooMany * 2 - balance) + " additional points for your selected sample size.",
                text(sample, R.id.description_text_view));
        // the whole (even) balance, to the point, is enough again
        type(sample, R.id.target_number_edit_text, String.valueOf(balance / 2));
        // Half the balance, rounded down, costs no more than the balance, so next is enabled and
        // the description returns to its usual text.
        assertTrue(next.isEnabled());
        assertEquals(sample.getString(R.string.need_a_bigger_sample), text(sample, R.id.description_text_view));
        type(sample, R.id.target_number_edit_text, "10");
        assertTrue(next.isEnabled());
        type(sample, R.id.target_number_edit_text, "5000");
        // A number above the maximum is replaced by 3000 as it is typed, and next stays disabled;
        // an empty field disables next as well.
        assertEquals("3000", text(sample, R.id.target_number_edit_text));
        assertFalse(next.isEnabled());
        type(sample, R.id.target_number_edit_text, "");
        assertFalse(next.isEnabled());
    }

    @Test
    public void leavingBeforeTheBalanceCameBackKeepsTheAppRunning() {
        LauncherActivity launcher = startToHome();
        launcher.findViewById(R.id.header_start_relative_layout).performClick();
        Intent[] open = new Intent[1];
        // The one-element array lets the lambda keep the launcher's started intent. The test
        // builds the activity with its own controller so that it can end the activity's lifecycle.
        waitFor("the ask screen", () -> (open[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        ActivityController<AskQuestionActivity> ask = Robolectric.buildActivity(AskQuestionActivity.class, open[0]).setup();
        View root = ask.get().findViewById(android.R.id.content);
        fillQuestion(root, "Sun or rain?", "Sun", "Rain");
        tap(page(root, 0), R.id.next_relative_layout);
        synchronized (server.state()) {
            // The next balance request fails, so the progress dialog shown when leaving the
            // audience step is still waiting when the activity is destroyed.
            server.state().failNext("/mob_get_miles", 1);
        }
        // The click is made directly rather than with tap, so the main looper is not idled before
        // the dialog is checked.
        page(root, 1).getView().findViewById(R.id.next_relative_layout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ask.pause().stop().destroy();
        // The failed reply arrives after the activity is destroyed and must still close the dialog
        // for this wait to end.
        waitFor("the refused balance", () -> !progress.isShowing());
    }

    @Test
    public void pointsSpentElsewhereMakeTheServerRefuse() {
        AskQuestionActivity ask = openAsk();
        View root = ask.findViewById(android.R.id.content);
        State.User user = user();
        int balance = MilesManager.getMiles(ask);
        fillQuestion(root, "Early bird or night owl?", "Early bird", "Night owl");
        tap(page(root, 0), R.id.next_relative_layout);
        tap(page(root, 1), R.id.next_relative_layout);
        type(toSample(root), R.id.target_number_edit_text, "50");
        tap(page(root, 2), R.id.next_relative_layout);
        synchronized (server.state()) {
            // After the app has read its balance, the server drops the user's balance for the
            // current country to 20. The app still allows 50 people at 100 points, and the server
            // refuses.
            user.points.put(user.currentCountry, 20);
        }
        tap(page(root, 3), R.id.next_relative_layout);

        TextView result = ask.findViewById(R.id.submitted_text);
        waitFor("the failure", () -> "Something went wrong. Please try again.".equals(result.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(result.isShown());
        assertEquals("Try Again", ((TextView) ask.findViewById(R.id.button1)).getText().toString());
        // The app keeps its old balance, the server's balance stays at 20, and the server holds no
        // question from this user.
        assertEquals(balance, MilesManager.getMiles(ask));
        synchronized (server.state()) {
            assertEquals(20, user.balance());
            for (State.Question q : server.state().questions.values()) assertFalse(q.creatorId == user.id);
        }
    }

    // ---- helpers, also used by the other tests of asking ----

    static State.User user() {
        synchronized (server.state()) {
            // Looks up the app's own user, MyApplication.userId, in the server state.
            return server.state().user(MyApplication.userId);
        }
    }

    static int balanceOf(State.User user) {
        synchronized (server.state()) {
            return user.balance();
        }
    }

    static State.Question waitForQuestion(State.User user, String title) {
        // The one-element array lets the lambda hand out the match; if several questions share
        // creator and title, the last one iterated wins.
        State.Question[] found = new State.Question[1];
        waitFor("the question on the server", () -> {
            synchronized (server.state()) {
                for (State.Question q : server.state().questions.values())
                    if (q.creatorId == user.id && title.equals(q.title)) found[0] = q;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static AskQuestionActivity openAsk() {
        LauncherActivity launcher = startToHome();
        launcher.findViewById(R.id.header_start_relative_layout).performClick();
        return follow(launcher, AskQuestionActivity.class);
    }

    /** Shows the launcher's Ask tab as a tap on its bottom bar item does, and returns it. */
    static AskQuestionFragment askTab(LauncherActivity launcher) {
        BottomBar bar = launcher.findViewById(R.id.bottom_bar_view);
        // The bar's item is found by view id 5, and performClick returns true only when a click
        // listener took the tap.
        assertTrue(bar.findViewById(5).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        UnSwipeAbleViewPager tabs = launcher.findViewById(R.id.view_pager);
        // The tab adapter's fragment at the current item must be the Ask tab.
        Fragment tab = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem());
        assertTrue(tab instanceof AskQuestionFragment);
        return (AskQuestionFragment) tab;
    }

    static void fillQuestion(View root, String title, String first, String second) {
        type(page(root, 0), R.id.question_edit_text, title);
        type(page(root, 0), R.id.answer_one_edit_text, first);
        type(page(root, 0), R.id.answer_two_edit_text, second);
    }

    /** The sample step once the balance, rate and maximum came (getMiles). */
    static Fragment toSample(View root) {
        assertEquals(2, pager(root).getCurrentItem());
        Fragment sample = page(root, 2);
        // The max field reads 3000 only once the getMiles answer has arrived, so the sample
        // numbers read afterwards are based on the real balance.
        waitFor("the balance", () -> text(sample, R.id.max_text_view).equals("3000"));
        return sample;
    }

    /** Goes through the four steps with the given question and sample, and waits for the server. */
    static State.Question askTheWorld(AskQuestionActivity ask, String title, String first, String second, int sample) {
        View root = ask.findViewById(android.R.id.content);
        fillQuestion(root, title, first, second);
        tap(page(root, 0), R.id.next_relative_layout);
        tap(page(root, 1), R.id.next_relative_layout);
        type(toSample(root), R.id.target_number_edit_text, String.valueOf(sample));
        tap(page(root, 2), R.id.next_relative_layout);
        tap(page(root, 3), R.id.next_relative_layout);
        // As in the first test, the question is awaited on the server, then the reply, then two
        // seconds of clock so the delayed result is shown.
        State.Question asked = waitForQuestion(user(), title);
        waitForReply(ask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return asked;
    }

    /**
     * The server keeps the question before its reply reaches the app: waits for the reply on the
     * main looper, so that the clock moved on afterwards runs the result's delayed showing.
     */
    static void waitForReply(Activity screen) {
        TextView result = screen.findViewById(R.id.submitted_text);
        // The text view's length is that of its text, which the reply fills.
        waitFor("the reply", () -> result.length() > 0);
    }

    /** The shown text view with exactly this text, or null. */
    static TextView textView(View root, String text) {
        // contentEquals compares characters, so styled text matches a plain string. The search is
        // depth-first, and the first shown match in child order is returned.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text as a finger does: the nearest view around it that takes taps. */
    static void tapText(View root, String text) {
        View view = textView(root, text);
        assertNotNull("no text " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The climb starts at the text view itself and stops at the first view with a click
        // listener.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static UnSwipeAbleViewPager pager(View root) {
        return root.findViewById(R.id.view_pager);
    }

    static Fragment page(View root, int index) {
        return ((AskQuestionViewPagerNewAdapter) pager(root).getAdapter()).getItem(index);
    }

    static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
        // Idling after each change lets any work the text change posted run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Fragment page, int id) {
        // performClick returns false when no listener handled the tap, so a view that ignores taps
        // fails here.
        assertTrue(page.getView().findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Picks an image for the slot the way a user does from the gallery: the slot's sheet, Gallery,
     * the picked file's path back from the chooser, then the crop screen's answer.
     */
    static void pickImage(Activity host, Fragment page, int slotId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The image-reading permission is already granted before the slot is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(page, slotId);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = findList(sheet.getWindow().getDecorView());
        // The Gallery entry is the sheet's last row, clicked by position.
        shadowOf(rows).performItemClick(rows.getCount() - 1);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, chooser.getAction());

        // A solid 40 by 30 PNG is written to the app's cache, and its path is returned under the
        // "path" extra as the chooser's answer.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen is actually started with the crop intent, and its own result code and
        // data go back to the host.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        // Depth-first: the first ListView in child order is returned.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
