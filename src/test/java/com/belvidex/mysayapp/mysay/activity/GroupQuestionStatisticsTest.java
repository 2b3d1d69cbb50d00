/*
 * Tests of a group question's statistics screen that seed groups, questions and answers straight
 * into the stub server's `State` and then reach the screen as a user would. They open the group's
 * "my questions" list and tap the question there. The helpers at the end create the question with
 * fresh options and add each answering member with a chosen sex, age and region. The displayed
 * shares are read as a map from option text to percentage. All changes to the server state and
 * reads of it hold that state's monitor.
 */
package com.belvidex.mysayapp.mysay.activity;

import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.textView;
import static com.belvidex.mysayapp.mysay.activity.AskQuestionTest.user;
import static com.belvidex.mysayapp.mysay.activity.CreateGroupQuestionTest.group;
import static com.belvidex.mysayapp.mysay.activity.CreateGroupQuestionTest.join;
import static com.belvidex.mysayapp.mysay.activity.MyQuestionsTest.shares;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import stubserver.State;

/**
 * A group question's statistics for its asker: publish (admin, unpublished), the filters by
 * gender, age, region and gender then age, close (admin, active), and ask a related question.
 */
public class GroupQuestionStatisticsTest extends AppTestBase {

    @Test
    public void adminPublishesFiltersAndClosesTheirQuestion() {
        LauncherActivity launcher = startToHome();
        State.User me = user();
        State.Group group = group(me, 1, 2, "Neighbours");
        // asked while a member (waiting for an admin), then made an admin of the group
        State.Question question = groupQuestion(group, me, "Where should the new bench go?", "By the park", "By the school");
        synchronized (server.state()) {
            // The role is changed in place on the stored membership, so the admin's controls
            // appear without any screen being used.
            server.state().membership(group.id, me.id).role = 1;
        }

        // Passing `true` for `admin` opens the list as a group admin would, which is what shows
        // the publish and close controls.
        Activity mine = myGroupQuestions(launcher, group, true);
        GroupQuestionStatisticsActivity stats = openStatistics(mine, question.title);
        View publish = stats.findViewById(R.id.publish_relative_layout);
        waitUntil("the statistics", publish::isShown);
        publish.performClick();
        // Publishing is done once the publish control is hidden, and the server's question then
        // carries the published flag.
        waitUntil("the publication", () -> !publish.isShown());
        assertEquals("The question is now visible to the group", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            assertEquals(1, question.isPublished);
        }

        // four members answer: women of 30 (first region) and 50 (third region) the park; men of
        // 30 (first region) the school, of 50 (third region) the park
        answer(group, question, "2", 30, 0, 0);
        answer(group, question, "2", 50, 2, 0);
        answer(group, question, "1", 30, 0, 1);
        answer(group, question, "1", 50, 2, 0);
        stats.finish();
        // The screen is reopened so it loads the four answers added after the first one was
        // opened.
        GroupQuestionStatisticsActivity filtered = openStatistics(mine, question.title);
        // Three of the four answers chose the park and one chose the school, which gives 75% and
        // 25%.
        waitUntil("the overall statistics", () -> shares(filtered).equals(Map.of("By the park", "75%", "By the school", "25%")));
        assertFalse(filtered.findViewById(R.id.publish_relative_layout).isShown());

        select(filtered, R.id.gender_spinner, "Female");
        // Both women chose the park, which gives 100% and 0%.
        waitUntil("the women's statistics", () -> shares(filtered).equals(Map.of("By the park", "100%", "By the school", "0%")));
        select(filtered, R.id.age_spinner, "25-34");
        // The expected 50/50 comes from the two thirty-year-olds, a woman for the park and a man
        // for the school. The age filter therefore replaces the gender filter rather than adding
        // to it, which would have given 100/0.
        waitUntil("the statistics of 25 to 34", () -> shares(filtered).equals(Map.of("By the park", "50%", "By the school", "50%")));
        String third;
        synchronized (server.state()) {
            third = server.state().countries.get(question.countryCode).regions.get(2).description;
        }
        select(filtered, R.id.region_spinner, third);
        // Both answers from the third region, the woman and the man of 50, chose the park, which
        // gives 100% and 0%.
        waitUntil("the statistics of the third region", () -> shares(filtered).equals(Map.of("By the park", "100%", "By the school", "0%")));
        select(filtered, R.id.level_1_spinner, "Male");
        Spinner levelTwo = filtered.findViewById(R.id.level_2_spinner);
        waitUntil("the men's ages", levelTwo::isShown);
        // Only the man of 30 fits men aged 25 to 34, and he chose the school, which gives 0% and
        // 100%.
        waitUntil("the statistics of men of 25 to 34", () -> shares(filtered).equals(Map.of("By the park", "0%", "By the school", "100%")));
        filtered.findViewById(R.id.overall_layout).performClick();
        waitUntil("the overall statistics again", () -> shares(filtered).equals(Map.of("By the park", "75%", "By the school", "25%")));

        TextView close = filtered.findViewById(R.id.header_end_text_view);
        assertEquals("Close", close.getText().toString());
        // Closing asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        filtered.findViewById(R.id.header_end_relative_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the question to close", () -> {
            synchronized (server.state()) {
                return question.active == 0;
            }
        });
        waitUntil("the closed header", () -> close.getText().toString().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(filtered).getResultCode());
        // A close sets the result to OK with `create_question` false. This is the opposite of the
        // related-question path in the next test.
        assertFalse(shadowOf(filtered).getResultIntent().getBooleanExtra("create_question", true));
    }

    @Test
    public void memberAsksARelatedQuestionAndOutsidersSeeNothing() {
        LauncherActivity launcher = startToHome();
        State.User me = user();
        State.Group group = group(me, 1, 2, "Runners");
        State.Question question = groupQuestion(group, me, "Which distance next month?", "5 km", "10 km");

        GroupQuestionStatisticsActivity stats = openStatistics(myGroupQuestions(launcher, group, false), question.title);
        View related = stats.findViewById(R.id.ask_related_question);
        waitUntil("the statistics", related::isShown);
        // The question's asker is not an admin here, so neither the publish control nor the close
        // header is shown.
        assertFalse(stats.findViewById(R.id.publish_relative_layout).isShown());
        assertFalse(stats.findViewById(R.id.header_end_text_view).isShown());
        related.performClick();
        CreateGroupQuestionActivity ask = follow(stats, CreateGroupQuestionActivity.class);
        assertEquals(String.valueOf(group.id), ask.getIntent().getStringExtra(Constants.EXTRA_GROUP_ID));
        ask.setResult(Activity.RESULT_OK);
        ask.finish();
        // Delivering the ask screen's OK result makes the statistics screen finish with
        // `create_question` set to true.
        shadowOf(stats).receiveResult(ask.getIntent(), Activity.RESULT_OK, null);
        assertTrue(stats.isFinishing());
        assertTrue(shadowOf(stats).getResultIntent().getBooleanExtra("create_question", false));

        // the statistics of a group one is not in
        State.User owner;
        synchronized (server.state()) {
            // Takes the first user the state's map yields, only so that the other group and its
            // question have an owner.
            owner = server.state().users.values().iterator().next();
        }
        State.Group other = group(owner, 1, 1, "Closed circle");
        State.Question theirs = groupQuestion(other, owner, "Members only?", "Yes", "No");
        // The statistics screen is built directly from the two extras, skipping the list, as a
        // user outside the group might reach it.
        Activity outside = Robolectric.buildActivity(GroupQuestionStatisticsActivity.class, new Intent()
                .putExtra("question_id", String.valueOf(theirs.id))
                .putExtra(Constants.EXTRA_GROUP_ID, String.valueOf(other.id))).setup().get();
        waitUntil("the refusal", () -> "Only group members can see these results".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(outside.findViewById(R.id.tabs_layout).isShown());
    }

    // ---- helpers ----

    /** The group's "my questions" screen, as the group's menu opens it. */
    static Activity myGroupQuestions(LauncherActivity launcher, State.Group group, boolean admin) {
        // Opens the list screen with the group id, whether the user is the group's admin, and
        // permission to ask.
        return Robolectric.buildActivity(MyGroupQuestionsActivity.class, new Intent(launcher, MyGroupQuestionsActivity.class)
                .putExtra(Constants.EXTRA_GROUP_ID, group.id).putExtra("is_group_admin", admin)
                .putExtra("can_ask", true)).setup().get();
    }

    /** Taps the question in the list and returns the statistics screen it opens. */
    static GroupQuestionStatisticsActivity openStatistics(Activity list, String title) {
        ListView questions = list.findViewById(R.id.my_questions_list_view);
        waitUntil("the question in the list", () -> textView(questions, title) != null);
        // Every row whose text matches is clicked. Only the rows currently laid out as children
        // are searched, after waiting for the title to show.
        for (int i = 0; i < questions.getChildCount(); i++)
            if (textView(questions.getChildAt(i), title) != null) shadowOf(questions).performItemClick(i);
        return follow(list, GroupQuestionStatisticsActivity.class);
    }

    /**
     * Chooses the entry with this title in a filter spinner. The spinner tells its listener after
     * its next layout, as on a device (Robolectric's own shortcut tells it at once).
     */
    static void select(Activity screen, int spinnerId, String title) {
        Spinner spinner = screen.findViewById(spinnerId);
        // An entry is matched by the string form of the adapter item. A title that is not found
        // fails with an `AssertionError` instead of leaving the spinner unchanged.
        for (int i = 0; i < spinner.getCount(); i++)
            if (title.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                // The property is set only around `setSelection` and cleared in `finally`, so
                // other spinners in the run keep Robolectric's default behaviour even if selection
                // throws.
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
                try {
                    spinner.setSelection(i);
                } finally {
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                }
                return;
            }
        throw new AssertionError("no " + title + " in the spinner");
    }

    /** An open group question of the user's, waiting to be published. */
    static State.Question groupQuestion(State.Group group, State.User user, String title, String... answers) {
        synchronized (server.state()) {
            // The base question comes from `MyQuestionsTest`, and its options are replaced by one
            // fresh option per answer, each with a new id from the state.
            State.Question q = MyQuestionsTest.question(user, title);
            q.options.clear();
            for (String answer : answers) {
                State.Option option = new State.Option();
                option.id = server.state().nextId();
                option.description = answer;
                q.options.add(option);
            }
            q.groupId = group.id;
            q.isValid = 1;
            q.isPublished = 0;
            q.target = 0;
            // The question expires seven days from now, that is 7 × 86,400,000 ms = 604,800,000
            // ms.
            q.expiresAt = System.currentTimeMillis() + 7 * 86400_000L;
            return q;
        }
    }

    /** A new member of the given sex, age and region (index in the country) answers the option. */
    static void answer(State.Group group, State.Question question, String sex, int age, int region, int option) {
        synchronized (server.state()) {
            State.User u = server.state().createUser();
            u.sexId = sex;
            // The birth date is January 1 of the current year minus the age, so on any day of this
            // year the user is that age. For example, an age of 30 gives January 1, thirty years
            // before the current year.
            u.birthDate = (LocalDate.now().getYear() - age) + "-01-01";
            u.currentCountry = question.countryCode;
            // `region` is an index into the country's region list, and the user stores the id of
            // that region as a string.
            u.regionId = String.valueOf(server.state().countries.get(question.countryCode).regions.get(region).id);
            join(group, u, 2);
            State.Response r = new State.Response();
            r.userId = u.id;
            r.questionId = question.id;
            r.groupId = group.id;
            r.at = System.currentTimeMillis();
            // The answer holds a single item, the id of the option at index `option` of the
            // question.
            r.items.add(new State.Item(question.options.get(option).id, null));
            server.state().responses.add(r);
        }
    }
}
