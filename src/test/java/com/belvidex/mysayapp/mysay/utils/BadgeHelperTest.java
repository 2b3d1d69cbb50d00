/*
 * Tests BadgeHelper's counts against a fake launcher, and offers two helpers that other tests
 * reuse. installBadgeLauncher registers a receiver with the badge-update filter in Robolectric's
 * package manager, which is what lets BadgeHelper find a target. launcherBadge scans the
 * application's recorded broadcasts for the last badge count sent. The test checks that a count is
 * stored even with no launcher, and that zero or negative steps leave it unchanged.
 */
package com.belvidex.mysayapp.mysay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.net.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** The app icon's badge through the served ShortcutBadger. */
public class BadgeHelperTest extends AppTestBase {
    /**
     * Used both for the installed filter and to pick badge updates out of all recorded broadcasts.
     */
    private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    /** A home screen that takes badge counts, as launchers with badge support do. */
    public static void installBadgeLauncher(Context context) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName receiver = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        // IfNotPresent keeps a second call, such as from another test on the same context, from
        // adding the receiver twice.
        packageManager.addReceiverIfNotPresent(receiver);
        packageManager.addIntentFilterForReceiver(receiver, new IntentFilter(BADGE_ACTION));
    }

    /** The count that the app last sent to the home screen, or -1. */
    public static int launcherBadge(Context context) {
        List<Intent> sent = shadowOf((Application) context.getApplicationContext()).getBroadcastIntents();
        // Scans newest first, so after sends of 5 and then 8 the answer is 8.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE_ACTION.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void setIncreaseDecreaseClear() {
        Context app = RuntimeEnvironment.getApplication();
        // Without a launcher that shows badges the count is still stored.
        assertFalse(BadgeHelper.setBadgeCount(app, 2));
        assertEquals(2, DataStore.getBadgeCount());

        installBadgeLauncher(app);
        assertTrue(BadgeHelper.setBadgeCount(app, 5));
        assertEquals(5, launcherBadge(app));
        // 5 + 3 = 8, then 8 - 2 = 6 below.
        BadgeHelper.increaseBadgeCount(app, 3);
        assertEquals(8, launcherBadge(app));
        BadgeHelper.decreaseBadgeCount(app, 2);
        assertEquals(6, launcherBadge(app));
        // A zero increase and a negative decrease of -4 both leave the count at 6; the -4 does not
        // add 4 to make 10.
        BadgeHelper.increaseBadgeCount(app, 0);
        BadgeHelper.decreaseBadgeCount(app, -4);
        assertEquals(6, DataStore.getBadgeCount());

        // Clearing resets the store and also sends 0 to the launcher.
        BadgeHelper.clearBadgeCount(app);
        assertEquals(0, DataStore.getBadgeCount());
        assertEquals(0, launcherBadge(app));
    }
}
