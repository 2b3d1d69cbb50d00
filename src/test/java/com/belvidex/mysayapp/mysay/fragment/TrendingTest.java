/*
 * Tests the home screen's trending tab against the stub server. Each test starts at home and opens
 * the tab with openTrending, which taps the bottom bar and waits for news. It reads the adapter's
 * current items and compares their news ids with serverNews, which recomputes the expected set
 * straight from the server state. Rows are fetched with row, which scrolls to a position and
 * advances the looper so that its holder is bound. The server and the JVM default time zone
 * outlive a single test, so tests that change either restore it in a finally block.
 */
package com.belvidex.mysayapp.mysay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.DeepLinkActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.NewsItem;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import stubserver.State;

/** The trending tab of the home screen, its news from the server, search, refresh and failures. */
public class TrendingTest extends AppTestBase {

    @Test
    public void listsTheServersNewsAndSearchNarrowsIt() {
        LauncherActivity home = startToHome();
        TrendingFragment trending = openTrending(home);
        RecyclerView list = trending.getView().findViewById(R.id.news_recycler_view);
        String country = DataStore.getSelectedCountry(home);
        // the approved public news of the user's country that have answers, in the user's language only
        assertEquals(serverNews(country, false), ids(items(list)));
        // The all-languages set must differ, which proves the fixture holds news in another
        // language and that the language filter actually removed it.
        assertFalse(ids(items(list)).equals(serverNews(country, true)));

        NewsItem first = items(list).get(1);
        View row = row(list, 1);
        assertEquals(first.getNewsTitle(), text(row, R.id.title));
        assertEquals(first.getCategoryName(), text(row, R.id.category));
        // The percentage on the row must equal the rounded share of the most chosen answer,
        // computed independently from the server's responses by topShare.
        assertEquals(String.valueOf(topShare(first.getQuestionId())), text(row, R.id.percentage));
        assertEquals(String.valueOf(first.getCommentCount()), text(row, R.id.comment_count));

        EditText search = trending.getView().findViewById(R.id.edt_search);
        View clear = trending.getView().findViewById(R.id.img_clear);
        // Search ignores case, so "CAPITAL of" matches a single title. It also matches category
        // names, so "fun & trivia" leaves only items of that category. The clear button shows
        // while the field has text.
        search.setText("CAPITAL of");
        assertEquals(1, items(list).size());
        assertEquals("What is the capital of Australia?", items(list).get(0).getNewsTitle());
        assertTrue(clear.isShown());
        search.setText("fun & trivia");
        assertTrue(items(list).size() > 1);
        for (NewsItem i : items(list)) {
            assertEquals("Fun & Trivia", i.getCategoryName());
        }
        // A search with no match empties the list. Tapping clear empties the field, brings back
        // the full server set and hides the button again.
        search.setText("no such news");
        assertEquals(0, items(list).size());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(serverNews(country, false), ids(items(list)));
        assertFalse(clear.isShown());

        // the vote button of a row opens the news poll
        row(list, 1).findViewById(R.id.interceptor_vote_click).performClick();
        // Waits up to 1000 ms for the vote tap to start DeepLinkActivity. The question id travels
        // as a string extra.
        Intent poll = nextStarted(home, 1000);
        assertEquals(DeepLinkActivity.class.getName(), poll.getComponent().getClassName());
        assertEquals(String.valueOf(first.getQuestionId()), poll.getStringExtra("question_id"));
    }

    @Test
    public void pullToRefreshReloadsAndAFailedRefreshKeepsTheList() throws Exception {
        LauncherActivity home = startToHome();
        TrendingFragment trending = openTrending(home);
        RecyclerView list = trending.getView().findViewById(R.id.news_recycler_view);
        String country = DataStore.getSelectedCountry(home);
        View failed = trending.getView().findViewById(R.id.load_failed_layout);

        // The nanoTime suffix keeps the title unique, because the server and its questions are
        // shared by every test in the run.
        String title = "Do you read the news every morning? " + System.nanoTime();
        // A new question with a single option and one response that picks it, from the first user
        // in the server's map. One choice out of one response gives a top share of round(100 * 1 /
        // 1) = 100.
        synchronized (server.state()) {
            State st = server.state();
            State.Question q = new State.Question();
            q.id = st.nextId();
            q.countryCode = country;
            q.title = title;
            State.Option yes = new State.Option();
            yes.id = st.nextId();
            yes.description = "Yes";
            q.options.add(yes);
            st.questions.put(q.id, q);
            State.Response r = new State.Response();
            r.questionId = q.id;
            r.userId = st.users.keySet().iterator().next();
            r.items.add(new State.Item(yes.id, null));
            r.at = System.currentTimeMillis();
            st.responses.add(r);
        }
        refresh(trending);
        waitFor("the new news", () -> titles(items(list)).contains(title));
        assertEquals(serverNews(country, false), ids(items(list)));
        assertEquals(100, items(list).get(titles(items(list)).indexOf(title)).getPercentage().intValue());

        int before = items(list).size();
        // Makes only the next request for this country's news fail. The refresh must then keep the
        // list it already had and must not show the failure layout.
        server.state().failNext("/cache/" + country + "/news.json", 1);
        refresh(trending);
        // The refresh is done once the loading layout is no longer visible, whatever the outcome.
        waitFor("the refresh", () -> trending.getView().findViewById(R.id.loading_relative_layout).getVisibility() != View.VISIBLE);
        assertEquals(before, items(list).size());
        assertEquals(View.GONE, failed.getVisibility());

        // a country without news: "no data", and no retry on tap
        List<State.Question> hidden = new ArrayList<>();
        // Every valid question of the country is switched off, so the server has no news to
        // return. The finally block switches back only the questions this test changed, leaving
        // the state as other tests expect it.
        try {
            synchronized (server.state()) {
                for (State.Question q : server.state().questions.values()) {
                    if (country.equals(q.countryCode) && q.isValid == 1) {
                        q.isValid = 0;
                        hidden.add(q);
                    }
                }
            }
            refresh(trending);
            waitFor("no data", () -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.findViewById(R.id.no_data).getVisibility());
            assertEquals(View.GONE, failed.findViewById(R.id.try_again_layout).getVisibility());
            // An empty answer shows "no data" without a try-again, unlike a failed first load.
            assertEquals(0, items(list).size());
        } finally {
            synchronized (server.state()) {
                for (State.Question q : hidden) {
                    q.isValid = 1;
                }
            }
        }
    }

    @Test
    public void aFailedFirstLoadOffersToTryAgain() {
        try {
            // A failure is queued for every country, because the country the start will select is
            // not known beforehand. Only that country's failure is consumed, so the finally block
            // clears the others before they can hit later tests.
            for (String cc : server.state().countries.keySet()) {
                server.state().failNext("/cache/" + cc + "/news.json", 1);
            }
            LauncherActivity home = startToHome();
            // fragment is used instead of openTrending, because openTrending waits for news that
            // this failed load never delivers.
            TrendingFragment trending = fragment(home);
            View failed = trending.getView().findViewById(R.id.load_failed_layout);
            waitFor("try again", () -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.findViewById(R.id.try_again_layout).getVisibility());
            RecyclerView list = trending.getView().findViewById(R.id.news_recycler_view);
            assertEquals(0, list.getAdapter().getItemCount());

            // Tapping the failure layout retries the load. After a successful retry the layout is
            // hidden and the list matches the server.
            failed.performClick();
            waitFor("news", () -> list.getAdapter().getItemCount() > 0);
            assertEquals(View.GONE, failed.getVisibility());
            assertEquals(serverNews(DataStore.getSelectedCountry(home), false), ids(items(list)));
        } finally {
            synchronized (server.state()) {
                server.state().failures.clear();
            }
        }
    }

    @Test
    public void showsEveryLanguageWhenTheAccountAsksForIt() {
        LauncherActivity home = startToHome();
        synchronized (server.state()) {
            // The flag is changed on the server account under its monitor. A new LauncherActivity
            // built from the same intent reads the account's content language again, so the list
            // must now hold every language.
            server.state().user(MyApplication.userId).showAllLang = 1;
        }
        // the next time the home screen opens, the tab reads the account's content language again
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class, home.getIntent()).setup().get();
        RecyclerView list = openTrending(again).getView().findViewById(R.id.news_recycler_view);
        assertEquals(serverNews(DataStore.getSelectedCountry(again), true), ids(items(list)));
    }

    // ---- helpers ----

    static TrendingFragment fragment(LauncherActivity home) {
        // Scans the fragments that home's manager currently holds and returns the first
        // TrendingFragment. It fails the test when there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendingFragment) {
                return (TrendingFragment) f;
            }
        }
        throw new AssertionError("no trending tab");
    }

    @Test
    public void showsTheServersDayWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        // A zone west of UTC would move a midnight UTC instant to the previous day. The row's date
        // must still equal getUpdatedAt read as a plain yyyy-MM-dd date and formatted "dd MMM".
        // The default zone is JVM-wide, so it is put back in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            RecyclerView list = openTrending(startToHome()).getView().findViewById(R.id.news_recycler_view);
            String day = LocalDate.parse(items(list).get(1).getUpdatedAt()).format(DateTimeFormatter.ofPattern("dd MMM"));
            assertEquals(day, text(row(list, 1), R.id.date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Taps the trending tab of the bottom bar and waits for its news. */
    public static TrendingFragment openTrending(LauncherActivity home) {
        home.findViewById(R.id.bottom_bar_view).findViewById(1).performClick();
        TrendingFragment trending = fragment(home);
        RecyclerView list = trending.getView().findViewById(R.id.news_recycler_view);
        // Returns only once the adapter has items. A tab whose load fails would therefore time out
        // here.
        waitFor("news", () -> list.getAdapter().getItemCount() > 0);
        return trending;
    }

    public static List<NewsItem> items(RecyclerView list) {
        // getItems is the list the adapter currently shows. After a search it holds only the
        // matching news, which is what the search checks rely on.
        return ((TrendingFragment.NewsRecyclerAdapter) list.getAdapter()).getItems();
    }

    static TreeSet<Integer> ids(List<NewsItem> items) {
        // A TreeSet makes the comparison with serverNews ignore order and duplicates.
        TreeSet<Integer> out = new TreeSet<>();
        for (NewsItem i : items) {
            out.add(i.getNewsId());
        }
        return out;
    }

    public static List<String> titles(List<NewsItem> items) {
        List<String> out = new ArrayList<>();
        for (NewsItem i : items) {
            out.add(i.getNewsTitle());
        }
        return out;
    }

    /** The approved public questions of the country that someone answered (in English only, or all). */
    static TreeSet<Integer> serverNews(String country, boolean allLanguages) {
        TreeSet<Integer> out = new TreeSet<>();
        synchronized (server.state()) {
            for (State.Question q : server.state().questions.values()) {
                // Keeps questions with no group, isValid 1 and the given country that have at
                // least one response. Unless allLanguages is set, the language must also be empty
                // or "en", so an empty language counts as English.
                if (q.groupId == null && q.isValid == 1 && q.countryCode.equals(country)
                        && !server.state().responses(q.id).isEmpty() && (allLanguages || q.lang.isEmpty() || q.lang.equals("en"))) {
                    out.add(q.id);
                }
            }
        }
        return out;
    }

    /** The rounded share of respondents who chose the question's most chosen answer. */
    public static int topShare(int questionId) {
        synchronized (server.state()) {
            List<State.Response> rs = server.state().responses(questionId);
            int best = 0;
            // For each option, counts the response items carrying its id across all responses,
            // keeping the largest count. A response with several items can add to more than one
            // option.
            for (State.Option o : server.state().questions.get(questionId).options) {
                int n = 0;
                for (State.Response r : rs) {
                    for (State.Item i : r.items) {
                        if (i.answerId == o.id) {
                            n++;
                        }
                    }
                }
                best = Math.max(best, n);
            }
            // The float division rounds half up: 2 of 3 responses gives 66.67, which rounds to 67.
            // With no responses the division yields NaN, which Math.round turns into 0.
            return Math.round(100f * best / rs.size());
        }
    }

    /** The row of the list at the position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout. Advancing the main looper by 50 ms lets that layout
        // run, so the holder for the position is bound before it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a user does to refresh it. */
    public static void refresh(TrendingFragment trending) throws Exception {
        SwipeRefreshLayout swipe = trending.getView().findViewById(R.id.swipe_refresh_layout);
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh on it
        // directly. That is the same call the layout makes after a pull gesture, without having to
        // simulate touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
