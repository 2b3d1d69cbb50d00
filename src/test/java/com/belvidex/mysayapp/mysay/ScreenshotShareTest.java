/*
 * Checks that a screenshot taken while a question is shown brings up a share strip whose tap
 * offers the question's share link, on the vote tab, on a question opened from a link and on a
 * news item's comments. MediaStoreProvider stands in for the device's image store.
 * shareAfterScreenshot inserts a screenshot row, which notifies observers of the new row, waits
 * for the strip, taps it and returns the text of the shared intent, which is compared with
 * shareLink for the question shown.
 */
package com.belvidex.mysayapp.mysay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.belvidex.mysayapp.mysay.fragment.TrendingTest.openTrending;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvidex.mysayapp.mysay.activity.DeepLinkActivity;
import com.belvidex.mysayapp.mysay.activity.TrendingDetailsActivity;
import com.belvidex.mysayapp.mysay.activity.TrendingDetailsTest;
import com.belvidex.mysayapp.mysay.model.NewsItem;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A screenshot of a question offers to share it: on the home screen's vote tab, on a question
 * opened from a link and on a news item's comments. The host has no media store: the test plays the device's.
 */
public class ScreenshotShareTest extends AppTestBase {

    @Test
    public void screenshotOfAQuestionOffersToShareIt() {
        // Registers the in-test provider under the media store authority, so the insert below and
        // the app's queries both reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The app needs this permission to read the new image's row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        LauncherActivity home = startToHome();
        View screens = home.findViewById(R.id.screens_layout);
        waitUntil("the topic's screen", screens::isShown);
        home.findViewById(R.id.next_button).performClick();
        RecyclerView questions = home.findViewById(R.id.questions_recycler_view);
        waitUntil("the questions", () -> questions.getChildCount() > 0);
        // The first question row's id gives the link the share should carry.
        String first = ((DynamicQuestionType) questions.getChildAt(0)).getDynamicQuestion().getQuestionId();
        assertEquals(shareLink(first), shareAfterScreenshot(home));

        // the same question opened from its link
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(home, DeepLinkActivity.class).putExtra("question_id", first)).setup().get();
        // The question loads from the stub server, so the test polls until the layout holds a
        // view.
        waitFor("the question", () -> ((ViewGroup) link.findViewById(R.id.question_layout)).getChildCount() > 0);
        assertEquals(shareLink(first), shareAfterScreenshot(link));

        // a news item's comments, opened from the trending tab
        RecyclerView news = openTrending(home).getView().findViewById(R.id.news_recycler_view);
        TrendingDetailsActivity details = TrendingDetailsTest.openComments(home, news, 0);
        NewsItem item = (NewsItem) details.getIntent().getSerializableExtra("com.belvidex.mysayapp.mysay.extra.news.item");
        // A news item's share link uses the question id stored in the item the comments screen was
        // opened with.
        assertEquals(shareLink(String.valueOf(item.getQuestionId())), shareAfterScreenshot(details));
    }

    /** Takes a screenshot as a device stores it, taps the strip that shows, returns the text offered to share. */
    private static String shareAfterScreenshot(Activity screen) {
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_20240501-101500.png");
        shot.put(MediaStore.Images.ImageColumns.DATA, "/storage/emulated/0/Pictures/Screenshots/Screenshot_20240501-101500.png");
        // Inserting notifies observers of the new row's URI; the app reacts by showing the strip.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        View strip = screen.findViewById(R.id.screenshot_share_relative_layout);
        waitFor("the share strip", strip::isShown);
        strip.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The tap starts a chooser rather than the share intent itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Five seconds on the paused clock is enough for the strip to hide after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(strip.isShown());
        // The chooser wraps the share intent under EXTRA_INTENT; its EXTRA_TEXT holds the link.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String shareLink(String questionId) {
        return "https://share.mysayweb.com/viewstats-" + questionId + ".html";
    }

    /** The device's media store: keeps the images added and tells the observers of each new one. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are 1-based positions in this list: the first insert gets id 1, the second id 2.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Example: with two earlier rows, the third insert returns the URI ending in 3, and
            // query maps 3 back to index 2.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the id at the end of the URI picks the row; selection, args and order are
            // ignored. projection must not be null, and a column never put yields null in the
            // cursor.
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given, and delete and update change nothing and report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
