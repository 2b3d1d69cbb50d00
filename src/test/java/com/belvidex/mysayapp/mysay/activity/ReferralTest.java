/*
 * Checks the referral feature end to end: the invite page reached from the settings tab, and a
 * code redeemed after the app is opened from an invitation link. Both tests drive screens through
 * the helpers in SettingsTabHost and read the server's shared state under its monitor. The first
 * follows a share from the settings row to the chooser intent and the link inside it. The second
 * starts from a link, redeems, closes the reward popup, then opens the same link again to check
 * that a second redeem is refused.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * Inviting friends (ShareReferralActivity, from the settings tab) and redeeming a code
 * (RedeemCodeActivity, reached by opening an invitation link).
 */
public class ReferralTest extends SettingsTabHost {

    @Test
    public void invitationLinkCarriesTheUsersCode() {
        LauncherActivity home = startToHome();
        SettingsFragment settings = openSettings(home);
        View badge = settings.getView().findViewById(R.id.get_free_points_badge);
        // The badge is visible before the invite page opens, so the GONE check later shows that
        // opening the page cleared it.
        assertEquals(View.VISIBLE, badge.getVisibility());

        tapRow(settings, R.id.invite_pref_layout);
        ShareReferralActivity invite = follow(home, ShareReferralActivity.class);
        String code = serverUser().referralCode;
        // The cached code must equal the server's record for this install's user, because the
        // shared link below is built from it.
        assertEquals(code, DataStore.getReferralCode());
        // the server's texts for this page, and the badge goes once the page is seen
        waitFor("the server's texts", () -> "Invite your friends".equals(text(invite, R.id.get_free_points)));
        assertTrue(text(invite, R.id.share_your_friend).contains(code));
        assertTrue(DataStore.getInviteFeatureSeen());
        assertEquals(View.GONE, badge.getVisibility());

        tap(invite, R.id.invite_friends_button);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is two lines: the invitation text first, then the link.
        String[] lines = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals(invite.getString(R.string.invitation_text), lines[0]);
        Uri link = Uri.parse(lines[1]);
        assertEquals("links.app.example", link.getHost());
        assertEquals("https://share.app.example/referralCode/" + code, link.getQueryParameter("link"));
    }

    @Test
    public void invitationLinkRedeemsOnceAndCreditsBothUsers() {
        State.User friend;
        int friendPoints;
        // The inviter is whichever user the server's map yields first. Its balance is taken here,
        // before the redeem, so the credit can be checked as a difference.
        synchronized (server.state()) {
            friend = server.state().users.values().iterator().next();
            friendPoints = friend.balance();
        }
        // Uri.encode keeps the inner URL's colon and slashes inside one query value, in the same
        // shape as the link checked in the first test.
        String link = "https://links.app.example/?link=" + Uri.encode("https://share.app.example/referralCode/" + friend.referralCode);

        // a new install opened from the invitation link lands on the redeem screen, code filled in
        LauncherActivity home = startFromLink(link);
        RedeemCodeActivity redeem = follow(home, RedeemCodeActivity.class);
        assertEquals(friend.referralCode, ((EditText) redeem.findViewById(R.id.redeem_code)).getText().toString());
        // This install's user exists only once startFromLink has signed it up, so its balance is
        // read here and not earlier.
        State.User me = serverUser();
        int myPoints;
        synchronized (server.state()) {
            myPoints = me.balance();
        }

        tap(redeem, R.id.submit_layout);
        WonPointsActivity won = follow(redeem, WonPointsActivity.class);
        // The bonus comes from the server's config, and both users must gain exactly that amount.
        int bonus = server.state().config.referralBonus;
        assertEquals(String.valueOf(bonus), text(won, R.id.points_text_view));
        synchronized (server.state()) {
            assertEquals(friendPoints + bonus, friend.balance());
            assertEquals(myPoints + bonus, me.balance());
            assertTrue(me.redeemed);
        }

        // the popup's button tells the server it was seen and closes it and the redeem screen
        tap(won, R.id.got_it_text_view);
        assertTrue(won.isFinishing());
        waitFor("the popup seen", () -> {
            synchronized (server.state()) {
                // Passes once any popup id marked as seen maps, in the popups table, to this
                // user's id.
                return server.state().popupsSeen.stream().anyMatch(id -> server.state().popups.get(id) == me.id);
            }
        });
        // The test feeds the popup's RESULT_OK back to the redeem screen itself, and that result
        // alone must close the screen.
        shadowOf(redeem).receiveResult(new Intent(redeem, WonPointsActivity.class), Activity.RESULT_OK, null);
        assertTrue(redeem.isFinishing());

        // the link opened again: the code is refused the second time and nobody is credited again
        RedeemCodeActivity again = follow(startFromLink(link), RedeemCodeActivity.class);
        tap(again, R.id.submit_layout);
        waitFor("the refusal", () -> ShadowToast.showedToast("You have already redeemed a code"));
        // After the refusal the redeem screen stays open.
        assertFalse(again.isFinishing());
        synchronized (server.state()) {
            assertEquals(friendPoints + bonus, friend.balance());
            assertEquals(myPoints + bonus, me.balance());
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
