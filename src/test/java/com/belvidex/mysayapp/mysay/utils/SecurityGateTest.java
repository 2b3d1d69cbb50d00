package com.belvidex.mysayapp.mysay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.State;

/**
 * The start-up gate (SecurityUtils) on a host without Google Play services: the security provider
 * cannot be updated, so the chain must stop before its first request. Unlike the other app tests
 * this one runs without the host's Play services shadow, so it does not extend AppTestBase; it
 * borrows the host's set-up (the server replacement and the setting) from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityGateTest {
    private final Host host = new Host();

    /** The host's set-up, for a test class that cannot extend it. */
    private static class Host extends AppTestBase {
        State state() {
            return server.state();
        }
    }

    @Before
    public void startHost() throws Exception {
        host.startHost();
    }

    @After
    public void stopHost() throws Exception {
        host.stopHost();
    }

    @Test
    public void withoutPlayServicesNothingReachesTheServer() {
        List<String> calls = host.state().calls;
        int before;
        synchronized (host.state()) {
            before = calls.size();
        }
        Activity splash = AppTestBase.launch();

        // Play services' own dialog (install it), then the app's retry-or-quit dialog; retry checks again.
        Dialog playServices = nextDialog(null);
        playServices.dismiss();
        AlertDialog retry = (AlertDialog) nextDialog(playServices);
        assertEquals(splash.getString(R.string.something_went_wrong),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        click(retry, DialogInterface.BUTTON_POSITIVE);
        Dialog again = nextDialog(retry);
        assertNotSame(playServices, again);
        again.dismiss();
        click((AlertDialog) nextDialog(again), DialogInterface.BUTTON_NEGATIVE);

        assertTrue(splash.isFinishing());
        assertEquals("", Util.getUserId(splash));
        synchronized (host.state()) {
            assertEquals(List.of(), calls.subList(before, calls.size()));
        }
    }

    /** The next dialog shown after the given one. */
    private static Dialog nextDialog(Dialog previous) {
        Dialog[] shown = new Dialog[1];
        AppTestBase.waitFor("a dialog", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0] != previous && shown[0].isShowing());
        return shown[0];
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
