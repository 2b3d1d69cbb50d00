package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCropActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;

import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

/**
 * The helpers of the profile, settings, points and web tests: the settings tab of the home screen,
 * taps, the server's record of this install's user, and a second install in one test method.
 */
public abstract class SettingsTabHost extends AppTestBase {

    /** Taps the settings tab of the home screen; returns the settings fragment. */
    protected static SettingsFragment openSettings(LauncherActivity home) {
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        bar.getSettingsObject().performClick();
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                return (SettingsFragment) f;
            }
        }
        throw new AssertionError("no settings tab");
    }

    /** Launches the app as a tapped link does, then goes on as a new user would to the home screen. */
    protected static LauncherActivity startFromLink(String link) {
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        while (!(screen instanceof LauncherActivity)) {
            Activity next = goOn(screen);
            if (next == null) {
                fail("the start stopped at " + screen.getClass().getName());
            }
            screen = next;
        }
        return (LauncherActivity) screen;
    }

    /** Taps the view with this id in the settings tab. */
    protected static void tapRow(SettingsFragment settings, int id) {
        View row = settings.getView().findViewById(id);
        assertNotNull("row " + id, row);
        row.performClick();
        idle();
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the device's part after the app opened its camera helper: the photo taken (a 300x200
     * JPEG) comes back in the "path" extra, then the crop screen (uCrop's stand-in) runs and its
     * answer goes back to the host.
     */
    protected static void takePhotoAndCrop(Activity host) throws Exception {
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(Util.CameraActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(host.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        idle();
        Intent cropIntent = shadowOf(host).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(host).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        idle();
    }

    /** Taps the row of the bottom sheet on screen. */
    protected static void pickInSheet(int position) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, position, position);
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The server's record of the user this install speaks for (the server knows it by the install's id). */
    protected static State.User serverUser() {
        String device = AppPreferences.getStringPref(RuntimeEnvironment.getApplication(), "install_id", "");
        synchronized (server.state()) {
            State.User user = server.state().userForDevice(device);
            assertNotNull("server user of " + device, user);
            return user;
        }
    }
}
