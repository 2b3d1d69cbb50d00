package com.belvidex.mysayapp.mysay.utils;

import android.content.Context;

import com.belvidex.mysayapp.mysay.cache.DataStore;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Utility class for managing application badges/notifications.
 *
 * This class provides static methods to increase, decrease, and clear
 * the application's badge count (notification counter).
 */
public class BadgeHelper {
    /**
     * The count is stored before the launcher is updated, so the stored value changes even when
     * applyCount returns false because the launcher has no badge support.
     */
    public static boolean setBadgeCount(final Context context, final int count) {
        // storing count to DataStore
        DataStore.setBadgeCount(count);
        return ShortcutBadger.applyCount(context, count);
    }

    public static void clearBadgeCount(final Context context) {
        DataStore.setBadgeCount(0);
        ShortcutBadger.applyCount(context, 0);
        ShortcutBadger.removeCount(context);
    }

    /**
     * Amounts of zero or less are ignored. The new value is based on the stored count, not on what
     * the launcher shows.
     */
    public static void decreaseBadgeCount(final Context context, final int badgeCount) {
        if (badgeCount > 0) {
            // retrieving original count value and updating it with provided parameter
            int storedValue = DataStore.getBadgeCount();
            storedValue = Math.max(0, storedValue - badgeCount);
            setBadgeCount(context, storedValue);
        }
    }

    public static void increaseBadgeCount(final Context context, final int badgeCount) {
        if (badgeCount > 0) {
            // retrieving original count value and updating it with provided parameter
            int storedValue = DataStore.getBadgeCount();
            storedValue = storedValue + badgeCount;
            setBadgeCount(context, storedValue);
        }
    }

}
