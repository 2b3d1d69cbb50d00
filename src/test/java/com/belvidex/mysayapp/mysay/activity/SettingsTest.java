/*
 * Drives the settings tab of the home screen through SettingsTabHost's helpers and checks the
 * intents it starts, the help pager, the local store and the server's state. The first test reads
 * the version label, pages through help to its end, and opens the store page for rating. The
 * second adds an avatar through the bottom sheet, the camera permission and the photo-and-crop
 * round trip, then views and removes it, checking both the server and the local store.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.State;

/** The settings tab (SettingsFragment): its labels, help, rate us and the avatar. */
public class SettingsTest extends SettingsTabHost {

    @Test
    public void settingsTabShowsVersionAndOpensHelpAndTheStore() {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        // The expected label is a literal, so it must change along with the app's version name.
        assertEquals("Version 2.4.2", ((TextView) settings.getView().findViewById(R.id.version_name_text_view)).getText().toString());

        // help: six pages, "next" on each but the last, which closes the screen
        tapRow(settings, R.id.help_layout);
        HelpActivity help = follow(home, HelpActivity.class);
        ViewPager pages = help.findViewById(R.id.view_pager);
        TextView button = help.findViewById(R.id.done_text_view);
        assertEquals(6, pages.getAdapter().getCount());
        // Five taps move the pager from page 0 to page 5, the last of six; after each tap the
        // current item is page + 1, so the first tap moves from 0 to 1.
        for (int page = 0; page < 5; page++) {
            assertEquals(help.getString(R.string.next), button.getText().toString());
            button.performClick();
            idle();
            assertEquals(page + 1, pages.getCurrentItem());
        }
        assertEquals(help.getString(R.string.done), button.getText().toString());
        // On the last page the same button finishes the screen instead of moving on.
        button.performClick();
        assertTrue(help.isFinishing());

        tapRow(settings, R.id.rate_us_layout);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // The rate-us tap also sends an event, which the server records in its calls list as a
        // GET.
        waitFor("the rate-us event", () -> {
            synchronized (server.state()) {
                return server.state().calls.contains("GET /ping/menu_rateus_button");
            }
        });
    }

    @Test
    public void avatarIsTakenOnTheTabShownAndRemoved() throws Exception {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        View avatar = settings.getView().findViewById(R.id.profile_image_view);

        // no picture yet: camera and gallery; the camera needs its permission first
        avatar.performClick();
        idle();
        // With no picture, row 0 of the sheet is the camera. The code below plays the system
        // dialog's part: it grants the permission on the application and calls
        // onRequestPermissionsResult by hand.
        pickInSheet(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        takePhotoAndCrop(home);
        // The upload ends asynchronously. Once the server holds the avatar id, the cached
        // thumbnail path must end with that id plus "_thumbnail.jpg".
        waitFor("the avatar on the server", () -> serverUser().avatar != null);
        State.User user = serverUser();
        waitFor("the avatar stored", DataStore::hasProfilePic);
        assertTrue(DataStore.getProfilePicThumb().endsWith(user.avatar + "_thumbnail.jpg"));
        waitFor("the avatar shown", () -> avatar.getVisibility() == View.VISIBLE);

        // with a picture: remove, view, camera, gallery
        avatar.performClick();
        idle();
        // With a picture the sheet reads remove, view, camera, gallery, so row 1 opens the
        // full-screen viewer for the profile picture.
        pickInSheet(1);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("profile_pic", view.getStringExtra("image_source"));

        avatar.performClick();
        idle();
        // Row 0 is now remove; both the server's record and the local store must drop the picture.
        pickInSheet(0);
        waitFor("the avatar removed", () -> serverUser().avatar == null);
        waitFor("the avatar forgotten", () -> !DataStore.hasProfilePic());
    }
}
