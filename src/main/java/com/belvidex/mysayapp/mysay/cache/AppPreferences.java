/*
 * Wraps a single app-private SharedPreferences file named by SHARED_PREF_NAME in static typed
 * getters and setters, keyed by the PREF_ constants. Each call looks the file up again from the
 * Context it is given, so any Context of the app reaches the same stored values.
 */
package com.belvidex.mysayapp.mysay.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String SHARED_PREF_NAME = "app_data";
    public static final String PREF_BOOL_FIRST_RUN = "first_run";

    public static final String PREF_BOOL_EXPLAIN_BELL = "show_bell_explanation";

    public static final String PREF_INT_LAST_KNOWN_MILES = "last_known_miles";
    public static final String PREF_STR_SIGNUP_DATA = "signup_data";

    public static final String PREF_STR_CATEGORIES = "user_categories";
    public static final String PREF_STR_LAST_FLASH_STATE = "last_flash_state";

    public static final String PREF_STR_USER_ID = "user_id";
    public static final String PREF_STR_USERNAME = "username";
    public static final String PREF_STR_USER_PHONE = "user_phone";
    public static final String PREF_INT_RATE = "pres_rate";

    public static final String PREF_STR_PENDING_ANSWERS = "pending_answers";



    /**
     * Returns defaultValue only when the key is absent; a key holding another type makes getString
     * throw ClassCastException.
     */
    public static String getStringPref(Context androidContext, String key, String defaultValue){
        return getPrefObject(androidContext).getString(key, defaultValue);
    }


    // The value may be stored as a string or as an int; an int is returned as its string form.
    public static String getStringPrefID(Context androidContext, String key, String defaultValue){
        try {
            // When the key holds an int, getString throws ClassCastException and the catch reads
            // it as an int instead, so a stored 42 comes back as "42".
            return getPrefObject(androidContext).getString(key, defaultValue);
        } catch (ClassCastException ex) {
            return String.valueOf(getPrefObject(androidContext).getInt(key, 0));
        }
    }



    /**
     * Like the other getters, this gives defaultValue for a missing key and throws
     * ClassCastException for a key stored under a different type.
     */
    public static int getIntPref(Context androidContext, String key, int defaultValue){
        return getPrefObject(androidContext).getInt(key, defaultValue);
    }


    public static boolean getBoolPref(Context androidContext, String key, boolean defaultValue){
        return getPrefObject(androidContext).getBoolean(key, defaultValue);
    }


    public static boolean setStringPref(Context androidContext, String key, String value){
        // commit() writes to disk synchronously and returns whether the write succeeded, which is
        // the value every setter passes back to its caller.
        return getPrefObject(androidContext).edit().putString(key, value).commit();
    }


    public static boolean setIntPref(Context androidContext, String key, int value){
        return getPrefObject(androidContext).edit().putInt(key, value).commit();
    }


    public static boolean setBooleanPref(Context androidContext, String key, boolean value){
        return getPrefObject(androidContext).edit().putBoolean(key, value).commit();
    }

    private static SharedPreferences getPrefObject(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }



}
