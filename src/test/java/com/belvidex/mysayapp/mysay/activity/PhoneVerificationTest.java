/*
 * Drives the app from the groups tab, through creating a group, to its invite step, where going on
 * opens the phone-number screens; the tests then check those screens against the stub server's
 * state. inviteStepWithAContact builds that starting point for every test, nextOfInviteStep
 * presses the invite page's Next again, and type fills the four code fields. Server state is read
 * only inside a lock on the state object. Results that pass from VerifyNumberActivity to
 * EnterNumberActivity are delivered here by direct onActivityResult calls.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.GroupsFragment;
import com.belvidex.mysayapp.mysay.ui.BottomBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Verifying the phone number (EnterNumberActivity, VerifyNumberActivity), asked for when a new
 * group is to invite contacts (the invite step of CreateGroupActivity, from the groups tab).
 */
public class PhoneVerificationTest extends SettingsTabHost {

    /**
     * Follows a number from entry to acceptance: the SIM country picks the calling code, and the
     * server issues a code stored under the full number. A neighbouring code is refused, and the
     * real one is accepted and saved on the server, in DataStore and in the preferences.
     */
    @Test
    public void numberIsVerifiedWithTheCodeTheServerSentAndNotWithAnother() {
        CreateGroupActivity group = inviteStepWithAContact();
        // the SIM's country preselects its calling code
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set before EnterNumberActivity is followed, so the spinner's
        // preselection reads it and must land on 961.
        shadowOf(telephony).setSimCountryIso("lb");
        EnterNumberActivity enter = follow(group, EnterNumberActivity.class);
        assertEquals(961, ((Spinner) enter.findViewById(R.id.country_code)).getSelectedItem());

        ((EditText) enter.findViewById(R.id.mobile_number)).setText("3123456");
        tap(enter, R.id.done_button);
        VerifyNumberActivity verify = follow(enter, VerifyNumberActivity.class);
        String code;
        // The issued code is looked up under the full number: calling code 961 joined to the typed
        // 3123456 gives 9613123456.
        synchronized (server.state()) {
            code = server.state().phoneCodes.get("9613123456").code;
        }

        // another code is refused and the user stays
        String wrong = String.valueOf((Integer.parseInt(code) + 1) % 10000);
        // Padding to four digits keeps type from reading past the end: 43 becomes "0043", whereas
        // "43" would make its third substring call throw.
        type(verify, String.format("%04d", Integer.parseInt(wrong)));
        waitFor("the refusal", () -> ShadowToast.showedToast("The code is not correct"));
        assertFalse(verify.isFinishing());
        // After a refusal the server must still hold no phone number for the user.
        assertNull(serverUser().phoneNumber);

        type(verify, code);
        waitFor("the number verified", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("9613123456", serverUser().phoneNumber);
        assertEquals("9613123456", DataStore.getPhoneNumber());
        assertEquals("9613123456", AppPreferences.getStringPref(verify, "user_phone", ""));

        // both screens close, and the invite step now goes on
        enter.onActivityResult(801, Activity.RESULT_OK, null);
        assertTrue(enter.isFinishing());
        nextOfInviteStep(group);
        // With the number verified, Next leaves the invite page, and the pager moves on to page
        // index 3.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) group.findViewById(R.id.create_group_bottom_section_view_pager)).getCurrentItem());
    }

    @Test
    public void anIncompleteCodeIsNotSentAndBackFromTheCodeTheNumberCanBeSentAgain() {
        CreateGroupActivity group = inviteStepWithAContact();
        EnterNumberActivity enter = follow(group, EnterNumberActivity.class);
        ((EditText) enter.findViewById(R.id.mobile_number)).setText("3123457");
        tap(enter, R.id.done_button);
        VerifyNumberActivity verify = follow(enter, VerifyNumberActivity.class);

        ((EditText) verify.findViewById(R.id.code1)).setText("1");
        ((EditText) verify.findViewById(R.id.code4)).setText("4");
        idle();
        // Only the first and last of the four fields are filled, so verifyPhoneCall must stay
        // null: no verification request goes out for a partial code.
        assertNull(verify.verifyPhoneCall);

        verify.onBackPressed();
        // Cancelling back to the number screen must leave its done button enabled, so the number
        // can be sent again.
        enter.onActivityResult(801, Activity.RESULT_CANCELED, null);
        assertTrue(enter.findViewById(R.id.done_button).isEnabled());
    }

    @Test
    public void blankNumberIsIgnoredARefusedOneToldAndSkipCancels() {
        CreateGroupActivity group = inviteStepWithAContact();
        EnterNumberActivity enter = follow(group, EnterNumberActivity.class);
        View done = enter.findViewById(R.id.done_button);

        // With the number field blank, done keeps the button enabled and starts no next screen.
        tap(enter, R.id.done_button);
        assertTrue(done.isEnabled());
        assertNull(shadowOf(enter).getNextStartedActivity());

        ((EditText) enter.findViewById(R.id.mobile_number)).setText("12");
        tap(enter, R.id.done_button);
        waitFor("the refusal", () -> ShadowToast.showedToast("Invalid phone number"));
        // The button is polled rather than checked at once, because it is expected to be enabled
        // again only after the refusal has arrived.
        waitFor("the button back", done::isEnabled);
        assertNull(shadowOf(enter).getNextStartedActivity());

        // The header's end button skips: it cancels with the skipped extra set to true, and the
        // still-unverified user is asked for the number again at the next Next.
        tap(enter, R.id.header_end_relative_layout);
        assertTrue(enter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enter).getResultCode());
        assertTrue(shadowOf(enter).getResultIntent().getBooleanExtra("skipped", false));
        // unverified, the invite step asks again
        nextOfInviteStep(group);
        assertEquals(EnterNumberActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        assertNull(serverUser().phoneNumber);
    }

    /**
     * From the start: the groups tab, a new group's name and settings, a contact picked to invite
     * (the device's contact picker answers), then Next, which asks for the phone number.
     */
    private static CreateGroupActivity inviteStepWithAContact() {
        LauncherActivity home = startToHome();
        BottomBar bar = home.findViewById(R.id.bottom_bar_view);
        bar.getGroupsObject().performClick();
        idle();
        // The last GroupsFragment among the home screen's fragments is used; if there is none,
        // groups stays null and the click below throws.
        GroupsFragment groups = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupsFragment) {
                groups = (GroupsFragment) f;
            }
        }
        groups.getView().findViewById(R.id.fab_button).performClick();
        CreateGroupActivity screen = follow(home, CreateGroupActivity.class);

        // The adapter's pages 0, 1 and 2 are filled in turn, each left with its own Next and an
        // idle so that the pager has moved before the next page is read.
        View info = screen.createGroupViewPagerAdapter.getItem(0).getView();
        ((EditText) info.findViewById(R.id.name_edit_text)).setText("Chess Friends");
        info.findViewById(R.id.next_relative_layout).performClick();
        idle();
        View settings = screen.createGroupViewPagerAdapter.getItem(1).getView();
        settings.findViewById(R.id.public_group_radio_button).performClick();
        settings.findViewById(R.id.admin_only).performClick();
        settings.findViewById(R.id.closed_group_radio_button).performClick();
        settings.findViewById(R.id.next_relative_layout).performClick();
        idle();

        View invite = screen.createGroupViewPagerAdapter.getItem(2).getView();
        invite.findViewById(R.id.open_your_contact_list).performClick();
        idle();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // The contact picker's answer is fed back with receiveResult; numbers_selected and
        // contacts_selected are parallel arrays, holding one contact here.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra("numbers_selected", new String[]{"9613555111"})
                .putExtra("contacts_selected", new String[]{"Rami"}));
        idle();
        // This Next leaves the group on its invite step with EnterNumberActivity started, which
        // each test then follows.
        nextOfInviteStep(screen);
        return screen;
    }

    private static void nextOfInviteStep(CreateGroupActivity screen) {
        screen.createGroupViewPagerAdapter.getItem(2).getView().findViewById(R.id.next_relative_layout).performClick();
        idle();
    }

    /** Types the code into the four fields, one character each, the last one sending it. */
    private static void type(VerifyNumberActivity screen, String code) {
        int[] fields = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        // The code must have at least four characters; each field gets one of them, in order from
        // code1 to code4, and idle then runs the work the last field sets off.
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
        idle();
    }
}
