/*
 * Sits in the OkHttp chain and answers requests for /username_availability_check locally, with a
 * Gson-built JSON reply instead of a network call. Every other request is passed on with
 * chain.proceed. The reply body is then read in full. When it starts with [ and the path is in a
 * fixed list, the array is wrapped as { "data": [...] } and quoted interaction values become the
 * number 0. A new response carrying the rewritten body is returned, because reading the body
 * consumes it.
 */
package com.belvidex.mysayapp.mysay.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvidex.mysayapp.mysay.model.UsernameAvailabilityResponse;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Interceptor that fakes some responses and wraps JSON array responses
 * of selected endpoints into a "data" object.
 */
public class FakeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        HttpUrl url = chain.request().url();
        boolean mustUseFakeResponse = false;
        String fakeResponseBody = "";

        // Paths are matched on the exact encoded path, so a trailing slash or an extra segment
        // falls through to the network.
        if (url.encodedPath().equals("/username_availability_check")) {
            mustUseFakeResponse = true;
            fakeResponseBody = getFakeUsernameAvailabilityResponseBody(chain.request());
        }
        else if (url.encodedPath().equals("/mob_get_news_comments")) {
            mustUseFakeResponse = false;
            fakeResponseBody = "";
        }

        Buffer requestBuffer = new Buffer();
        if (chain.request().body() != null) {
            chain.request().body().writeTo(requestBuffer);
        }

        Response response;

        // The fake reply is a 200 with a JSON body, and it carries neither a network nor a cache
        // response.
        if (mustUseFakeResponse) {
            response = new Response.Builder()
                    .code(200)
                    .message("ok")
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(MediaType.parse("application/json")
                            , fakeResponseBody))
                    .addHeader("content-type", "application/json")
                    .build();
        } else {
            response = chain.proceed(chain.request());
        }

        // string() reads and closes the body, so the response cannot be returned as it is. Both
        // branches below rebuild it from content.
        String content = response.body().string();
        Response newResponse = null;

        // The length check keeps substring(0, 1) from throwing on an empty body. Only the first
        // character is tested, so a body that starts with whitespace is not wrapped. Example:
        // [{"id":1}] from /mob_get_group_list becomes { "data": [{"id":1}]}.
        if (content.length() > 0 && content.substring(0, 1).equals("[") //checking if content starts with "["
                && (url.encodedPath().contains("/news")
                || url.encodedPath().equals("/mob_get_news_comments")
                || url.encodedPath().equals("/mob_get_group_list")
                || url.encodedPath().equals("/mob_search_for_group")
                || url.encodedPath().equals("/mob_get_report_abuse_list")
                || url.encodedPath().equals("/mob_member_display_all_admin_group_invitation")
                || url.encodedPath().contains("/mob_news_plus_one")
                || url.encodedPath().contains("/mob_news_minus_one")
                || url.encodedPath().contains("/mob_question_plus_one")
                || url.encodedPath().contains("/mob_question_minus_one")
                || url.encodedPath().contains("/mob_get_comments")
        )
        ) {
            content = "{ \"data\": " + content + "}";

            //For news api "interaction":"" must be changed to "interaction":0.
            if (url.encodedPath().contains("/news")) {
                // Both replacements match exact text with no spaces around the colon, so
                // "interaction": "" written with a space is left unchanged.
                content = content.replace("\"interaction\":\"\"", "\"interaction\":0");
            }
            //"interaction":"0" must be changed to "interaction":0.
            content = content.replace("\"interaction\":\"0\"", "\"interaction\":0");

            // The media type comes from the content-type header and falls back to application/json
            // when that header is absent.
            newResponse = response.newBuilder()
                    .body(ResponseBody.create(
                            MediaType.parse(response.header("content-type", "application/json")),
                            content
                    ))
                    .build();
        } else {
            // A body that is not wrapped goes back with the same text and its original content
            // type.
            newResponse = response.newBuilder()
                    .body(ResponseBody.create(
                            response.body().contentType(),
                            content
                    ))
                    .build();
        }

        // newBuilder keeps the original network and cache links. The fake username reply has
        // neither, so it logs UNDETERMINED.
        if (newResponse.networkResponse() == null && newResponse.cacheResponse() != null) {
            Log.d("MySay", "Response is from cache");
        }
        else if (newResponse.networkResponse() != null) {
            Log.d("MySay", "Response is from network");
        }
        else {
            Log.d("MySay", "Response is from UNDETERMINED");
        }

        return newResponse;
    }

    /**
     * Builds the fake availability JSON for the username query parameter. The parameter must be
     * present, since String.contains throws on null.
     */
    public String getFakeUsernameAvailabilityResponseBody(Request request) {
        String incomingUsername = request.url().queryParameter("username");

        UsernameAvailabilityResponse responseObject = new UsernameAvailabilityResponse();
        // This is a substring test on one string, so beta01 counts as available, and so does any
        // fragment of that string, such as beta.
        if ("alpha00 beta01 gamma92".contains(incomingUsername)) {
            responseObject.setAvailable(true);
        } else {
            responseObject.setAvailable(false);
        }
        responseObject.setUsername(incomingUsername);

        // Delays the reply by one second on the calling thread. An interrupt or any other
        // exception from sleep is ignored.
        try { Thread.sleep(1000); } catch (Exception e) {}

        Gson gson = new GsonBuilder().create();
        return gson.toJson(responseObject, UsernameAvailabilityResponse.class);
    }

}
