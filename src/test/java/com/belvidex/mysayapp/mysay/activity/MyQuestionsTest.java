/*
 * Two tests cover the settings tab's question lists. The first has the launcher's user ask a
 * question and follow it under my questions from waiting to approved. A second install then
 * answers it through a question link, and the statistics seen by both the answerer and the asker
 * must read 100% for Tea. The second seeds one rejected and one waiting question, then checks the
 * rejection reason dialog, search filtering and clearing, and the highlight a linked question
 * gets. The helpers walk view trees: row climbs from a title to its row container, status reads
 * from that row, and shares collects the visible percentages.
 */
package com.belvidex.mysayapp.mysay.activity;

import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.askTheWorld;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.balanceOf;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.tapText;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.textView;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.question.QuestionStatisticsActivity;
import com.belvidex.mysayapp.mysay.utils.MilesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.State;

/**
 * The asker follows a question under my questions (waiting, rejected with its reason,
 * approved), another user answers it and finds it under answered questions, and the statistics
 * of both show that answer.
 */
public class MyQuestionsTest extends AppTestBase {

    @Test
    public void askedQuestionIsFollowedUntilAnotherUsersAnswerShowsInItsStatistics() throws Exception {
        LauncherActivity launcher = startToHome();
        State.User asker = user();
        // The balance is read before asking so that the cost can be checked afterwards against the
        // asker's server-side balance: 20 miles fewer.
        int balance = MilesManager.getMiles(launcher);
        launcher.findViewById(R.id.header_start_relative_layout).performClick();
        AskQuestionActivity ask = follow(launcher, AskQuestionActivity.class);
        String title = "Tea or coffee in the morning?";
        State.Question asked = askTheWorld(ask, title, "Tea", "Coffee", 10);
        assertEquals(balance - 20, balanceOf(asker));

        MyQuestionsActivity mine = fromSettings(launcher, R.id.my_questions_layout, MyQuestionsActivity.class);
        waitUntil("my question", () -> status(mine, title).equals("Waiting for approval"));
        tapText(mine.findViewById(R.id.results_recycler_view), title);
        // Tapping a question that is still waiting for approval starts no screen.
        assertNull(shadowOf(mine).getNextStartedActivity());
        synchronized (server.state()) {
            // The approval is made directly in the server's state, under its lock like every other
            // access here. The open list does not learn of it on its own, so loadAnswers reloads
            // it.
            server.state().approve(asked.id);
        }
        mine.loadAnswers();
        waitUntil("the approval", () -> status(mine, title).equals("Approved"));

        // another user opens the question from the shared link and answers it
        Map<String, Map<String, ?>> askerInstall = saveInstall();
        newInstall();
        LauncherActivity other = startToHome();
        State.User answerer = user();
        assertNotEquals(asker.id, answerer.id);
        // Opens the question the way a shared link does, passing its id as a string extra.
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(other, DeepLinkActivity.class)
                .putExtra("question_id", String.valueOf(asked.id))).setup().get();
        waitUntil("the question", () -> textView(link.findViewById(R.id.question_layout), "Tea") != null);
        tapText(link.findViewById(R.id.question_layout), "Tea");
        // A new user's first answer opens PopupRegisterActivity; the answer reaches the server
        // only once that profile is filled in.
        fillProfile(follow(link, PopupRegisterActivity.class));
        waitUntil("the answer", () -> {
            synchronized (server.state()) {
                return server.state().response(answerer.id, asked.id) != null;
            }
        });

        AnsweredQuestionsActivity answered = fromSettings(other, R.id.answered_questions_layout, AnsweredQuestionsActivity.class);
        waitUntil("the answered question", () -> textView(answered.findViewById(R.id.results_recycler_view), title) != null);
        tapText(answered.findViewById(R.id.results_recycler_view), title);
        QuestionStatisticsActivity theirs = follow(answered, QuestionStatisticsActivity.class);
        // With this single answer, Tea holds 100% and Coffee 0%. Map.of equality ignores order, so
        // the row order on screen does not matter.
        waitUntil("their statistics", () -> shares(theirs).equals(Map.of("Tea", "100%", "Coffee", "0%")));

        // back to the asker, whose statistics show that answer
        restoreInstall(askerInstall);
        tapText(mine.findViewById(R.id.results_recycler_view), title);
        QuestionStatisticsActivity stats = follow(mine, QuestionStatisticsActivity.class);
        waitUntil("the asker's statistics", () -> shares(stats).equals(Map.of("Tea", "100%", "Coffee", "0%")));
        assertEquals(title, ((TextView) stats.findViewById(R.id.title_text_view)).getText().toString());
    }

    @Test
    public void rejectedQuestionTellsItsReasonAndTheSearchKeepsWhatMatches() {
        LauncherActivity launcher = startToHome();
        State.User me = user();
        State.Question rejected = question(me, "Is this question allowed?");
        State.Question waiting = question(me, "Which park is the nicest?");
        synchronized (server.state()) {
            // Rejects the first question with a reason; the second stays waiting.
            server.state().reject(rejected.id, "Please ask about one thing at a time.");
        }

        MyQuestionsActivity mine = fromSettings(launcher, R.id.my_questions_layout, MyQuestionsActivity.class);
        waitUntil("my questions", () -> status(mine, rejected.title).equals("Rejected")
                && status(mine, waiting.title).equals("Waiting for approval"));
        tapText(mine.findViewById(R.id.results_recycler_view), rejected.title);
        // Tapping a rejected row starts no screen. It shows a dialog whose message is the
        // rejection reason.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please ask about one thing at a time.",
                ((TextView) reason.findViewById(android.R.id.message)).getText().toString());
        reason.dismiss();

        ((EditText) mine.findViewById(R.id.edt_search)).setText(" PARK ");
        waitUntil("the search", () -> textView(mine.findViewById(R.id.results_recycler_view), rejected.title) == null);
        assertNotNull(textView(mine.findViewById(R.id.results_recycler_view), waiting.title));
        mine.findViewById(R.id.img_clear).performClick();
        waitUntil("the whole list", () -> textView(mine.findViewById(R.id.results_recycler_view), rejected.title) != null);

        // a my-question link opens the list with that question lit up
        MyQuestionsActivity linked = Robolectric.buildActivity(MyQuestionsActivity.class, new Intent(launcher, MyQuestionsActivity.class)
                .putExtra("question_id", String.valueOf(waiting.id))).setup().get();
        // An empty status means the row is not shown yet, so this waits until the linked list has
        // been laid out.
        waitUntil("the linked question", () -> !status(linked, waiting.title).isEmpty());
        // Only the linked question's row should carry the light blue background.
        assertEquals(linked.getColor(R.color.light_blue), background(row(linked, waiting.title)));
        assertNotEquals(linked.getColor(R.color.light_blue), background(row(linked, rejected.title)));
    }

    // ---- helpers ----

    /** Opens a row of the launcher's settings tab and the screen it starts. */
    static <T extends Activity> T fromSettings(LauncherActivity launcher, int row, Class<T> screen) {
        // Both the row's click and the screen it starts come from the launcher, so follow reads
        // the start from there.
        launcher.findViewById(row).performClick();
        return follow(launcher, screen);
    }

    /** The row with this title, or null while it is not shown. */
    static View row(Activity list, String title) {
        View row = textView(list.findViewById(R.id.results_recycler_view), title);
        while (row != null && row.getId() != R.id.answer_item_container) row = (View) row.getParent();
        return row;
    }

    /** The status text of the row with this title ("" while the row is not shown). */
    static String status(Activity list, String title) {
        View row = row(list, title);
        return row == null ? "" : ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    static int background(View view) {
        // Only a ColorDrawable yields a color; a missing or any other background counts as
        // transparent, so it never equals light blue.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
    }

    /** A question of the user's, as the ask handler keeps one (waiting for review). */
    static State.Question question(State.User user, String title) {
        synchronized (server.state()) {
            State.Question q = new State.Question();
            q.id = server.state().nextId();
            q.title = title;
            q.creatorId = user.id;
            // Takes the user's current country as it is, with no fallback to the default country.
            q.countryCode = user.currentCountry;
            q.isValid = 2;
            q.createdAt = System.currentTimeMillis();
            for (String answer : new String[]{"Yes", "No"}) {
                State.Option option = new State.Option();
                option.id = server.state().nextId();
                option.description = answer;
                q.options.add(option);
            }
            server.state().questions.put(q.id, q);
            return q;
        }
    }

    /** Fills the profile the first answer asks for (female, a region, a year) and sends it. */
    static void fillProfile(PopupRegisterActivity popup) {
        Spinner regions = popup.findViewById(R.id.region);
        // Waits for more than one region entry so that selection 1 below exists.
        waitUntil("the regions", () -> regions.getCount() > 1);
        popup.findViewById(R.id.female).performClick();
        regions.setSelection(1);
        ((Spinner) popup.findViewById(R.id.dob)).setSelection(15);
        popup.findViewById(R.id.done_button).performClick();
        waitUntil("the profile to be saved", popup::isFinishing);
    }

    /** The percentage shown on each answer row of the screen's question, by the answer's title. */
    static Map<String, String> shares(Activity screen) {
        Map<String, String> out = new LinkedHashMap<>();
        collectShares(screen.findViewById(R.id.question_layout), out);
        return out;
    }

    private static void collectShares(View view, Map<String, String> out) {
        // A row is a main_layout holding both a title and a percentage view. Once one matches, the
        // walk does not descend into it. A percentage that is not shown is left out, so only the
        // answers whose shares are displayed end up in the map.
        if (view.getId() == R.id.main_layout && view.findViewById(R.id.title_text_view) != null
                && view.findViewById(R.id.percentage_text_view) != null) {
            TextView share = view.findViewById(R.id.percentage_text_view);
            if (share.isShown())
                out.put(((TextView) view.findViewById(R.id.title_text_view)).getText().toString(), share.getText().toString());
            return;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShares(((ViewGroup) view).getChildAt(i), out);
    }

    }
