/*
 * Puts FakeInterceptor in front of a MockWebServer and checks which requests it answers itself,
 * which it rewrites and which it passes through. The username availability check is answered with
 * the name echoed and available false, without reaching the server. A listed path such as
 * mob_get_news_comments has its bare JSON array wrapped under "data". Other paths return the
 * server's body unwrapped. Each test gets a fresh server, started before it and shut down after
 * it.
 */
package com.belvidex.mysayapp.mysay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class FakeInterceptorTest extends AppTestBase {
    private MockWebServer mock;
    private OkHttpClient client;

    @Before
    public void startMock() throws Exception {
        mock = new MockWebServer();
        mock.start();
        client = new OkHttpClient.Builder().addInterceptor(new FakeInterceptor()).build();
    }

    @After
    public void stopMock() throws Exception {
        mock.shutdown();
    }

    private JsonObject get(String path) throws Exception {
        Request request = new Request.Builder().url(mock.url(path)).build();
        // Parses the whole body as a JSON object, so a bare array would throw; the pass-through
        // case below reads the raw string instead.
        return JsonParser.parseString(client.newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void answersUsernameCheckItselfAndWrapsListedArrays() throws Exception {
        JsonObject taken = get("/username_availability_check?username=zed");
        assertEquals("zed", taken.get("username").getAsString());
        assertFalse(taken.get("available").getAsBoolean());
        // Zero requests at the server shows the interceptor built this answer itself.
        assertEquals(0, mock.getRequestCount());

        mock.enqueue(new MockResponse().setBody("[{\"id\":1,\"interaction\":\"0\"}]"));
        JsonObject wrapped = get("/mob_get_news_comments");
        assertEquals(1, wrapped.getAsJsonArray("data").size());
        // The body held interaction as the string "0"; getAsInt reads either a number or a numeric
        // string as 0.
        assertEquals(0, wrapped.getAsJsonArray("data").get(0).getAsJsonObject().get("interaction").getAsInt());

        mock.enqueue(new MockResponse().setBody("[1,2]"));
        Request other = new Request.Builder().url(mock.url("/other")).build();
        // /other is not a listed path, so the array comes back as the server sent it, not wrapped.
        assertTrue(client.newCall(other).execute().body().string().startsWith("[1,2]"));
    }
}
