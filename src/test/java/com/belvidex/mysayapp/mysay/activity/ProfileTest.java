/*
 * Opens each settings row's screen from the home screen and checks that what it saves reaches both
 * the stub server and the local stores. The tests share small helpers: openForm follows the edit
 * screen and waits for its form, pick chooses a row of the latest list dialog, touch lifts a
 * finger on an interest tile, and serverCalls counts recorded requests to a path. Failures are
 * queued with failNext under the server state's lock, before the step whose request should fail.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;
import com.belvidex.mysayapp.mysay.model.Region;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.State;

/**
 * Editing the profile (EditProfileActivity), the content language
 * (PreferredContentLanguageActivity) and the interests (NewCategoryPickerActivity), each from
 * its row of the settings tab.
 */
public class ProfileTest extends SettingsTabHost {

    @Test
    public void profileIsSavedAndReadBack() {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        tapRow(settings, R.id.edit_profile_text_view);
        // peek leaves the started intent in place, so openForm can still follow it; the intent is
        // kept so that its result can be returned to the home screen later.
        Intent editIntent = shadowOf(home).peekNextStartedActivity();
        EditProfileActivity edit = openForm(home);

        tap(edit, R.id.country);
        // The region is taken from row 1 of the region list, and the year from row 20 of the
        // birthday list.
        Region region = (Region) pick(1);
        tap(edit, R.id.birthday);
        String year = (String) pick(20);
        tap(edit, R.id.male_relative_layout);
        ((EditText) edit.findViewById(R.id.username)).setText("hiker42");
        tap(edit, R.id.header_end_relative_layout);
        waitFor("the profile saved", edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        State.User user = serverUser();
        // Row 20 of the birthday list must be the year thirty years before the current one; in a
        // year Y, row 20 reads Y − 30.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30), year);
        // The server keeps the chosen year as a full date on January first, and the male row is
        // saved as sexId "1".
        assertEquals(year + "-01-01", user.birthDate);
        assertEquals(String.valueOf(region.getCityId()), user.regionId);
        assertEquals("1", user.sexId);
        assertEquals("hiker42", user.username);
        assertTrue(DataStore.isProfileSet());

        // The edit result is delivered to the home screen by hand, after which the settings tab
        // must show the new user name.
        shadowOf(home).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("hiker42", ((TextView) settings.getView().findViewById(R.id.username_text_view)).getText().toString());

        // opened again, the form shows what the server keeps; the gender set cannot be changed
        tapRow(settings, R.id.edit_profile_text_view);
        EditProfileActivity again = openForm(home);
        assertEquals(region.getDescription(), ((TextView) again.findViewById(R.id.country)).getText().toString());
        assertEquals(year, ((TextView) again.findViewById(R.id.birthday)).getText().toString());
        assertEquals("hiker42", ((EditText) again.findViewById(R.id.username)).getText().toString());
        // Once a gender is saved it is locked: the female row carries no click listener.
        assertFalse(again.findViewById(R.id.female_relative_layout).hasOnClickListeners());

        // the user name may be left empty, and is then cleared
        ((EditText) again.findViewById(R.id.username)).setText("");
        tap(again, R.id.header_end_relative_layout);
        waitFor("the profile saved", again::isFinishing);
        assertEquals("", serverUser().username);
        assertEquals("1", serverUser().sexId);
        assertEquals("", DataStore.getUserName());
    }

    @Test
    public void checksComeInOrderAndALoadFailureOffersARetry() {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        synchronized (server.state()) {
            // One failure is queued for the profile load, so the edit screen shows its retry
            // panel; clicking the panel loads the profile again.
            server.state().failNext("/v3/users/get_user_profile", 1);
        }
        tapRow(settings, R.id.edit_profile_text_view);
        EditProfileActivity edit = follow(home, EditProfileActivity.class);
        View failed = edit.findViewById(R.id.failed_layout);
        waitFor("the retry panel", () -> failed.getVisibility() == View.VISIBLE);
        failed.performClick();
        waitFor("the form", () -> edit.findViewById(R.id.user_info_scroll_view).getVisibility() == View.VISIBLE);

        // Counting update calls before saving lets the test show that none of the refused saves
        // reached the server.
        int calls = serverCalls("/v2/users/update_profile");
        tap(edit, R.id.header_end_relative_layout);
        // The checks run region first, then year, then gender. Each missing value shows its own
        // toast and stops the save, and filling it in brings up the next check.
        assertEquals(edit.getString(R.string.please_enter_region), ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.country);
        pick(0);
        tap(edit, R.id.header_end_relative_layout);
        assertEquals(edit.getString(R.string.please_enter_year_of_birth), ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.birthday);
        pick(0);
        tap(edit, R.id.header_end_relative_layout);
        assertEquals(edit.getString(R.string.please_enter_your_gender), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(calls, serverCalls("/v2/users/update_profile"));
        // With every save refused, the server's region stays unset.
        assertNull(serverUser().regionId);
    }

    @Test
    public void avatarIsTakenCroppedUploadedAndRemoved() throws Exception {
        LauncherActivity home = startToHome();
        tapRow(openSettings(home), R.id.edit_profile_text_view);
        EditProfileActivity edit = openForm(home);

        // camera: the app asks for the permission, then opens its camera helper
        tap(edit, R.id.profile_image_view);
        // The sheet's first row is the camera. The test grants the permission and passes the grant
        // back through onRequestPermissionsResult itself before the photo is taken and cropped.
        pickInSheet(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(187, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        takePhotoAndCrop(edit);

        waitFor("the avatar on the server", () -> serverUser().avatar != null);
        State.Image stored;
        synchronized (server.state()) {
            // The server keeps the uploaded image under the avatar path without its content/
            // prefix.
            stored = server.state().images.get(serverUser().avatar.replace("content/", ""));
        }
        assertEquals("users", stored.type);
        assertTrue(stored.bytes.length > 0);
        waitFor("the avatar stored", DataStore::hasProfilePic);
        // The local picture path ends with the server's avatar path followed by _original.jpg.
        assertTrue(DataStore.getProfilePic().endsWith(serverUser().avatar + "_original.jpg"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.profile_image_view).getVisibility());

        // with a picture, the sheet offers to remove it first
        tap(edit, R.id.capture_image_layout);
        // With a picture set, the sheet's first row removes it, so the same pick now clears the
        // avatar on the server and in DataStore.
        pickInSheet(0);
        waitFor("the avatar removed", () -> serverUser().avatar == null);
        waitFor("the avatar forgotten", () -> !DataStore.hasProfilePic());
    }

    @Test
    public void contentLanguageIsSavedOnceTheServerTakesIt() {
        LauncherActivity home = startToHome();
        tapRow(openSettings(home), R.id.content_language_layout);
        PreferredContentLanguageActivity language = follow(home, PreferredContentLanguageActivity.class);
        RadioButton english = language.findViewById(R.id.english_radio_button);
        // English becomes checked only once the server's language has loaded, so this is polled.
        waitFor("the server's language", english::isChecked);

        ((RadioButton) language.findViewById(R.id.arabic_radio_button)).setChecked(true);
        assertFalse(english.isChecked());
        ((CompoundButton) language.findViewById(R.id.arabic_switch)).setChecked(true);

        // a failed save only closes the progress dialog: nothing is kept, the screen stays
        synchronized (server.state()) {
            // One failure is queued for the language save; it must only close the progress dialog
            // and keep "en" both on the server and locally.
            server.state().failNext("/mob_edit_account_language", 1);
        }
        tap(language, R.id.header_end_relative_layout);
        waitFor("the failed save", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(language.isFinishing());
        assertEquals("en", serverUser().language);
        assertEquals("en", DataStore.getSelectedLang());

        // The second save goes through: "ar" and showAllLang 1 reach the server, and DataStore
        // mirrors both.
        tap(language, R.id.header_end_relative_layout);
        waitFor("the language saved", language::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("ar", serverUser().language);
        assertEquals(1, serverUser().showAllLang);
        assertEquals("ar", DataStore.getSelectedLang());
        assertTrue(DataStore.getShowAllLang());
    }

    @Test
    public void interestsAreChosenSavedAndCanAllBeDropped() {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        tapRow(settings, R.id.edit_pref_layout);
        NewCategoryPickerActivity picker = follow(home, NewCategoryPickerActivity.class);
        ViewGroup tiles = picker.findViewById(R.id.flow_layout);
        waitFor("the interests", () -> tiles.getChildCount() > 0);
        // There is one tile per interest the server holds, in the server's order, so the first
        // tile reads Sports.
        assertEquals(server.state().interests.size(), tiles.getChildCount());
        assertEquals("Sports", ((TextView) tiles.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // Touching the tiles at positions 0 and 2 saves the list "1,3", both on the server and in
        // the user_categories preference.
        touch(tiles.getChildAt(0));
        touch(tiles.getChildAt(2));
        tap(picker, R.id.btn_done);
        waitFor("the interests saved", picker::isFinishing);
        assertEquals(picker.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1,3", serverUser().categories);
        assertEquals("1,3", AppPreferences.getStringPref(picker, "user_categories", ""));

        // opened again, the chosen ones are marked; dropping both leaves none
        tapRow(settings, R.id.edit_pref_layout);
        NewCategoryPickerActivity again = follow(home, NewCategoryPickerActivity.class);
        ViewGroup marked = again.findViewById(R.id.flow_layout);
        waitFor("the interests", () -> marked.getChildCount() > 0);
        // On reopening, a chosen tile shows its mask as VISIBLE and an unchosen one as INVISIBLE.
        assertEquals(View.VISIBLE, marked.getChildAt(0).findViewById(R.id.mask).getVisibility());
        assertEquals(View.INVISIBLE, marked.getChildAt(1).findViewById(R.id.mask).getVisibility());
        // Touching the two chosen tiles again deselects both, and the saved list becomes the empty
        // string.
        touch(marked.getChildAt(0));
        touch(marked.getChildAt(2));
        tap(again, R.id.btn_done);
        waitFor("the interests saved", again::isFinishing);
        assertEquals("", serverUser().categories);
    }

    /** A finger lifted on an interest tile. */
    private static void touch(View tile) {
        View reveal = tile.findViewById(R.id.reveal);
        // A single ACTION_UP event at (10, 10) with zero times and meta state, sent to the tile's
        // reveal view; no down event comes before it.
        reveal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Waits for the edit screen that was started to show its form. */
    private static EditProfileActivity openForm(LauncherActivity home) {
        EditProfileActivity edit = follow(home, EditProfileActivity.class);
        waitFor("the form", () -> edit.findViewById(R.id.user_info_scroll_view).getVisibility() == View.VISIBLE);
        return edit;
    }

    /** Picks the row of the list dialog on screen; returns the item picked. */
    private static Object pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an AlertDialog, or the cast throws. The item is read from the
        // adapter before the click, and the click passes a null view with the position also used
        // as the id.
        ListView list = ((AlertDialog) dialog).getListView();
        Object item = list.getAdapter().getItem(position);
        list.performItemClick(null, position, position);
        idle();
        return item;
    }

    private static int serverCalls(String path) {
        synchronized (server.state()) {
            int n = 0;
            for (String call : server.state().calls) {
                // Entries are matched on a space followed by the path: one ending in "
                // /v2/users/update_profile" counts, while one ending in
                // "/x/v2/users/update_profile" does not.
                if (call.endsWith(" " + path)) {
                    n++;
                }
            }
            return n;
        }
    }
}
