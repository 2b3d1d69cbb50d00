/*
 * Robolectric tests that go from the trending tab into a news item's details screen and check the
 * poll and the comment thread against the stub server's recorded state. Each test starts at home,
 * opens the trending list through TrendingTest's helpers, and reaches the details screen with
 * openComments. That helper goes through startNext, which passes the start intent through a
 * Parcel. The helpers response, share, serverComment and addCalls read the server state while
 * holding a lock on server.state(). frames advances the main looper and draws the screen, so
 * animated views such as the poll percentages reach their shown state.
 */
package com.belvidex.mysayapp.mysay.activity;

import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.items;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.openTrending;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.refresh;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.row;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.titles;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.topShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.fragment.TrendingFragment;
import com.belvidex.mysayapp.mysay.model.Comment;
import com.belvidex.mysayapp.mysay.model.NewsItem;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.question.answers.TextAnswerElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** A news item's poll (vote, statistics) and its comments, opened from the trending tab. */
// a phone of common size: on the smallest screen the news header leaves the comment list no room
@Config(qualifiers = "w360dp-h640dp")
public class TrendingDetailsTest extends AppTestBase {
    /**
     * The poll is found by this title with indexOf rather than at a fixed position; if no item has
     * the title, indexOf gives -1 and the get that follows throws.
     */
    private static final String SEASONS = "Which season do you enjoy the most?";

    @Test
    public void votesOnTheNewsPollAndSeesStatisticsThatIncludeTheVote() throws Exception {
        LauncherActivity home = startToHome();
        TrendingFragment trending = openTrending(home);
        RecyclerView news = trending.getView().findViewById(R.id.news_recycler_view);
        int position = titles(items(news)).indexOf(SEASONS);
        NewsItem item = items(news).get(position);
        // A getCanAnswer of 1 here is the baseline: after the vote, the refreshed item is expected
        // to show 0.
        assertEquals(1, item.getCanAnswer());

        TrendingDetailsActivity details = openComments(home, news, position);
        assertEquals(SEASONS, ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(item.getCategoryName(), ((TextView) details.findViewById(R.id.category)).getText().toString());

        // Tapping the vote interceptor starts a DeepLinkActivity for the poll instead of voting in
        // place; startNext asserts that class.
        details.findViewById(R.id.interceptor_vote_click).performClick();
        DeepLinkActivity poll = (DeepLinkActivity) startNext(details, DeepLinkActivity.class);
        List<TextAnswerElement> answers = new ArrayList<>();
        // collect appends to answers as it walks the poll's view tree and returns the running
        // size, so the condition holds as soon as one answer element has been added.
        waitFor("the poll", () -> collect(poll.findViewById(R.id.question_layout), answers) > 0);
        // Clicking the first answer's main layout casts the vote; for this new install the profile
        // popup comes first.
        answers.get(0).findViewById(R.id.main_layout).performClick();

        // a new user completes the profile first; then the vote is sent
        Activity profile = startNext(poll, PopupRegisterActivity.class);
        ((RadioButton) profile.findViewById(R.id.male)).setChecked(true);
        Spinner regions = profile.findViewById(R.id.region);
        // The region list fills later, and setSelection(1) needs a second entry, hence the check
        // for a count above 1.
        waitFor("regions", () -> regions.getAdapter() != null && regions.getAdapter().getCount() > 1);
        regions.setSelection(1);
        ((Spinner) profile.findViewById(R.id.dob)).setSelection(10);
        profile.findViewById(R.id.done_button).performClick();

        // The stored vote is looked up by this install's user id, kept as a String and parsed
        // here, and by the poll's question id.
        int user = Integer.parseInt(MyApplication.userId);
        int questionId = item.getQuestionId();
        waitFor("the vote", () -> response(user, questionId) != null);
        State.Response vote = response(user, questionId);
        // The server must have recorded, as the first item of the response, the answer that was
        // tapped.
        assertEquals(answers.get(0).getAnswerId(), vote.items.get(0).answerId);
        // The percentages appear through view animations, which run only when drawn, so each check
        // draws 100 ms of frames before testing isShown.
        waitFor("the statistics", () -> {
            frames(poll, 100);
            return answers.get(0).findViewById(R.id.percentage_text_view).isShown();
        });
        // Another 100 ms of frames lets the animated texts settle before they are read.
        frames(poll, 100);
        for (TextAnswerElement answer : answers) {
            String shown = ((TextView) answer.findViewById(R.id.percentage_text_view)).getText().toString();
            // Each shown value, with "%" removed, must match the share computed from every stored
            // response to within 0.01; for example, 3 of 8 respondents choosing the answer gives
            // 37.5.
            assertEquals(share(questionId, answer.getAnswerId()), Double.parseDouble(shown.replace("%", "")), 0.01);
        }

        // the trending tab, refreshed, shows the poll's share with the vote and no longer offers it
        List<NewsItem> before = items(news);
        refresh(trending);
        // The `!=` compares references, so the wait ends only once the refresh has replaced the
        // adapter's list with a new one, not merely when items exist.
        waitFor("the news again", () -> items(news) != before && items(news).size() > 0);
        NewsItem after = items(news).get(titles(items(news)).indexOf(SEASONS));
        // The row's percentage is compared as an int with topShare, which is computed from the
        // server state that now includes this vote.
        assertEquals(topShare(questionId), after.getPercentage().intValue());
        assertEquals(0, after.getCanAnswer());

        // statistics that the server can't give: the poll says the link is not valid
        server.state().failNext("/v3/questions/get_statistic_results/" + questionId, 1);
        details.findViewById(R.id.interceptor_vote_click).performClick();
        DeepLinkActivity failed = (DeepLinkActivity) startNext(details, DeepLinkActivity.class);
        waitFor("the empty poll", () -> failed.findViewById(R.id.emptyText).isShown());
        // Without statistics no answer elements are added, so the question layout stays empty
        // while the empty text shows.
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.question_layout)).getChildCount());
    }

    @Test
    public void postsACommentThatAnotherUserReads() {
        // nanoTime makes the text unique, so serverComment's substring search finds this comment
        // and not an earlier one with the same words; the line break checks that multi-line text
        // is kept.
        String text = "Good question\nI walk " + System.nanoTime();
        LauncherActivity home = startToHome();
        RecyclerView news = openTrending(home).getView().findViewById(R.id.news_recycler_view);
        int position = 2;
        NewsItem item = items(news).get(position);
        // The count is read before posting so the later checks can expect exactly count + 1.
        int count = item.getCommentCount();
        TrendingDetailsActivity details = openComments(home, news, position);
        assertEquals(String.valueOf(count), textOf(details, R.id.comment_count));

        EditText input = details.findViewById(R.id.comments_text_input);
        input.setText(text);
        details.findViewById(R.id.button_send_comment).performClick();
        // The input is cleared at once, and the comment is appended locally as PENDING with its
        // progress shown; the count already reads count + 1 before the server answers.
        assertEquals("", input.getText().toString());
        Comment mine = last(details);
        assertEquals(Comment.SUBMIT_STATUS.PENDING, mine.getSubmitStatus());
        assertEquals(View.VISIBLE, lastRow(details).findViewById(R.id.submit_progress).getVisibility());
        assertEquals(String.valueOf(count + 1), textOf(details, R.id.comment_count));

        // On success the progress becomes INVISIBLE, not GONE, and the row keeps the full text,
        // line break included.
        waitFor("the comment sent", () -> mine.getSubmitStatus() == Comment.SUBMIT_STATUS.SUCCEEDED);
        assertEquals(View.INVISIBLE, lastRow(details).findViewById(R.id.submit_progress).getVisibility());
        assertEquals(text, ((TextView) lastRow(details).findViewById(R.id.message)).getText().toString());
        State.Comment stored = serverComment(item.getNewsId(), "I walk");
        assertEquals(Integer.parseInt(MyApplication.userId), stored.userId);
        // the count on the trending tab follows
        assertEquals(String.valueOf(count + 1), ((TextView) row(news, position).findViewById(R.id.comment_count)).getText().toString());

        // another user, on another phone, reads it
        int author = stored.userId;
        // The assertNotEquals below checks that the next start runs as a different user than the
        // author.
        newInstall();
        LauncherActivity other = startToHome();
        assertNotEquals(String.valueOf(author), MyApplication.userId);
        RecyclerView otherNews = openTrending(other).getView().findViewById(R.id.news_recycler_view);
        // The item is found again by title in the second user's list rather than reused by
        // position.
        int at = titles(items(otherNews)).indexOf(item.getNewsTitle());
        assertEquals(count + 1, items(otherNews).get(at).getCommentCount());
        TrendingDetailsActivity read = openComments(other, otherNews, at);
        // The second user's screen gets its comments from the server, so the test waits until the
        // adapter holds any.
        waitFor("the comments", () -> read.commentsAdapter.getItemCount() > 0);
        Comment seen = last(read);
        assertEquals(String.valueOf(author), seen.getUserId());
        assertEquals(text, ((TextView) lastRow(read).findViewById(R.id.message)).getText().toString());
        State.User by = server.state().users.get(author);
        // The expected name is the server user's username, or "User " plus the id when the
        // username is null.
        assertEquals(by.username == null ? "User " + author : by.username,
                ((TextView) lastRow(read).findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void aBlankCommentIsNotSentAndARefusedOneFails() {
        LauncherActivity home = startToHome();
        RecyclerView news = openTrending(home).getView().findViewById(R.id.news_recycler_view);
        NewsItem item = items(news).get(3);
        TrendingDetailsActivity details = openComments(home, news, 3);
        EditText input = details.findViewById(R.id.comments_text_input);
        View send = details.findViewById(R.id.button_send_comment);
        // The row count and the number of add calls are taken before sending anything, as the
        // baseline for the checks below.
        int shown = details.commentsAdapter.getItemCount();
        int calls = addCalls();

        // Whitespace-only text is cleared but adds no row; the later calls + 1 check also shows
        // that it made no add call.
        input.setText("  \n  ");
        send.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(shown, details.commentsAdapter.getItemCount());

        // One failing add call leaves the comment in the list as FAILED with its warning shown;
        // the server stores nothing, and exactly one call is counted.
        server.state().failNext("/mob_add_news_comment", 1);
        String text = "Refused at first " + System.nanoTime();
        input.setText(text);
        send.performClick();
        Comment refused = last(details);
        waitFor("the refusal", () -> refused.getSubmitStatus() == Comment.SUBMIT_STATUS.FAILED);
        assertEquals(View.VISIBLE, lastRow(details).findViewById(R.id.warning).getVisibility());
        assertEquals(calls + 1, addCalls());
        assertEquals(null, serverComment(item.getNewsId(), text));

        // tapping the failed comment puts its text back to send again
        lastRow(details).performClick();
        // Tapping the failed row moves its text back into the input and removes the row, so the
        // count returns to shown.
        assertEquals(text, input.getText().toString());
        assertEquals(shown, details.commentsAdapter.getItemCount());
        // The resend succeeds because failNext covered only one call.
        send.performClick();
        Comment again = last(details);
        waitFor("the comment sent", () -> again.getSubmitStatus() == Comment.SUBMIT_STATUS.SUCCEEDED);
        assertNotNull(serverComment(item.getNewsId(), text));
    }

    // ---- helpers ----

    /** Taps the comments button of the news row and opens the details screen as a device would (extras parcelled). */
    public static TrendingDetailsActivity openComments(LauncherActivity home, RecyclerView news, int position) {
        // The screen is treated as ready once the comments spinner is hidden and the input is
        // enabled.
        row(news, position).findViewById(R.id.interceptor_comment_click).performClick();
        TrendingDetailsActivity details = (TrendingDetailsActivity) startNext(home, TrendingDetailsActivity.class);
        waitFor("the comments", () -> details.findViewById(R.id.comments_progress).getVisibility() != View.VISIBLE
                && details.findViewById(R.id.comments_text_input).isEnabled());
        return details;
    }

    /** Creates and resumes the activity that the screen started, with its intent passed through a parcel. */
    static Activity startNext(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda hand out the intent it found, since a local variable
        // captured by a lambda cannot be assigned.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Writing the intent to a Parcel and reading it back makes every extra go through its
        // marshalling code, so extras that don't survive it fail here as they would on a device.
        Parcel parcel = Parcel.obtain();
        next[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            // The class comes from the copied intent's component; asSubclass throws if it is not
            // an Activity, and assertEquals fails if another screen was started.
            Class<? extends Activity> type = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
            assertEquals(expected, type);
            // setup() creates, starts, post-creates, resumes and makes the activity visible, so it
            // can be laid out and clicked.
            return Robolectric.buildActivity(type, copy).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded is reported as a test failure.
            throw new AssertionError(e);
        }
    }

    /** Lets the time pass and draws the screen meanwhile, as the display does (view animations run when drawn). */
    static void frames(Activity screen, int millis) {
        View root = screen.getWindow().getDecorView();
        // One bitmap the size of the decor view is reused for every frame; the view must already
        // have a size, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Time advances in 20 ms steps, each followed by a draw; 100 gives five steps, and a value
        // that is not a multiple of 20 rounds up (90 still takes five).
        for (int t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(bitmap));
        }
    }

    /**
     * Depth-first walk: a TextAnswerElement is added without looking into its children, and the
     * returned size includes anything already in out.
     */
    static int collect(View view, List<TextAnswerElement> out) {
        if (view instanceof TextAnswerElement) {
            out.add((TextAnswerElement) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out.size();
    }

    static Comment last(TrendingDetailsActivity details) {
        // The newest comment is the adapter's last item; an empty list throws
        // IndexOutOfBoundsException.
        List<Comment> shown = details.commentsAdapter.getItems();
        return shown.get(shown.size() - 1);
    }

    static View lastRow(TrendingDetailsActivity details) {
        RecyclerView list = details.findViewById(R.id.comments_list);
        // Positions start at 0, so the last row is the count minus 1.
        int position = details.commentsAdapter.getItemCount() - 1;
        // lays the list out at once, without running what waits on the main looper
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Measuring with EXACTLY specs at the list's current size and laying it out binds the row
        // at this position; without that, findViewHolderForAdapterPosition can return null and
        // this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * This read is made under the same lock on the state object that the other helpers hold.
     */
    static State.Response response(int user, int question) {
        synchronized (server.state()) {
            return server.state().response(user, question);
        }
    }

    /** The share in percent of the question's respondents who chose the answer. */
    static double share(int question, int answer) {
        synchronized (server.state()) {
            List<State.Response> rs = server.state().responses(question);
            int n = 0;
            for (State.Response r : rs) {
                for (State.Item i : r.items) {
                    if (i.answerId == answer) {
                        n++;
                    }
                }
            }
            // n counts every response item equal to the answer; for example, 3 of 8 responses
            // gives 37.5, and zero responses gives NaN, because the division is in double.
            return 100.0 * n / rs.size();
        }
    }

    /**
     * Returns the first stored comment on this news whose content contains part, or null if there
     * is none.
     */
    static State.Comment serverComment(int newsId, String part) {
        synchronized (server.state()) {
            for (State.Comment c : server.state().comments) {
                if (c.newsId == newsId && c.content.contains(part)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Counts every recorded call whose path ends with the add-comment endpoint, whether it failed
     * or not.
     */
    static int addCalls() {
        synchronized (server.state()) {
            int n = 0;
            for (String call : server.state().calls) {
                if (call.endsWith("/mob_add_news_comment")) {
                    n++;
                }
            }
            return n;
        }
    }
}
