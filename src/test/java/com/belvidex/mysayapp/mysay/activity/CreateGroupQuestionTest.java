/*
 * Drives the group-question wizard end to end against the stub server. The pages of the screen's
 * pager are filled through the page, type and tap helpers. What the server stored is then read
 * from server.state() while holding its lock, because the app's requests write to that same state.
 * The first test has an admin of an open group go through the question, settings and preview
 * steps, then follows the result back to the group screen's list. The second test has a plain
 * member of an admins-only group meet each check of the question step and then the server's
 * refusal. The static helpers at the end put groups and memberships straight into the state and
 * poll it for a posted question.
 */
package com.belvidex.mysayapp.mysay.activity;

import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.page;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.pager;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.pickImage;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.tap;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.text;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.textView;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.type;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.user;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;

/**
 * Asking a group question in three steps (question, settings, preview) from the group's
 * screen, with the checks of the question step and the server's refusal.
 */
public class CreateGroupQuestionTest extends AppTestBase {

    @Test
    public void adminAsksAGroupQuestionInThreeSteps() throws Exception {
        startToHome();
        State.User admin = user();
        // Type 1 and role 1, as the helper's doc gives them, make a group where anyone may ask,
        // with the user as its admin, so the floating button leads to the question wizard.
        State.Group group = group(admin, 1, 1, "Chess friends");
        GroupContainerActivity container = openGroup(group);
        View fab = container.findViewById(R.id.fab_button);
        waitUntil("the group", fab::isShown);
        fab.performClick();
        CreateGroupQuestionActivity create = follow(container, CreateGroupQuestionActivity.class);
        View root = create.findViewById(android.R.id.content);

        Fragment question = page(root, 0);
        type(question, R.id.question_edit_text, "Which opening should we study?");
        type(question, R.id.answer_one_edit_text, "Sicilian");
        type(question, R.id.answer_two_edit_text, "French");
        type(question, R.id.answer_three_edit_text, "Caro-Kann");
        // Attaches a picture through the camera icon; the server later records it under a path
        // starting with content/.
        pickImage(create, question, R.id.camera_icon);
        tap(question, R.id.next_relative_layout);
        waitUntil("the settings step", () -> pager(root).getCurrentItem() == 1);

        Fragment settings = page(root, 1);
        ((SeekBar) settings.getView().findViewById(R.id.days_seek_bar)).setProgress(3);
        // Seek bar progress 3 reads as three days in the label, and the stored expiry is checked
        // below to round to the same count.
        assertEquals("Question expires in 3 days", text(settings, R.id.question_expires_text_view));
        ((Switch) settings.getView().findViewById(R.id.display_results_switch)).setChecked(true);
        tap(settings, R.id.next_relative_layout);
        assertEquals(2, pager(root).getCurrentItem());

        Fragment preview = page(root, 2);
        assertEquals("Which opening should we study?", text(preview, R.id.title_text_view));
        assertNotNull(textView(preview.getView(), "Caro-Kann"));
        // Taken just before the final tap, so expiresAt minus this value lies close to three whole
        // days even with the request's delay.
        long asked = System.currentTimeMillis();
        tap(preview, R.id.next_relative_layout);
        State.Question created = waitForGroupQuestion(group, "Which opening should we study?");
        // Reads the stored question under the server state's lock, as the app's request threads
        // write the same objects.
        synchronized (server.state()) {
            assertEquals(admin.id, created.creatorId);
            assertEquals(3, created.options.size());
            // Confidential 0 and published 1 are the values a question from this flow is stored
            // with.
            assertEquals(0, created.confidential);
            assertEquals(1, created.isPublished);
            assertTrue(created.picture.startsWith("content/"));
            // Rounding absorbs the gap between this timestamp and the server's clock: 3 days less
            // 40 ms is 259,199,960 ms, which divides to 2.9999995 and rounds to 3.
            long days = Math.round((created.expiresAt - asked) / 86400_000.0);
            assertEquals(3, days);
        }
        waitForReply(create);
        // Advances the main looper's clock by two seconds, so work posted with a delay runs before
        // the result buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView viewGroup = create.findViewById(R.id.button2);
        assertTrue(viewGroup.isShown());
        assertEquals("Your question was posted", ((TextView) create.findViewById(R.id.submitted_text)).getText().toString());

        viewGroup.performClick();
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The finished screen's result is handed by hand to the group screen, with the result code
        // and intent, after which its list is expected to show the new question.
        shadowOf(container).receiveResult(create.getIntent(), Activity.RESULT_OK, shadowOf(create).getResultIntent());
        waitUntil("the new question in the group", () ->
                textView(container.findViewById(R.id.questions_recycler_view), "Which opening should we study?") != null);
    }

    @Test
    public void questionStepChecksAndTheServersRefusalAreShown() throws Exception {
        startToHome();
        State.User member = user();
        // Type 2 with role 2 gives a group where only admins ask, joined as a plain member, so the
        // server turns the question down.
        State.Group group = group(member, 2, 2, "Board of the club");
        // Built straight from an intent carrying the group id as a string, without going through
        // the group screen.
        CreateGroupQuestionActivity create = Robolectric.buildActivity(CreateGroupQuestionActivity.class,
                new Intent().putExtra(Constants.EXTRA_GROUP_ID, String.valueOf(group.id))).setup().get();
        View root = create.findViewById(android.R.id.content);
        Fragment question = page(root, 0);

        // The checks run in this order: an empty question first, then fewer than two filled
        // answers (only the fourth here), then two equal answers once the second also reads
        // Friday.
        tap(question, R.id.next_relative_layout);
        assertEquals("The question cannot be empty.", ShadowToast.getTextOfLatestToast());
        type(question, R.id.question_edit_text, "When do we meet?");
        type(question, R.id.answer_four_edit_text, "Friday");
        tap(question, R.id.next_relative_layout);
        assertEquals("At least two answers must be filled.", ShadowToast.getTextOfLatestToast());
        type(question, R.id.answer_two_edit_text, "Friday");
        tap(question, R.id.next_relative_layout);
        assertEquals("Two answers cannot be the same.", ShadowToast.getTextOfLatestToast());
        // None of the three refusals moved the pager off the question step.
        assertEquals(0, pager(root).getCurrentItem());

        type(question, R.id.answer_two_edit_text, "Monday");
        tap(question, R.id.next_relative_layout);
        Fragment settings = page(root, 1);
        ((SeekBar) settings.getView().findViewById(R.id.days_seek_bar)).setProgress(0);
        // Progress 0 is labelled as one day, not zero.
        assertEquals("Question expires in 1 day", text(settings, R.id.question_expires_text_view));
        tap(settings, R.id.next_relative_layout);
        tap(page(root, 2), R.id.next_relative_layout);

        TextView result = create.findViewById(R.id.submitted_text);
        // The server's refusal message appears in the same view that shows success in the first
        // test, with Try Again on button1.
        waitUntil("the refusal", () -> "Only admins can ask questions in this group".equals(result.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(result.isShown());
        assertEquals("Try Again", ((TextView) create.findViewById(R.id.button1)).getText().toString());
        synchronized (server.state()) {
            // Nothing was stored for the member: every question on the server has some other
            // creator.
            for (State.Question q : server.state().questions.values()) assertFalse(q.creatorId == member.id);
        }
        // After button2 and a back press, the pager is back on the settings step.
        create.findViewById(R.id.button2).performClick();
        create.onBackPressed();
        assertEquals(1, pager(root).getCurrentItem());
    }

    // ---- helpers, also used by the statistics tests ----

    /** A group (type 1: anyone asks, 2: admins ask) with the user in the given role (1 admin, 2 member). */
    static State.Group group(State.User user, int type, int role, String name) {
        // Builds and stores the group and its first membership under one lock; join takes the same
        // lock again, which Java's monitors allow for the thread already holding it. The join code
        // is CODE plus the id, for example CODE42 for id 42.
        synchronized (server.state()) {
            State.Group g = new State.Group();
            g.id = server.state().nextId();
            g.name = name;
            g.type = type;
            g.creatorId = user.id;
            g.code = "CODE" + g.id;
            g.createdAt = System.currentTimeMillis();
            server.state().groups.put(g.id, g);
            join(g, user, role);
            return g;
        }
    }

    /**
     * Adds a membership for the user with the given role, stamped with the current time, under the
     * server state's lock.
     */
    static State.Membership join(State.Group g, State.User user, int role) {
        synchronized (server.state()) {
            State.Membership m = new State.Membership();
            m.groupId = g.id;
            m.userId = user.id;
            m.role = role;
            m.since = System.currentTimeMillis();
            server.state().memberships.add(m);
            return m;
        }
    }

    /** The group's screen, as the groups tab opens it. */
    static GroupContainerActivity openGroup(State.Group group) {
        // Passes the group id as it is and the group name as extras, then runs the screen through
        // its full setup.
        return Robolectric.buildActivity(GroupContainerActivity.class, new Intent()
                .putExtra(Constants.EXTRA_GROUP_ID, group.id).putExtra(Constants.GROUP_NAME, group.name)).setup().get();
    }

    static State.Question waitForGroupQuestion(State.Group group, String title) {
        // A one-slot array lets the lambda hand back what it finds, since a lambda cannot assign a
        // local variable.
        State.Question[] found = new State.Question[1];
        waitFor("the group question on the server", () -> {
            synchronized (server.state()) {
                // Skips questions with no group before comparing ids; if several match the title,
                // the last one iterated is kept.
                for (State.Question q : server.state().questions.values())
                    if (q.groupId != null && q.groupId == group.id && title.equals(q.title)) found[0] = q;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
