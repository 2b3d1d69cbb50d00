/*
 * Answers a daily question as the new user, adds a second respondent straight into the stub
 * server's state, then opens the statistics screen for that question and checks the shares shown
 * under each filter. The driving and reading helpers come from VoteTabTest. Those helpers tap
 * views, pick spinner entries and read the percentage on each answer row. expected() recomputes
 * the shares from the server's responses for a given respondent predicate, and ageGroup() and
 * regionOf() map a server user onto the labels the filter spinners show. Most reads and writes of
 * the server state hold a lock on it.
 */
package com.belvidex.mysayapp.mysay.question;

import static com.belvidex.mysayapp.mysay.question.VoteTabTest.DAILY;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.SEASON;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.answerId;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.click;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.me;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.question;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.questionByTitle;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.response;
import static com.belvidex.mysayapp.mysay.question.VoteTabTest.shares;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.AskQuestionActivity;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.State;

/**
 * QuestionStatisticsActivity, opened with the extra question_id: the overall shares and the
 * gender, age, region and gender-then-age filters, all computed from the answers the server holds.
 */
public class QuestionStatisticsTest extends AppTestBase {

    @Test
    public void overallAndFilteredSharesFollowTheAnswersOfEveryone() {
        LauncherActivity home = startToHome();
        DynamicQuestionType season = question(VoteTabTest.openTopic(VoteTabTest.openVoteTab(home), DAILY), SEASON);
        VoteTabTest.tapText(season, "Spring");
        VoteTabTest.passProfileGate(home);
        State.User user = me();
        waitUntil("the answer", () -> response(user, SEASON) != null);
        VoteTabTest.waitForShares(season, SEASON);
        // Taken while the user's answer is the only one, so the later assertion can show that the
        // second respondent's answer changed this share.
        float mine = shares(season).get("Spring");

        // a second user, a man, answers the same question
        State.Question q = questionByTitle(SEASON);
        // The whole second respondent, user and response, is built inside one lock on the state,
        // as the other reads and writes of it here are. sexId "1" is the value the male filter
        // selects below, while the profile gate saves "2" for female.
        synchronized (server.state()) {
            State.User other = server.state().createUser();
            other.sexId = "1";
            other.birthDate = "1990-01-01";
            // The region at index 3 differs from the first user's region, which the assertion
            // further down pins to index 0. Because of this, the region filter keeps only the
            // first user.
            other.regionId = String.valueOf(server.state().countries.get("LB").regions.get(3).id);
            server.state().selectCountry(other, "LB");
            State.Response answer = new State.Response();
            answer.userId = other.id;
            answer.questionId = q.id;
            answer.at = System.currentTimeMillis();
            answer.items.add(new State.Item(answerId(SEASON, "Winter"), null));
            server.state().responses.add(answer);
        }

        QuestionStatisticsActivity stats = Robolectric.buildActivity(QuestionStatisticsActivity.class,
                new Intent(home, QuestionStatisticsActivity.class).putExtra("question_id", String.valueOf(q.id))).setup().get();
        View shown = stats.findViewById(R.id.question_layout);
        // Exact map equality works because both sides are rounded to two decimals. With two
        // respondents, one choosing Spring, the expected Spring share is 50.0.
        waitUntil("the overall statistics", () -> shares(shown).equals(expected(q, r -> true)));
        // The delta of 0.001 makes the assertion fail only if the Spring share stayed the same
        // after the second answer arrived.
        assertNotEquals("the second answer changes the share of the first", mine, shares(shown).get("Spring"), 0.001f);

        filter(stats, R.id.gender_spinner, "Female");
        waitUntil("the women's shares", () -> shares(shown).equals(expected(q, u -> "2".equals(u.sexId))));
        String myAge = ageGroup(user);
        filter(stats, R.id.age_spinner, myAge);
        waitUntil("the shares of " + myAge, () -> shares(shown).equals(expected(q, u -> myAge.equals(ageGroup(u)))));
        String region = server.state().countries.get("LB").regions.get(0).description;
        assertEquals(region, regionOf(user));
        filter(stats, R.id.region_spinner, region);
        waitUntil("the shares of " + region, () -> shares(shown).equals(expected(q, u -> region.equals(regionOf(u)))));
        // Choosing the first level, gender, fills the second-level spinner with that gender's age
        // groups. So the test waits for it to be shown and non-empty before reading its first
        // entry.
        filter(stats, R.id.level_1_spinner, "Male");
        Spinner ages = stats.findViewById(R.id.level_2_spinner);
        waitUntil("the men's ages", () -> ages.isShown() && ages.getCount() > 0);
        String firstAge = ages.getItemAtPosition(0).toString();
        waitUntil("the shares of men of " + firstAge, () -> shares(shown).equals(
                expected(q, u -> "1".equals(u.sexId) && firstAge.equals(ageGroup(u)))));
        // Tapping the overall area clears the filters, so the shares go back to those of every
        // respondent.
        click(stats.findViewById(R.id.overall_layout));
        waitUntil("the overall statistics again", () -> shares(shown).equals(expected(q, r -> true)));

        click(stats.findViewById(R.id.ask_related_question));
        assertEquals(AskQuestionActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    /** Chooses the entry with this text in a filter's drop-down. */
    private static void filter(QuestionStatisticsActivity stats, int spinnerId, String entry) {
        Spinner spinner = stats.findViewById(spinnerId);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i).toString());
        // indexOf returns -1 when no entry matches. The assertion message then lists the entries
        // the spinner actually offers.
        int index = entries.indexOf(entry);
        if (index < 0) throw new AssertionError(entry + " is not among " + entries);
        // (Robolectric's shadow of setSelection(int) also calls the listener at once, before the
        // layout that calls it on a device; this form is only the device's.)
        spinner.setSelection(index, false);
        // Gives the main looper time to run the selection listener and the work it posts before
        // the caller starts polling.
        VoteTabTest.idle(50);
    }

    /** Each answer's share among the answers of the respondents that pass the filter. */
    private static Map<String, Float> expected(State.Question q, Predicate<State.User> filter) {
        Map<String, Float> out = new LinkedHashMap<>();
        synchronized (server.state()) {
            List<State.Response> all = new ArrayList<>();
            for (State.Response r : server.state().responses(q.id)) {
                // Each response's user is looked up by userId and kept only if the predicate
                // accepts that user, so the denominator counts filtered respondents only.
                if (filter.test(server.state().users.get(r.userId))) all.add(r);
            }
            for (State.Option o : q.options) {
                long n = all.stream().filter(r -> r.items.stream().anyMatch(i -> i.answerId == o.id)).count();
                // Percent rounded to two decimals, for example 1 of 3 gives round(3333.33) / 100 =
                // 33.33. With no matching responses, 0/0 is NaN, and Math.round(NaN) is 0, so
                // every answer maps to 0.0.
                out.put(o.description, (float) (Math.round(10000.0 * n / all.size()) / 100.0));
            }
        }
        return out;
    }

    private static int age(State.User u) {
        // A plain year difference in UTC that ignores the birthday within the year. It returns -1
        // when the user has no birth year.
        return u.birthYear() == null ? -1 : LocalDate.now(ZoneOffset.UTC).getYear() - u.birthYear();
    }

    private static String ageGroup(State.User u) {
        int age = age(u);
        // The bands match the labels of the age filter, so age 35 gives "35-44" and age 17 gives
        // "Under 18". A negative age yields null, which no filter entry equals.
        return age < 0 ? null : age < 18 ? "Under 18" : age < 25 ? "18-24" : age < 35 ? "25-34" : age < 45 ? "35-44" : age < 55 ? "45-54" : "55+";
    }

    private static String regionOf(State.User u) {
        synchronized (server.state()) {
            for (State.Country c : server.state().countries.values())
                for (State.Region r : c.regions) if (String.valueOf(r.id).equals(u.regionId)) return r.description;
        }
        return null;
    }
}
