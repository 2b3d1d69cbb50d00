/*
 * Robolectric tests that start the app as a new user, open the vote tab, pick topics and questions
 * from the stub server's seed, and drive each question widget. The widgets are driven through
 * clicks, touch events and spinner selections, and each test then checks what reached the server's
 * state and what the answer rows show. The static helpers below are shared with
 * QuestionStatisticsTest. A typical call order is openVoteTab, then openTopic, then question, then
 * a tap or submit. When the user's first answer opens the profile pop-up, passProfileGate follows.
 * idle() advances the main looper in 16 ms steps. The server helpers read State under its lock,
 * and expectedShares recomputes the percentages the rows should show. Tests that alter seed
 * questions or topics put them back in a finally block.
 */
package com.belvidex.mysayapp.mysay.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.OpenUrlWebViewActivity;
import com.belvidex.mysayapp.mysay.activity.PopupRegisterActivity;
import com.belvidex.mysayapp.mysay.activity.SplashActivity;
import com.belvidex.mysayapp.mysay.activity.VideoPlayerActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.VoteFragment;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.State;

/**
 * The vote tab and answering its questions, with the profile gate: a new user
 * from the start, the topics of the server's seed, the question widgets tapped as a user taps.
 */
public class VoteTabTest extends AppTestBase {
    /**
     * Topic names and question titles as they appear in the server's seed. Questions are found by
     * title through questionByTitle, which only considers ungrouped LB questions.
     */
    static final String DAILY = "Daily Life", FUN = "Fun & Trivia", COMMUNITY = "Community";
    static final String SEASON = "Which season do you enjoy the most?";
    static final String SLEEP = "How many hours do you sleep per night?";
    static final String TRANSPORT = "How satisfied are you with public transport?";
    static final String PHONE = "How many minutes do you use your phone before sleeping?";
    static final String CAPITAL = "What is the capital of Australia?";
    static final String APPS = "Which of these apps do you use every day?";
    static final String MEALS = "Rank these meals by how much you enjoy them";
    static final String WEEKEND = "Describe your perfect weekend in one word";
    static final String WORK = "How do you usually get to work?";
    static final String POLL = "Quick Poll", TEA = "Tea or coffee?", CUPS = "How many cups do you drink a day?";

    @Test
    public void profileGateStopsTheFirstAnswerUntilGenderRegionAndYearAreGiven() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        DynamicQuestionType season = question(openTopic(vote, DAILY), SEASON);
        tapText(season, "Summer");

        // The first answer of a new user opens the profile pop-up rather than being sent. All
        // three extras read false here, with true as the default, so a missing extra would fail
        // the test.
        PopupRegisterActivity popup = follow(home, PopupRegisterActivity.class);
        assertFalse(popup.getIntent().getBooleanExtra("is_gender_set", true));
        assertFalse(popup.getIntent().getBooleanExtra("is_region_set", true));
        assertFalse(popup.getIntent().getBooleanExtra("is_birthdate_set", true));
        State.User user = me();
        assertNull("nothing is sent before the profile is complete", response(user, SEASON));
        Spinner regions = popup.findViewById(R.id.region), years = popup.findViewById(R.id.dob);
        waitUntil("the regions", () -> regions.getCount() > 1);

        // The done button checks gender, then region, then year, and each missing field stops it
        // with its own toast. The clicks below fill them in that order so that every message is
        // seen.
        click(popup.findViewById(R.id.done_button));
        assertEquals(popup.getString(R.string.please_select_a_gender), ShadowToast.getTextOfLatestToast());
        click(popup.findViewById(R.id.female));
        click(popup.findViewById(R.id.done_button));
        assertEquals(popup.getString(R.string.please_select_a_region), ShadowToast.getTextOfLatestToast());
        // Spinner position 2 is stored as the server's second region (regions.get(1)), as the
        // assertion after saving shows.
        regions.setSelection(2);
        click(popup.findViewById(R.id.done_button));
        assertEquals(popup.getString(R.string.please_select_year_of_birth), ShadowToast.getTextOfLatestToast());
        years.setSelection(20);
        String year = (String) years.getSelectedItem();
        click(popup.findViewById(R.id.done_button));
        waitUntil("the profile to be saved", popup::isFinishing);

        synchronized (server.state()) {
            assertEquals("2", user.sexId);
            // Only the year is chosen, and it is saved as the first of January of that year.
            assertEquals(year + "-01-01", user.birthDate);
            assertEquals(server.state().countries.get("LB").regions.get(1).id, Integer.parseInt(user.regionId));
        }
        // the answer waiting for the profile goes out by itself
        waitUntil("the answer to be sent again", () -> response(user, SEASON) != null);
        assertEquals(answerId(SEASON, "Summer"), response(user, SEASON).items.get(0).answerId);
        waitForShares(season, SEASON);
    }

    @Test
    public void profilePopUpKeepsTheYearItSaved() {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30);
        // Stored through DataStore before the pop-up starts, so the pop-up reads a complete birth
        // date. The is_birthdate_set extra is computed from that stored date.
        DataStore.setBirthDate(year + "-01-01"); // as the pop-up stores it
        PopupRegisterActivity popup = Robolectric.buildActivity(PopupRegisterActivity.class,
                new Intent().putExtra("is_birthdate_set", Util.isValidBirthDate())).setup().get();
        Spinner years = popup.findViewById(R.id.dob);
        // Once the year is known, the year spinner is disabled and keeps showing the saved year.
        assertFalse(years.isEnabled());
        assertEquals(year, years.getSelectedItem());
    }

    @Test
    public void tappingAnAnswerSendsItShowsTheStatisticsOfAllAnswersAndAddsThePoints() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        TextView points = home.findViewById(R.id.total_points_text_view);
        int before = Integer.parseInt(points.getText().toString());
        DynamicQuestionType season = question(openTopic(vote, DAILY), SEASON);
        // The row advertises two points for this question, which is the amount the balance is
        // expected to grow by.
        assertEquals("+2 points", ((TextView) season.findViewById(R.id.points_text_view)).getText().toString());
        tapText(season, "Autumn");
        passProfileGate(home);
        State.User user = me();
        waitUntil("the answer", () -> response(user, SEASON) != null);
        assertEquals(answerId(SEASON, "Autumn"), response(user, SEASON).items.get(0).answerId);
        waitForShares(season, SEASON);
        waitUntil("the points", () -> points.getText().toString().equals(String.valueOf(before + 2)));
        synchronized (server.state()) {
            // The balance on the server is checked as well as the shown total, under the state
            // lock.
            assertEquals(before + 2, user.balance());
        }
        // a second tap sends nothing more
        tapText(season, "Spring");
        idle(200);
        synchronized (server.state()) {
            // Counts this user's responses to the question, and exactly one means the second tap
            // was ignored and not sent as a change.
            assertEquals(1, server.state().responses(questionId(SEASON)).stream().filter(r -> r.userId == user.id).count());
        }

        // trivia: the tap sends it, the right answer is marked
        DynamicQuestionType capital = question(openTopic(vote, FUN), CAPITAL);
        tapText(capital, "Sydney");
        waitUntil("the trivia answer", () -> response(user, CAPITAL) != null);
        waitForShares(capital, CAPITAL);
        // Although the user picked Sydney, the correct-answer marker is shown on the Canberra row.
        assertTrue("the right answer is marked", row(capital, "Canberra").findViewById(R.id.correct_image_view).isShown());

        // a general question with an open-ended row: the row needs text, then submit sends it
        DynamicQuestionType work = question(openTopic(vote, COMMUNITY), WORK);
        EditText other = row(work, "Other").findViewById(R.id.open_ended_edit_text);
        // Choosing nothing but the empty "Other" row is rejected with a toast, and nothing is
        // recorded.
        click(work.findViewById(R.id.submit_button));
        assertEquals(home.getString(R.string.please_fill_answer), ShadowToast.getTextOfLatestToast());
        assertNull(response(user, WORK));
        other.setText("Bicycle");
        click(work.findViewById(R.id.submit_button));
        waitUntil("the open-ended row's answer", () -> response(user, WORK) != null);
        assertEquals(answerId(WORK, "Other"), response(user, WORK).items.get(0).answerId);
        assertEquals("Bicycle", response(user, WORK).items.get(0).value);
        // Season, capital and work each add two points, so the total grows by six.
        waitUntil("the points of three answers", () -> points.getText().toString().equals(String.valueOf(before + 6)));
    }

    @Test
    public void submittedTypesAreStoppedByTheirInputChecksThenSent() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        RecyclerView fun = openTopic(vote, FUN);
        State.User user = me();

        // multiple select: none chosen, then an open-ended row chosen but left empty
        DynamicQuestionType apps = question(fun, APPS);
        // Submitting a multiple-select question with nothing chosen gives the "select first"
        // toast.
        submit(apps);
        assertEquals(home.getString(R.string.please_select_answer_first), ShadowToast.getTextOfLatestToast());
        tapText(apps, "Maps");
        tapText(apps, "Music");
        tapOpenEndedRow(apps);
        submit(apps);
        assertEquals(home.getString(R.string.please_fill_answer), ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity is null, so the rejected submit did not even open the profile
        // pop-up.
        assertNull("a stopped answer goes nowhere, not even to the profile gate", shadowOf(home).peekNextStartedActivity());
        // A second tap on the "Other" row unselects it. The submit then carries only Maps and
        // Music, which is why two items are expected.
        tapOpenEndedRow(apps);
        submit(apps);
        passProfileGate(home);
        waitUntil("the multiple answer", () -> response(user, APPS) != null);
        assertEquals(2, response(user, APPS).items.size());
        waitForShares(apps, APPS);

        // open ended: empty text, then text
        DynamicQuestionType weekend = question(fun, WEEKEND);
        submit(weekend);
        assertEquals(home.getString(R.string.please_fill_answer_first), ShadowToast.getTextOfLatestToast());
        // Lets any request that was wrongly sent reach the server before asserting that nothing
        // was recorded.
        idle(100);
        assertNull(response(user, WEEKEND));
        ((EditText) weekend.findViewById(R.id.open_ended_edit_text)).setText("Beach");
        submit(weekend);
        waitUntil("the open answer", () -> response(user, WEEKEND) != null);
        assertEquals("Beach", response(user, WEEKEND).items.get(0).value);
        TextView weekendShare = weekend.findViewById(R.id.percentage_text_view);
        waitUntil("the open statistics", () -> weekendShare.isShown()
                && weekendShare.getText().toString().equals(Util.formatFloatFractions(expectedShares(WEEKEND).get("Your answer")) + "%"));

        // orderable: submit before the order is complete, then tap all three in order
        DynamicQuestionType meals = question(fun, MEALS);
        // Only one of the three meals is ranked, so the order is incomplete and the submit is
        // refused.
        tapText(meals, "Dinner");
        submit(meals);
        assertEquals(home.getString(R.string.please_choose_the_order_first), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertNull(response(user, MEALS));
        tapText(meals, "Breakfast");
        tapText(meals, "Lunch");
        submit(meals);
        waitUntil("the order", () -> response(user, MEALS) != null);
        Map<Integer, String> ranks = new LinkedHashMap<>();
        for (State.Item item : response(user, MEALS).items) ranks.put(item.answerId, item.value);
        // Ranks are zero-based and follow the tap order: Dinner, then Breakfast, then Lunch give
        // "0", "1" and "2".
        assertEquals("0", ranks.get(answerId(MEALS, "Dinner")));
        assertEquals("1", ranks.get(answerId(MEALS, "Breakfast")));
        assertEquals("2", ranks.get(answerId(MEALS, "Lunch")));
        waitUntil("the order statistics", () -> meals.findViewById(R.id.stat_view).isShown());

        // drop down: the placeholder, then an option
        RecyclerView daily = openTopic(vote, DAILY);
        DynamicQuestionType sleep = question(daily, SLEEP);
        // A drop-down still on its initial position counts as no selection.
        submit(sleep);
        assertEquals(home.getString(R.string.please_select_answer_first), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertNull(response(user, SLEEP));
        Spinner hours = sleep.findViewById(R.id.spinner);
        // Spinner position 3 corresponds to the "7 to 8" option, as the assertion below confirms.
        // The false argument asks for no animation.
        hours.setSelection(3, false);
        submit(sleep);
        waitUntil("the drop-down answer", () -> response(user, SLEEP) != null);
        assertEquals(answerId(SLEEP, "7 to 8"), response(user, SLEEP).items.get(0).answerId);
        waitForShares(sleep, SLEEP);
    }

    @Test
    public void slidersAreStoppedUntilMovedThenSendTheChosenValue() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        RecyclerView daily = openTopic(vote, DAILY);
        State.User user = me();

        DynamicQuestionType transport = question(daily, TRANSPORT);
        // A slider that was never touched is refused with the "slide to answer" toast, before the
        // profile gate.
        submit(transport);
        assertEquals(home.getString(R.string.please_slide_to_answer), ShadowToast.getTextOfLatestToast());
        assertNull("a stopped answer goes nowhere, not even to the profile gate", shadowOf(home).peekNextStartedActivity());
        View slider = transport.findViewById(R.id.slider);
        // Dragging from 10% to 75% of the width lands on the "Satisfied" option.
        drag(slider, 0.1f, 0.75f);
        submit(transport);
        passProfileGate(home);
        waitUntil("the slider answer", () -> response(user, TRANSPORT) != null);
        assertEquals(answerId(TRANSPORT, "Satisfied"), response(user, TRANSPORT).items.get(0).answerId);
        waitUntil("the slider statistics", () -> transport.findViewById(R.id.stat_bar_chart).isShown());

        DynamicQuestionType phone = question(daily, PHONE);
        submit(phone);
        assertEquals(home.getString(R.string.please_slide_to_answer), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertNull(response(user, PHONE));
        View range = phone.findViewById(R.id.slider);
        // A tap at the middle of the range slider gives "60", the midpoint of the seeded range
        // from 0 to 120 with step 5 that the other range test restores.
        tapAt(range, 0.5f);
        submit(phone);
        waitUntil("the range answer", () -> response(user, PHONE) != null);
        assertEquals("60", response(user, PHONE).items.get(0).value);
        waitUntil("the range statistics", () -> phone.findViewById(R.id.range_slider_stat).isShown());
    }

    @Test
    public void skipRemovesTheQuestionAndReportSendsTheChosenReason() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        RecyclerView daily = openTopic(vote, DAILY);
        State.User user = me();
        int count = daily.getAdapter().getItemCount();

        DynamicQuestionType season = question(daily, SEASON);
        click(season.findViewById(R.id.skip_button));
        // Skipping removes the question from the list, so the adapter count drops by exactly one.
        waitUntil("the skip", () -> daily.getAdapter().getItemCount() == count - 1);
        synchronized (server.state()) {
            // The server records a skip as the string "userId:questionId".
            assertTrue(server.state().skips.contains(user.id + ":" + questionId(SEASON)));
        }

        DynamicQuestionType sleep = question(daily, SLEEP);
        click(sleep.findViewById(R.id.settings));
        waitUntil("the report reasons", () -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu reasons = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Misleading", reasons.getMenu().getItem(2).getTitle().toString());
        // The popup menu's click listener is invoked directly with the third item, because
        // Robolectric does not show the menu for tapping.
        shadowOf(reasons).getOnMenuItemClickListener().onMenuItemClick(reasons.getMenu().getItem(2));
        waitUntil("the report", () -> reports(user) > 0);
        synchronized (server.state()) {
            State.Report report = server.state().reports.get(server.state().reports.size() - 1);
            assertEquals(questionId(SLEEP), report.questionId);
            // The third item, "Misleading", is sent with reason id 3.
            assertEquals(3, report.reasonId);
        }
        waitUntil("the thanks", () -> "Thank you, we will review this question".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTopicThatFailsToLoadShowsTheErrorStateWhichLoadsItAgain() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        openTopic(vote, DAILY);
        // Makes exactly one request to this topic's question path fail, so the first load errors
        // and the retry succeeds.
        server.state().failNext("/v3/questions/mob_get_topics_" + topic(FUN).id + "_questions", 1);
        tapText(vote.findViewById(R.id.topics_linear_layout), FUN);
        View error = vote.findViewById(R.id.error_state);
        waitUntil("the error state", error::isShown);
        // Clicking the error state loads the topic again. openTopic then waits for its questions,
        // and the error view must be hidden by then.
        click(error);
        RecyclerView list = openTopic(vote, FUN);
        assertFalse(error.isShown());
        question(list, CAPITAL);
    }

    @Test
    public void aFailedAnswerIsToldAndCanBeSentAgain() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        DynamicQuestionType season = question(openTopic(vote, DAILY), SEASON);
        State.User user = me();
        // The failure is set up before the tap. The answer is held back until the profile gate is
        // passed, so the failing request is the one sent after the pop-up closes.
        server.state().failNext("/v3/questions/answer_question", 1);
        tapText(season, "Winter");
        passProfileGate(home);
        waitUntil("the error", () -> "Server error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(response(user, SEASON));
        // After the error the row accepts a new tap, unlike a sent answer, and this second send is
        // recorded.
        tapText(season, "Winter");
        waitUntil("the answer", () -> response(user, SEASON) != null);
        waitForShares(season, SEASON);
    }

    @Test
    public void aFreeFlowTopicTakesSelectionsThatNextSendsAndBackChanges() {
        LauncherActivity home = startToHome();
        View vote = openVoteTab(home);
        TextView points = home.findViewById(R.id.total_points_text_view);
        int before = Integer.parseInt(points.getText().toString());
        // Quick Poll is a flow topic. It is answered section by section with the next and back
        // buttons instead of per-question submit buttons.
        RecyclerView poll = openTopic(vote, POLL);
        View next = vote.findViewById(R.id.next_button), back = vote.findViewById(R.id.back_button);
        State.User user = me();
        assertTrue(next.isShown());
        assertFalse("the first section has no way back", back.isShown());
        DynamicQuestionType tea = question(poll, TEA);
        assertFalse("a flow question has no submit", tea.findViewById(R.id.submit_button).isShown());
        click(next);
        assertEquals(home.getString(R.string.please_select_answer_first), ShadowToast.getTextOfLatestToast());
        tapText(tea, "Coffee");
        // In a flow, a tap only selects. The answer is sent when next is pressed.
        assertNull("a tap only selects", response(user, TEA));
        click(next);
        waitUntil("the selection to be sent", () -> response(user, TEA) != null);
        assertEquals(answerId(TEA, "Coffee"), response(user, TEA).items.get(0).answerId);

        // the next section; back to the first one, its choice changed
        waitUntil("the next section", () -> showsOnly(poll, CUPS) && back.isShown());
        click(back);
        waitUntil("the section before", () -> showsOnly(poll, TEA) && !back.isShown());
        DynamicQuestionType again = question(poll, TEA);
        tapText(again, "Tea");
        click(next);
        // Going back and changing the choice updates the server's response for the same question,
        // not a second one, so the recorded answer becomes Tea.
        waitUntil("the changed choice", () -> response(user, TEA).items.get(0).answerId == answerId(TEA, "Tea"));
        waitUntil("the next section again", () -> showsOnly(poll, CUPS));
        DynamicQuestionType cups = question(poll, CUPS);
        click(next);
        assertEquals(home.getString(R.string.please_select_answer_first), ShadowToast.getTextOfLatestToast());
        assertNull(response(user, CUPS));
        ((Spinner) cups.findViewById(R.id.spinner)).setSelection(2, false);
        click(next);
        waitUntil("the last selection", () -> response(user, CUPS) != null);
        assertEquals(answerId(CUPS, "One or two"), response(user, CUPS).items.get(0).answerId);
        // After the last section the empty state shows and the next button is hidden.
        waitUntil("the end of the flow", () -> vote.findViewById(R.id.empty_state).isShown() && !next.isShown());
        // Two questions were answered, tea (sent twice) and cups, and the tea question counts
        // once, so the total grows by four.
        waitUntil("the points of two answers", () -> points.getText().toString().equals(String.valueOf(before + 4)));
    }

    @Test
    public void aFlowSectionReopenedKeepsARangeValueThatStartsAboveZero() {
        State.Question phone = questionByTitle(PHONE);
        State.Option range = phone.options.get(0);
        Integer topicBefore = phone.topicId;
        synchronized (server.state()) {
            // Moves the phone question into the poll topic and changes its range, then restores
            // both in the finally block. The range change gives a start above zero.
            phone.topicId = topic(POLL).id; // the first section of the flow
            range.start = 50f; range.end = 150f; range.step = 10f;
        }
        try {
            LauncherActivity home = startToHome();
            View vote = openVoteTab(home);
            RecyclerView poll = openTopic(vote, POLL);
            View next = vote.findViewById(R.id.next_button), back = vote.findViewById(R.id.back_button);
            State.User user = me();
            // The middle of a range from 50 to 150 with step 10 is 100.
            tapAt(question(poll, PHONE).findViewById(R.id.slider), 0.5f);
            click(next);
            waitUntil("the range value", () -> response(user, PHONE) != null);
            assertEquals("100", response(user, PHONE).items.get(0).value);
            waitUntil("the next section", () -> showsOnly(poll, TEA) && back.isShown());
            click(back);
            waitUntil("the section before", () -> showsOnly(poll, PHONE));
            click(next);
            waitUntil("the next section again", () -> showsOnly(poll, TEA));
            // After going back and forward again, the slider kept its position, so the value sent
            // again is still "100" and not one shifted by the start of 50.
            assertEquals("the restored pin sends the same value", "100", response(user, PHONE).items.get(0).value);
        } finally {
            synchronized (server.state()) {
                phone.topicId = topicBefore;
                range.start = 0f; range.end = 120f; range.step = 5f;
            }
        }
    }

    @Test
    public void aVideoLinkOfAQuestionPlaysInTheVideoPlayer() {
        String link;
        int id;
        synchronized (server.state()) {
            State.Image clip = new State.Image();
            clip.key = "clip" + server.state().nextId();
            clip.contentType = "video/mp4";
            // The clip is a zeroed 256-byte body served as video/mp4. Only its URL and file name
            // matter to the checks.
            clip.bytes = new byte[256];
            server.state().images.put(clip.key, clip);
            link = server.baseUrl() + "/content/" + clip.key + "_original.mp4";
            State.Question q = new State.Question();
            q.id = id = server.state().nextId();
            q.countryCode = "LB";
            q.title = "Did this clip make you laugh?";
            // The question's link points at the clip's URL under the stub server's content path,
            // whose name ends in "_original.mp4".
            q.link = link;
            for (String answer : new String[]{"Yes", "No"}) {
                State.Option o = new State.Option();
                o.id = server.state().nextId();
                o.description = answer;
                q.options.add(o);
            }
            server.state().questions.put(q.id, q);
        }
        // the app started with a link to the question (the share_url that the start hands on)
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).putExtra("share_url", "https://share.example.com/q/" + id)).setup().get();
        // Moves from screen to screen of the start sequence until the home activity is reached. It
        // fails as soon as a step yields no next screen.
        while (!(screen instanceof LauncherActivity)) {
            screen = goOn(screen);
            assertNotNull("the start stopped", screen);
        }
        LauncherActivity home = (LauncherActivity) screen;
        View vote = openVoteTab(home);
        RecyclerView list = vote.findViewById(R.id.questions_recycler_view);
        // Opened through the shared question's id, the vote list shows that question alone.
        waitUntil("the question", () -> showsOnly(list, "Did this clip make you laugh?"));
        View preview = list.getChildAt(0).findViewById(R.id.link_layout);
        TextView name = preview.findViewById(R.id.link_title);
        waitUntil("the link preview", () -> preview.isShown() && name.length() > 0);
        // The link preview's title is the last segment of the URL, the file name.
        assertEquals("the file's name", link.substring(link.lastIndexOf('/') + 1), name.getText().toString());
        click(preview);

        VideoPlayerActivity player = follow(home, VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(link, shadowOf(video).getVideoURIString());
        // The player loaded the link as its video URI, and the shadow reports it as started.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aTopicWithALinkShowsItsPageInsteadOfQuestions() {
        State.Topic daily = topic(DAILY);
        // The callback and the extra topic are removed in the finally block so that the other
        // tests see the seed as it was.
        daily.callback = server.baseUrl() + "/daily-tips";
        State.Topic blog = new State.Topic();
        blog.id = 9001;
        blog.name = "Our Blog";
        blog.countryCode = "LB";
        blog.link = server.baseUrl() + "/blog";
        synchronized (server.state()) {
            server.state().topics.put(blog.id, blog);
        }
        try {
            LauncherActivity home = startToHome();
            View vote = openVoteTab(home);
            // the button of the first topic's screen opens the topic's callback page
            TextView[] button = new TextView[1];
            // A one-element array is used because the lambda cannot assign a local variable. It
            // keeps the button found during polling for use afterwards.
            waitUntil("the screen's button", () -> (button[0] = vote.findViewById(R.id.callback_url_text_view)) != null && button[0].isShown());
            assertEquals("Start", button[0].getText().toString());
            click(button[0]);
            OpenUrlWebViewActivity callbackPage = follow(home, OpenUrlWebViewActivity.class);
            assertEquals(daily.callback, callbackPage.getIntent().getStringExtra("url"));
            // a page outside the app's sites opens without the user's token
            WebView callbackView = callbackPage.findViewById(R.id.webview);
            // No x-mysaytoken header is sent with this page.
            assertNull(shadowOf(callbackView).getLastAdditionalHttpHeaders().get("x-mysaytoken"));

            openTopic(vote, DAILY);
            View page = vote.findViewById(R.id.webview_layout);
            assertFalse(page.isShown());
            TextView bar = vote.findViewById(R.id.topic_name_bar);
            // A topic with a link shows a web page under the topic bar, not a question list.
            tapText(vote.findViewById(R.id.topics_linear_layout), blog.name);
            waitUntil("the page", page::isShown);
            assertEquals(blog.name, bar.getText().toString());
            // The web view loaded exactly the topic's link.
            assertEquals(blog.link, shadowOf((WebView) vote.findViewById(R.id.webview)).getLastLoadedUrl());

            openTopic(vote, DAILY);
            // Returning to a topic with questions hides the page again.
            assertFalse(page.isShown());
        } finally {
            daily.callback = "";
            synchronized (server.state()) {
                server.state().topics.remove(blog.id);
            }
        }
    }

    // ---- the user's part ----

    /** The vote tab's view: the bar's vote tab tapped (it is the first tab, shown at start). */
    static View openVoteTab(LauncherActivity home) {
        // Looks up the tab button by its view id within the bottom bar, then clicks it.
        View tab = ((ViewGroup) home.findViewById(R.id.bottom_bar_view)).findViewById(2);
        click(tab);
        // Finds the VoteFragment among the activity's fragments and waits until its view is shown.
        // If there is none, an AssertionError is thrown.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VoteFragment) {
                View view = fragment.getView();
                waitUntil("the vote tab", view::isShown);
                return view;
            }
        }
        throw new AssertionError("no vote tab");
    }

    /** Taps the topic (unless it is the one shown), pages through its screens, returns the questions. */
    static RecyclerView openTopic(View vote, String name) {
        View loading = vote.findViewById(R.id.loading_relative_layout), screens = vote.findViewById(R.id.screens_layout);
        RecyclerView list = vote.findViewById(R.id.questions_recycler_view);
        TextView bar = vote.findViewById(R.id.topic_name_bar);
        // The topic is ready once the loading overlay is hidden and the topic bar is shown.
        BooleanSupplier loaded = () -> !loading.isShown() && bar.isShown();
        waitUntil("the topics", loaded);
        // Taps the topic only when the bar shows another name, so asking for the current topic
        // does not reload it.
        if (!name.contentEquals(bar.getText())) {
            tapText(vote.findViewById(R.id.topics_linear_layout), name);
            waitUntil("the topic " + name, () -> name.contentEquals(bar.getText()) && loaded.getAsBoolean());
        }
        // A topic can open on intro screens, and pressing next pages through them until the
        // screens layout is hidden.
        while (screens.isShown()) {
            click(vote.findViewById(R.id.next_button));
        }
        // Returns once the list has at least one attached child. Which questions are attached is
        // left to question().
        waitUntil("the questions of " + name, () -> list.getChildCount() > 0);
        return list;
    }

    /** The question with this title, scrolled into view. */
    static DynamicQuestionType question(RecyclerView list, String title) {
        // Scrolls to each adapter position in turn and idles so that the row is laid out and
        // attached. It then scans the attached children, which are expected to be
        // DynamicQuestionType rows. A title that is never found ends in an AssertionError.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                DynamicQuestionType view = (DynamicQuestionType) list.getChildAt(c);
                if (title.equals(view.getDynamicQuestion().getTitle())) {
                    return view;
                }
            }
        }
        throw new AssertionError("no question " + title);
    }

    static boolean showsOnly(RecyclerView list, String title) {
        // True only when exactly one row is attached and it has this title. This is how a flow's
        // current section is recognised.
        return list.getChildCount() == 1 && title.equals(((DynamicQuestionType) list.getChildAt(0)).getDynamicQuestion().getTitle());
    }

    static void submit(DynamicQuestionType question) {
        click(question.findViewById(R.id.submit_button));
    }

    /** A tap, and the frame after it. */
    static void click(View view) {
        view.performClick();
        // Gives the main looper about two 16 ms frames to run what the click posted.
        idle(20);
    }

    /** Taps the shown text as a finger does: the nearest view around it that takes clicks. */
    static void tapText(View root, String text) {
        View view = textView(root, text);
        assertNotNull("no text " + text, view);
        // Walks up from the text to the first ancestor that has a click listener, as a tap on the
        // text would reach it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static void tapOpenEndedRow(DynamicQuestionType question) {
        click(row(question, "Other"));
    }

    static TextView textView(View root, String text) {
        // Depth-first search. Only shown text views count, so a hidden copy of the same text is
        // passed over.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The answer row (main_layout with a title) whose title is the text. */
    static View row(View root, String title) {
        // The check runs before the recursion, so the outermost matching main_layout is returned.
        if (root.getId() == R.id.main_layout && root.findViewById(R.id.title_text_view) != null
                && title.contentEquals(((TextView) root.findViewById(R.id.title_text_view)).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The percentage shown on each answer row, by the row's title. */
    static Map<String, Float> shares(View root) {
        Map<String, Float> out = new LinkedHashMap<>();
        collectShares(root, out);
        return out;
    }

    private static void collectShares(View root, Map<String, Float> out) {
        TextView title = root.getId() == R.id.main_layout ? root.findViewById(R.id.title_text_view) : null;
        TextView share = root.getId() == R.id.main_layout ? root.findViewById(R.id.percentage_text_view) : null;
        // A main_layout with both a title and a percentage ends the descent. If its percentage is
        // hidden, the row is left out, so before statistics appear the map is empty.
        if (title != null && share != null) {
            if (share.isShown()) {
                // The shown text is parsed without its "%", for example "33.33%" gives 33.33.
                out.put(title.getText().toString(), Float.parseFloat(share.getText().toString().replace("%", "")));
            }
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectShares(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** Waits until the rows show each answer's share of all the answers the server recorded. */
    static void waitForShares(View question, String title) {
        // The default tolerance of 0.005 is effectively an exact match at two decimals.
        waitForShares(question, title, 0.005f);
    }

    /** As above, the shown shares differing at most by the given points (whole percents: below 1). */
    static void waitForShares(View question, String title, float within) {
        BooleanSupplier near = () -> {
            Map<String, Float> shown = shares(question), expected = expectedShares(title);
            if (!shown.keySet().equals(expected.keySet())) return false;
            for (String key : expected.keySet()) {
                // A shown share may be lower than the expected one by less than the tolerance, but
                // never higher. With a tolerance of 1, an expected 33.33 accepts 33 but rejects
                // 34.
                if (!(expected.get(key) - shown.get(key) >= 0 && expected.get(key) - shown.get(key) < within)) return false;
            }
            return true;
        };
        try {
            waitUntil("the statistics of " + title, near);
        } catch (AssertionError e) {
            // On timeout the maps are compared once more with assertEquals, so the failure message
            // lists both maps.
            assertEquals(expectedShares(title), shares(question));
        }
    }

    /** Drags a slider from one fraction of its width to another. */
    static void drag(View view, float from, float to) {
        // All events share one down time. The moves and the release are 10 ms apart and end at 120
        // ms.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps from the start fraction to the end fraction. For a drag from 0.1 to
            // 0.75, step 5 is at 0.425 of the width.
            float x = view.getWidth() * (from + (to - from) * i / 10);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        idle(20);
    }

    static void tapAt(View view, float fraction) {
        long t = SystemClock.uptimeMillis();
        // The touch is placed at the vertical centre and at the given fraction of the width, and
        // the release comes 50 ms later at the same point.
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }

    /** Fills the profile pop-up that the first answer opens (female, a region, a year) and sends it. */
    static void passProfileGate(LauncherActivity home) {
        // Takes the pop-up that the held answer started. Its regions arrive from the server, so
        // the helper waits for more than one entry.
        PopupRegisterActivity popup = follow(home, PopupRegisterActivity.class);
        Spinner regions = popup.findViewById(R.id.region);
        waitUntil("the regions", () -> regions.getCount() > 1);
        click(popup.findViewById(R.id.female));
        // Spinner position 1 is stored as the first server region, as QuestionStatisticsTest
        // asserts.
        regions.setSelection(1);
        ((Spinner) popup.findViewById(R.id.dob)).setSelection(15);
        click(popup.findViewById(R.id.done_button));
        waitUntil("the profile to be saved", popup::isFinishing);
    }

    // ---- the looper and the clock ----

    static void idle(int millis) {
        // Advances in whole 16 ms frames and rounds up: idle(20) runs two frames (32 ms) and
        // idle(50) runs four (64 ms).
        for (int i = 0; i < millis; i += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    // ---- the server's state ----

    /** The newest user: the one the last start signed up. */
    static State.User me() {
        synchronized (server.state()) {
            State.User last = null;
            // Keeps the last value in the users map's iteration order. The result is null when
            // there are no users.
            for (State.User u : server.state().users.values()) last = u;
            return last;
        }
    }

    static State.Question questionByTitle(String title) {
        synchronized (server.state()) {
            for (State.Question q : server.state().questions.values()) {
                // Matches only LB questions outside any group, and returns the first such question
                // in the map's order.
                if (title.equals(q.title) && "LB".equals(q.countryCode) && q.groupId == null) return q;
            }
        }
        throw new AssertionError("no question " + title);
    }

    static State.Topic topic(String name) {
        synchronized (server.state()) {
            // Optional.get throws NoSuchElementException when no LB topic has this name.
            return server.state().topics.values().stream().filter(t -> t.name.equals(name) && t.countryCode.equals("LB")).findFirst().get();
        }
    }

    static int questionId(String title) {
        return questionByTitle(title).id;
    }

    static int answerId(String title, String answer) {
        for (State.Option o : questionByTitle(title).options) if (answer.equals(o.description)) return o.id;
        throw new AssertionError("no answer " + answer);
    }

    static State.Response response(State.User user, String title) {
        synchronized (server.state()) {
            // Looks up the server's response by user and question id, under the lock.
            return server.state().response(user.id, questionId(title));
        }
    }

    static int reports(State.User user) {
        synchronized (server.state()) {
            // Counts every report this user sent, so a positive count means at least one report
            // arrived.
            return (int) server.state().reports.stream().filter(r -> r.userId == user.id).count();
        }
    }

    /** Each answer's share (in percent, two decimals) of all answers recorded for the question. */
    static Map<String, Float> expectedShares(String title) {
        State.Question q = questionByTitle(title);
        Map<String, Float> out = new LinkedHashMap<>();
        synchronized (server.state()) {
            java.util.List<State.Response> all = server.state().responses(q.id);
            for (State.Option o : q.options) {
                // A response counts for an answer if any of its items names that answer. For
                // multiple-select questions the shares can therefore add up to more than 100.
                long n = all.stream().filter(r -> r.items.stream().anyMatch(i -> i.answerId == o.id)).count();
                // Rounded to two decimals, for example 2 of 3 gives 66.67. With no responses the
                // NaN from 0/0 rounds to 0, so every answer maps to 0.0.
                out.put(o.description, (float) (Math.round(10000.0 * n / all.size()) / 100.0));
            }
        }
        return out;
    }
}
