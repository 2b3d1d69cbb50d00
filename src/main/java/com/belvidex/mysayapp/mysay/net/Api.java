/*
 * Builds two Retrofit clients for Service.API against the same base URL and keeps each in a static
 * field, created on first use by getAPI or getAPIStr. The JSON client parses bodies with a lenient
 * Gson, keeps a 10 MB disk cache and sets Cache-Control per route from Service.cachePolicyByPath
 * and the online state. The other client has no converter or cache and only adds the token header.
 * Both clients add serverOverride first, so a host redirect applies before any other interceptor
 * sees the request.
 */
package com.belvidex.mysayapp.mysay.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.model.MySayToken;
import com.belvidex.mysayapp.mysay.utils.FakeInterceptor;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    /**
     * Filled by initializeRetrofit (JSON client) and by getRetrofitStringOutput (plain client);
     * each stays null until its getter first runs.
     */
    static Service.API api;
    static Service.API apiStr;

    /**
     * When this system property is set (for example to "http://127.0.0.1:8080"), every request of
     * both clients goes to that scheme, host and port instead of the app's hosts; unset, nothing changes.
     */
    public static final String SERVER_PROPERTY = "mysay.server";

    private static final Interceptor serverOverride = chain -> {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl to = HttpUrl.get(server);
        HttpUrl url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    /**
     * Builds the client on the first call only; initializeRetrofit is public, so a later direct
     * call replaces the instance returned here.
     */
    public static Service.API getAPI() {
        if (api == null) {
            initializeRetrofit();
        }
        return api;
    }

    public static Service.API getAPIStr() {
        if (apiStr == null) {
            getRetrofitStringOutput();
        }
        return apiStr;
    }

    /**
     * No converter factory is added, so interface methods used through this instance can only use
     * Retrofit's built-in body types such as ResponseBody.
     */
    private static void getRetrofitStringOutput(){

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(serverOverride)
                .addInterceptor(chain -> {
                    Request original = chain.request();


                    // The token is built inside the interceptor, so each request carries the value
                    // current at send time rather than at client creation.
                    MySayToken token = new MySayToken(MyApplication.getInstance());
                    String base64 = token.toBase64();
                    // Request customization: add request headers
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("x-mysaytoken", base64);

                    Request request = requestBuilder.build();
                    Response originalResponse = chain.proceed(request);

                    return originalResponse;
                })
                .build();


        apiStr = new Retrofit.Builder()
                .baseUrl("https://v23.api.example")
                .client(client)
                .build()
                .create(Service.API.class);
    }

    public static void initializeRetrofit() {


        // Registered as a network interceptor, so it runs only for responses fetched over the
        // network, never for cache hits. It overwrites the response's Cache-Control with max-age
        // set to the route's no-connection value, or 0 when the route has no policy, and that
        // decides how long the cache treats the stored copy as fresh.
        Interceptor onlineInterceptor = chain -> {

            // re-write response header to force use of cache
            Response originalResponse = chain.proceed(chain.request());

            // Get the first part of the relative path
            String requestRoute = chain.request().url().encodedPath().split("-")[0];

            // Get the cache policy using the cachePolicyByPath map
            Service.CachePolicy cachePolicy = Service.cachePolicyByPath.get(requestRoute);
            // The lookup key is the encoded path up to the first '-': /questions-list gives
            // /questions, and a path without '-' is used whole.
            int cacheControl = (cachePolicy != null) ? cachePolicy.getCacheControlNoConnection() : 0;

            return originalResponse.newBuilder()
                    .header("Cache-Control", "max-age=" + cacheControl)
                    .build();
        };

        // Application interceptors run in the order added: serverOverride, FakeInterceptor, then
        // the header lambda below. The 10 MB cache in the app cache directory sits after them, and
        // onlineInterceptor sits after the cache, next to the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(serverOverride)
                .addInterceptor(new FakeInterceptor())
                .addNetworkInterceptor(onlineInterceptor)
                .addInterceptor(chain -> {
                    Request originalRequest = chain.request();

                    // For disabling cache logic, simply add cache-control to request header.
                    if (originalRequest.header("Cache-Control") != null) {
                        // A caller-supplied Cache-Control header skips the route policy and the
                        // /ping date header; only the token and Accept headers are added.
                        Log.d("MySay", "strict cache-control: " + originalRequest.header("Cache-Control"));
                        return chain.proceed(originalRequest.newBuilder()
                                .addHeader("x-mysaytoken", new MySayToken(MyApplication.getInstance()).toBase64())
                                .addHeader("Accept", "application/json")
                                .build());
                    }

                    String requestString = originalRequest.url().encodedPath();
                    // Get the first part of the relative path
                    requestString = requestString.split("-")[0];
                    boolean isPrivate = false;
                    // Defaults for routes with no policy: 60 seconds when online, 604800 seconds
                    // (7 days) when offline.
                    int maxAgeCache = (int) TimeUnit.MINUTES.toSeconds(1);
                    int maxAgeNoCache = (int) TimeUnit.DAYS.toSeconds(7L);
                    // Get the cache policy using the cachePolicyByPath map
                    Service.CachePolicy cachePolicy = Service.cachePolicyByPath.get(requestString);
                    if (cachePolicy != null) {
                        // Update info based on cache policy
                        maxAgeNoCache = cachePolicy.getCacheControlNoConnection();
                        maxAgeCache = cachePolicy.getCacheControl();
                        isPrivate = cachePolicy.isPrivate();
                    }

                    Request request = null;
                    String cacheControl = "";
                    // For a route with no policy, an online request sends 'public, max-age=60'.
                    // Offline it sends 'public, only-if-cached, max-age=604800', so OkHttp answers
                    // from a cached copy up to that age or returns a 504 without using the
                    // network.
                    if (Util.isOnline(MyApplication.getInstance())) {
                        cacheControl = (!isPrivate ? "public, " : "private, ") + "max-age=" + (maxAgeCache);
                        request = originalRequest.newBuilder()
                                .header("Cache-Control", cacheControl)
                                .build();
                        Log.d("MySay", "cache-control: " + cacheControl);
                    } else {
                        cacheControl = (!isPrivate ? "public, " : "private, ") + "only-if-cached, max-age=" + (maxAgeNoCache);
                        request = originalRequest.newBuilder()
                                .header("Cache-Control", cacheControl)
                                .build();

                        Log.d("MySay", "cache-control: " + cacheControl);

                    }

                    // Matches /ping anywhere in the full URL string, query included, and stamps
                    // the request with the date and time from Util.getStringDate.
                    if(request.url().toString().contains("/ping")){
                        request = request.newBuilder()
                                .header("x-device-date-time", Util.getStringDate())
                                .build();
                    }



                    MySayToken token = new MySayToken(MyApplication.getInstance());
                    String base64 = token.toBase64();
                    // Request customization: add request headers
                    Request.Builder requestBuilder = request.newBuilder()
                            .addHeader("x-mysaytoken", base64)
                            .addHeader("Accept", "application/json")
                            ;

                    // addHeader appends, so the token and Accept headers are added next to any the
                    // request already carries rather than replacing them.
                    request = requestBuilder.build();
                    Response originalResponse = chain.proceed(request);

                    return originalResponse;
                })
                .cache(new Cache(MyApplication.getInstance().getCacheDir(), 10 * 1024 * 1024))
                .build();

        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names
        // or strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        api = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://v23.api.example")
                .client(client)
                .build()
                .create(Service.API.class);
    }
}
