/*
 * Exercises utils helpers that the screens rest on: mapping fields to request parameters, parsing
 * error bodies, keeping the points balance, and building link previews. The balance test creates a
 * user in the stub server's state under its lock and makes it the current user before MilesManager
 * fetches. Local broadcasts are counted to check when MilesManager announces a change. The preview
 * test serves three canned pages in order from a local MockWebServer and waits on a listener for
 * each answer.
 */
package com.belvidex.mysayapp.mysay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.SignUpData;
import com.belvidex.mysayapp.mysay.model.UserSegmentationRequestBody;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubserver.State;

/** The rules of the helpers in utils that the screens rest on. */
public class UtilRulesTest extends AppTestBase {

    @Test
    public void mapStringPropertiesSendsTheSetTextFieldsByTheirApiNames() {
        SignUpData signUp = new SignUpData();
        signUp.setUsername("anna");
        signUp.setBirth_date("1990-05-01");
        signUp.setSex_id("2");
        // phone_type_id is never set here yet appears, so SignUpData holds it by default; fields
        // left unset are omitted rather than sent empty.
        assertEquals(Map.of("username", "anna", "birth_date", "1990-05-01", "sex_id", "2", "phone_type_id", "2"),
                Util.mapStringProperties(signUp));

        UserSegmentationRequestBody audience = new UserSegmentationRequestBody();
        audience.setHeightId("3");
        audience.setStart_age("18");
        audience.setCategories(new ArrayList<>(Arrays.asList(1, 2)));
        // Only String fields are mapped: categories is a list and is dropped, while setHeightId's
        // value goes out as height_id.
        assertEquals(Map.of("height_id", "3", "start_age", "18"), Util.mapStringProperties(audience));
    }

    @Test
    public void errorResponseParserReadsTheServersMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String generic = app.getString(R.string.something_went_wrong);
        ResponseBody page = ResponseBody.create(MediaType.parse("text/html"), "<html>Bad gateway</html>");
        assertEquals(generic, Util.ErrorResponseParser.getStatusError(app, page).getMessage());
        // Both an HTML page and a null body fall back to the generic something_went_wrong message.
        assertEquals(generic, Util.ErrorResponseParser.getStatusError(app, null).getMessage());
    }

    @Test
    public void milesManagerKeepsTheBalanceAndTellsOfIt() {
        Context app = RuntimeEnvironment.getApplication();
        int userId;
        synchronized (server.state()) {
            State.User user = server.state().createUser();
            // The balance is kept per country, so the user gets a country and 321 points under
            // that same key.
            server.state().selectCountry(user, "LB");
            user.points.put("LB", 321);
            userId = user.id;
        }
        // The current user must be set before the fetch, which reads this user's balance.
        MyApplication.setUserId(app, String.valueOf(userId));
        int[] updates = {0};
        BroadcastReceiver counter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(counter, new IntentFilter("update_total_points"));
        MilesManager miles = new MilesManager(app, null);

        // Before any fetch the stored balance is 0.
        assertEquals(0, MilesManager.getMiles(app));
        miles.initializeMilesFromServer();
        waitFor("the balance from the server", () -> MilesManager.getMiles(app) == 321);
        // updateMiles adds to the balance: 321 + 9 = 330.
        MilesManager.updateMiles(app, 9);
        assertEquals(330, MilesManager.getMiles(app));
        shadowOf(Looper.getMainLooper()).idle();
        // Two announcements, one for the fetched balance and one for the update, delivered once
        // the main looper idles.
        assertEquals(2, updates[0]);

        miles.startReceivingUpdates();
        // sendBroadcastSync delivers at once, so no idle is needed between pushes.
        push(app, "500");
        // A value that does not parse is ignored and the balance stays at 500.
        push(app, "not a number");
        miles.stopReceivingUpdates();
        // Sent after stopReceivingUpdates, so 7 is never applied and 500 remains.
        push(app, "7");
        assertEquals(500, MilesManager.getMiles(app));
        LocalBroadcastManager.getInstance(app).unregisterReceiver(counter);
    }

    private static void push(Context context, String points) {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                new Intent("update_total_points_from_silent_push").putExtra("update_total_points", points));
    }

    @Test
    public void linkPreviewReadsThePage() throws Exception {
        // try-with-resources shuts the server down even when an assert fails.
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><head>"
                    + "<title>Plain title</title><meta property=\"og:title\" content=\"Poll of the week\">"
                    + "<meta property=\"og:description\" content=\"Tell us what you think\">"
                    + "<meta property=\"og:image\" content=\"/cover.png\"></head><body></body></html>"));
            web.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><head>"
                    + "<title>Plain title</title><meta name=\"description\" content=\"A page without cards\">"
                    + "</head><body><img src=\"pics/first.jpg\"></body></html>"));
            web.enqueue(new MockResponse().setResponseCode(404));
            // Responses are served in the order enqueued, so /poll gets the first page, /page/ the
            // second and /gone the 404; port 0 takes any free port.
            web.start(java.net.InetAddress.getByName("127.0.0.1"), 0);

            MetaData card = preview(web.url("/poll").toString());
            assertEquals("Poll of the week", card.getTitle());
            assertEquals("Tell us what you think", card.getDescription());
            // The relative og:image path is resolved against the page's URL.
            assertEquals(web.url("/cover.png").toString(), card.getImageurl());

            // With no og tags the preview falls back to the title, the description meta tag and
            // the first img.
            MetaData plain = preview(web.url("/page/").toString());
            assertEquals("Plain title", plain.getTitle());
            assertEquals("A page without cards", plain.getDescription());
            // The trailing slash in /page/ makes pics/first.jpg resolve to /page/pics/first.jpg.
            assertEquals(web.url("/page/pics/first.jpg").toString(), plain.getImageurl());

            // A 404 reaches onError, which preview turns into null.
            assertNull(preview(web.url("/gone").toString()));
        }
    }

    /** The page's preview, or null when the listener was told of an error. */
    private static MetaData preview(String url) {
        // One slot holds either the data or the exception, so waitFor ends on either outcome; a
        // null passed to onData would keep it waiting.
        Object[] answer = new Object[1];
        new LinkPreview(new ResponseListener() {
            @Override
            public void onData(MetaData metaData) {
                answer[0] = metaData;
            }

            @Override
            public void onError(Exception e) {
                answer[0] = e;
            }
        }).getPreview(url);
        waitFor("the preview", () -> answer[0] != null);
        return answer[0] instanceof MetaData ? (MetaData) answer[0] : null;
    }
}
