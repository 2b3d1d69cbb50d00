package com.belvidex.mysayapp.mysay.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.SplashActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of every test that runs the app against the server replacement: the server on a
 * loopback port, the setting that points the app at it, Retrofit's callbacks on the main looper as on a
 * device, and the activities that the app starts (Robolectric starts none by itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderInstaller.class)
public abstract class AppTestBase {
    private static final int[] GO_ON = {R.id.confirm_button, R.id.agree_and_continue, R.id.skip_button};
    protected static StubServer server;

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty(Api.SERVER_PROPERTY, server.baseUrl());
        // Retrofit posts callbacks to the main looper when it sees the Android VM, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Api.api = null;
        Api.apiStr = null;
        freshStatics();
        clear(LocalBroadcastManager.class, "mInstance");
        // A device creates the manifest's providers (FirebaseInitProvider) in a new process; this
        // Robolectric does not by default.
        FirebaseApp.clearInstancesForTest();
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @After
    public void stopHost() throws Exception {
        settleCalls();
        clear(Picasso.class, "singleton");
    }

    /**
     * Lets the calls still on the way end in this test: their callbacks go to the main looper, which
     * the next test shares, and would run there against that test's install (DataStore, broadcasts).
     */
    private static void settleCalls() throws Exception {
        List<Dispatcher> dispatchers = new ArrayList<>();
        for (Service.API api : new Service.API[]{Api.api, Api.apiStr}) {
            if (api != null) {
                Object handler = Proxy.getInvocationHandler(api);
                Field retrofit = handler.getClass().getDeclaredField("this$0");
                retrofit.setAccessible(true);
                dispatchers.add(((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher());
            }
        }
        waitFor("the calls under way", () -> {
            for (Dispatcher dispatcher : dispatchers) {
                if (dispatcher.runningCallsCount() > 0) {
                    return false;
                }
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /**
     * DataStore keeps the preferences of the application that first used it in a static field, and
     * ButterKnife's debouncing of taps is a static flag that an earlier test's looper may never
     * reset: each new install (each test's application) starts with its own, as on a device.
     */
    public static void freshStatics() throws Exception {
        clear(DataStore.class, "instance");
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The app's preferences (install id, user id, profile): all that an install keeps. */
    public static Map<String, Map<String, ?>> saveInstall() {
        Map<String, Map<String, ?>> saved = new HashMap<>();
        for (String name : prefFiles()) {
            saved.put(name, new HashMap<>(prefs(name).getAll()));
        }
        return saved;
    }

    /** Clears the app's preferences: the next start is a new install, as on another phone. */
    public static void newInstall() {
        restoreInstall(new HashMap<>());
    }

    /** Brings back an install saved before: requests go out as that user again. */
    @SuppressWarnings("unchecked")
    public static void restoreInstall(Map<String, Map<String, ?>> saved) {
        for (String name : prefFiles()) {
            prefs(name).edit().clear().commit();
        }
        for (Map.Entry<String, Map<String, ?>> file : saved.entrySet()) {
            SharedPreferences.Editor editor = prefs(file.getKey()).edit();
            for (Map.Entry<String, ?> e : file.getValue().entrySet()) {
                Object v = e.getValue();
                if (v instanceof String) editor.putString(e.getKey(), (String) v);
                else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
            }
            editor.commit();
        }
        MyApplication.userId = prefs("app_data").getString("user_id", "");
        MyApplication.username = prefs("app_data").getString("username", "");
        try {
            freshStatics();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The files the app keeps, and any other the start wrote. */
    private static Set<String> prefFiles() {
        Set<String> names = new TreeSet<>(Arrays.asList(
                "app_data", "com.belvidex.mysayapp.mysay.data_store_prefs", "user_preferences"));
        String[] files = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").list();
        if (files != null) {
            for (String file : files) {
                names.add(file.replace(".xml", ""));
            }
        }
        return names;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field singleton = owner.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper, letting its clock go on a frame at a time, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the app as the launcher does and goes the way a new user goes until the home screen. */
    public static LauncherActivity startToHome() {
        Activity screen = launch();
        while (!(screen instanceof LauncherActivity)) {
            Activity next = goOn(screen);
            if (next == null) {
                fail("the start stopped at " + screen.getClass().getName());
            }
            screen = next;
        }
        return (LauncherActivity) screen;
    }

    public static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * Waits for the screen to start the next one; while it starts none, taps once what a new user taps
     * to go on (the first country, then confirm, agree or skip). Returns the next screen, created and
     * resumed, or null.
     */
    public static Activity goOn(Activity screen) {
        boolean tapped = false;
        Intent next;
        for (long end = System.currentTimeMillis() + 15000; (next = shadowOf(screen).getNextStartedActivity()) == null; ) {
            if (System.currentTimeMillis() > end) {
                return null;
            }
            if (!tapped) {
                tapped = tapToGoOn(screen);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean tapToGoOn(Activity screen) {
        for (int id : GO_ON) {
            View button = screen.findViewById(id);
            if (button != null && button.isShown()) {
                ViewGroup choices = screen.findViewById(R.id.language_radio_group);
                if (choices != null && choices.getChildCount() > 0) {
                    choices.getChildAt(0).performClick();
                }
                button.performClick();
                return true;
            }
        }
        return false;
    }

    /** The next activity that the screen started, waiting up to the given time; null if none. */
    public static Intent nextStarted(Activity screen, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return next;
    }

    /** Waits for the activity to start another one, then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + next[0].getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
