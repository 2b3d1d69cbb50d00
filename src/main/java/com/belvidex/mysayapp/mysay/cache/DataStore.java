/*
 * Keeps the app's user profile, settings and server-supplied values in one private
 * SharedPreferences file, reached only through static methods that share a lazily created
 * singleton. Every accessor first calls getInstance, which on its first use builds the instance
 * from MyApplication's context and opens the file, so all reads and writes go through one
 * preferences handle. The generic get and set pick a typed SharedPreferences call from the runtime
 * type of the default or value, while the named accessors each pair one fixed key with one type
 * and default. Most writers use commit, which writes to disk before returning; clear,
 * setAppLanguage and setBadgeCount use apply instead. A nested class keeps four texts for the free
 * points screen in the same file.
 */
package com.belvidex.mysayapp.mysay.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Set;

public class DataStore {

    /**
     * The single handle behind every method, so constant keys, caller-supplied keys in get/set and
     * the literal keys further down all share one namespace; a get/set call with a key equal to
     * one of the strings below reads or overwrites that value, and reading a key with a getter of
     * a different type than it was stored with throws ClassCastException.
     */
    private SharedPreferences mPreferences;

    /**
     * Name of the preferences file; renaming it would leave every stored value behind in the old
     * file.
     */
    private static final String PREFERENCES_KEY =
            "com.belvidex.mysayapp.mysay.data_store_prefs";

    // Keys
    private static final String PREF_BOOL_PROFILE_SET = "profile_set";
    private static final String PREFS_BIRTHDATE_KEY = "prefs_birthdate_key";
    private static final String PREFS_SELECTED_COUNTRY = "prefs_selected_country";
    private static final String PREFS_APP_OPEN_COUNT = "prefs_app_open_count";
    /**
     * The constant's name differs from its stored string; only the string is written to disk, so
     * changing it loses previously saved values while renaming the constant does not.
     */
    private static final String PREFS_APP_MAX_COUNT_OPEN = "prefs_rating_max_open_count";
    private static final String PREFS_ALREADY_RATED = "prefs_already_rated";
    private static final String PREFS_GENDER_KEY = "prefs_gender_key";
    private static final String PREFS_PHONE_KEY = "prefs_phone_key";
    private static final String PREFS_REGION_KEY = "prefs_region_key";
    private static final String PREFS_USERNAME_KEY = "prefs_username_key";
    private static final String PREFS_AGREE_TERMS = "prefs_agree_terms";
    private static final String PREFS_TUTORIAL_DONE = "prefs_tutorial_done";

    private static final String PREFS_CONSOLE_BUTTON_URL = "prefs_console_button_url";
    private static final String PREFS_CONSOLE_BUTTON_STATUS = "prefs_console_button_status";
    private static final String PREFS_BUY_POINTS_BUTTON_URL = "prefs_buy_points_button_url";
    private static final String PREFS_BUY_POINTS_BUTTON_STATUS = "prefs_buy_points_button_status";

    private static final String PREFS_PROFILE_PIC = "prefs_profile_pic";
    private static final String PREFS_PROFILE_PIC_THUMB = "prefs_profile_pic_thumbnail";
    private static final String PREFS_PROFILE_PIC_FULL = "prefs_profile_pic_full";

    private static final String PREFS_FIRST_TIME = "prefs_first_time_account_transfer";

    private static final String PREFS_SET_LANG = "prefs_set_lang";

    private static final String PREFS_ALL_COUNTRIES = "prefs_all_countries";
    private static final String PREFS_SHOW_ALL_LANG = "prefs_show_all_lang";
    private static final String PREFS_CAN_CHANGE_COUNTRY = "prefs_can_change_country";
    private static final String PREFS_INVITE_SEEN = "prefs_invite_seen";
    private static final String PREFS_CHANGE_COUNTRY_SEEN = "prefs_change_country_seen";

    private static final String PREFS_REFERRAL_CHECKED = "prefs_referral_checked";
    private static final String PREFS_REFERRAL_EXIST = "prefs_referral_exist";
    private static final String PREFS_REFERRAL_VALUE = "prefs_referral_value";
    private static final String PREFS_REFERRAL_CODE = "prefs_referral_code";

    /**
     * Only one int is stored under this key, so remembering a new popup id replaces the previous
     * one.
     */
    private static final String PREFS_DONT_SHOW_POPUP_ID = "dont_show_again_popup_id";

    /**
     * Null until the first accessor call, then reused by every later call.
     */
    private static DataStore instance;

    /**
     * Uses the application context from MyApplication rather than any caller's context, so the
     * file is opened the same way however the first accessor is reached.
     */
    private DataStore() {
        Context context = MyApplication.getInstance();
        this.mPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The first call delegates to newInstance; every later call returns the cached object, so the
     * preferences file is opened once per process.
     */
    private static DataStore getInstance() {
        if (instance == null) {
            return newInstance();
        } else {
            return instance;
        }
    }

    /**
     * Assigns the static field before returning so that getInstance finds it on the next call.
     */
    private static DataStore newInstance() {
        instance = new DataStore();
        return instance;
    }

    /**
     * Chooses the typed getter from the runtime class of defaultValue, checked in this order:
     * Boolean, Integer, Float, Long, String, Set; for example get(ctx, "k", 5) autoboxes to
     * Integer, calls getInt and returns the stored int or 5. A null default or any other type,
     * such as a Double, matches no branch and the method returns null without reading.
     */
    public static <T> T get(Context context, String key, T defaultValue) {
        T result = null;
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        if (defaultValue instanceof Boolean) {
            Boolean defaultBool = (Boolean) defaultValue;
            Boolean bool = prefs.getBoolean(key, defaultBool);
            result = (T) bool;
        } else if (defaultValue instanceof Integer) {
            Integer defaultInteger = (Integer) defaultValue;
            Integer integer = prefs.getInt(key, defaultInteger);
            result = (T) integer;
        } else if (defaultValue instanceof Float) {
            Float defaultFloat = (Float) defaultValue;
            Float f = prefs.getFloat(key, defaultFloat);
            result = (T) f;
        } else if (defaultValue instanceof Long) {
            Long defaultLong = (Long) defaultValue;
            Long l = prefs.getLong(key, defaultLong);
            result = (T) l;
        } else if (defaultValue instanceof String) {
            String defaultString = (String) defaultValue;
            String string = prefs.getString(key, defaultString);
            result = (T) string;
        } else if (defaultValue instanceof Set<?>) {
            Set<String> defaultSet = (Set<String>) defaultValue;
            Set<String> set = prefs.getStringSet(key, defaultSet);
            result = (T) set;
        }

        return result;
    }

    /**
     * Dispatches on the value's runtime type in the same order as get, opening a fresh editor and
     * committing per call; for example set("k", 3L) takes the Long branch. A null value or an
     * unsupported type matches no branch, so nothing is written and an existing entry under that
     * key stays as it was.
     */
    public static <T> void set(String key, T value) {
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        if (value instanceof Boolean) {
            Boolean booleanValue = (Boolean) value;
            prefs.edit().putBoolean(key, booleanValue).commit();
        } else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            prefs.edit().putInt(key, integerValue).commit();
        } else if (value instanceof Float) {
            Float floatValue = (Float) value;
            prefs.edit().putFloat(key, floatValue).commit();
        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            prefs.edit().putLong(key, longValue).commit();
        } else if (value instanceof String) {
            String stringValue = (String) value;
            prefs.edit().putString(key, stringValue).commit();
        } else if (value instanceof Set<?>) {
            Set<String> setValue = (Set<String>) value;
            prefs.edit().putStringSet(key, setValue).commit();
        }
    }

    /**
     * Removes every key in the file, including profile, referral, button and free points texts;
     * apply returns before the disk write finishes.
     */
    public static void clear() {
        DataStore.getInstance().mPreferences.edit().clear().apply();
    }

    public static void setProfileSet(boolean profileIsSet) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREF_BOOL_PROFILE_SET, profileIsSet).commit();
    }

    public static boolean isProfileSet() {
        return DataStore.getInstance().mPreferences.getBoolean(PREF_BOOL_PROFILE_SET, false);
    }

    public static void setSelectedCountry(String countryCode) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_SELECTED_COUNTRY, countryCode).commit();
    }
    /**
     * Returns "" when no country was saved, so callers can tell "never chosen" apart from a real
     * code.
     */
    public static String getSelectedCountryRaw() {
        return DataStore.getInstance().mPreferences.getString(PREFS_SELECTED_COUNTRY, "");
    }

    /**
     * Falls back to the country code from Util when nothing is saved; that fallback is computed on
     * every call, even when a value is stored, because Java evaluates the argument first.
     */
    public static String getSelectedCountry(Context context) {
        return DataStore.getInstance().mPreferences.getString(PREFS_SELECTED_COUNTRY,
                Util.getCountryCultureCode(context));
    }

    /**
     * Stores whatever string is passed as-is; reading it back gives "" when never set.
     */
    public static void setAllCountries(String countryCode) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_ALL_COUNTRIES, countryCode).commit();
    }

    public static String getAllCountries() {
        return DataStore.getInstance().mPreferences.getString(PREFS_ALL_COUNTRIES, "");
    }

    public static void setBirthDate(String birthDate) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_BIRTHDATE_KEY, birthDate).commit();
    }
    /**
     * Returns null when never set, as do the gender, phone, region and username getters below, so
     * callers must null-check these.
     */
    public static String getBirthDate() {
        return DataStore.getInstance().mPreferences.getString(PREFS_BIRTHDATE_KEY, null);
    }

    /**
     * Stores an absolute count; nothing here increments it, so a caller reads getAppOpenCount,
     * adds to it and writes the result back.
     */
    public static void setAppOpenCount(int appOpenCount) {
        DataStore.getInstance().mPreferences.edit().putInt(PREFS_APP_OPEN_COUNT, appOpenCount).commit();
    }



    /**
     * Gives 3 when no number has been saved.
     */
    public static int getRatingAppOpenNumber() {
        return DataStore.getInstance().mPreferences.getInt(PREFS_APP_MAX_COUNT_OPEN, 3);
    }
    public static void setRatingAppOpenNumber(int num) {
        DataStore.getInstance().mPreferences.edit().putInt(PREFS_APP_MAX_COUNT_OPEN, num).commit();
    }


    /**
     * Gives 0 before the first setAppOpenCount call.
     */
    public static int getAppOpenCount() {
        return DataStore.getInstance().mPreferences.getInt(PREFS_APP_OPEN_COUNT, 0);
    }
    public static boolean isAlreadyRated() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_ALREADY_RATED, false);
    }

    public static void setAlreadyRated(boolean alreadyRated) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_ALREADY_RATED, alreadyRated).commit();
    }

    public static void setGender(String gender) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_GENDER_KEY, gender).commit();
    }
    public static String getGender() {
        return DataStore.getInstance().mPreferences.getString(PREFS_GENDER_KEY, null);
    }

    public static void setPhoneNumber(String phoneNumber) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_PHONE_KEY, phoneNumber).commit();
    }
    public static String getPhoneNumber() {
        return DataStore.getInstance().mPreferences.getString(PREFS_PHONE_KEY, null);
    }

    public static void setRegion(String region) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_REGION_KEY, region).commit();
    }
    public static String getRegion() {
        return DataStore.getInstance().mPreferences.getString(PREFS_REGION_KEY, null);
    }

    public static void setUserName(String username) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_USERNAME_KEY, username).commit();
    }
    public static String getUserName() {
        return DataStore.getInstance().mPreferences.getString(PREFS_USERNAME_KEY, null);
    }



    /**
     * False until explicitly set, so a fresh install or a clear() reports terms as not agreed.
     */
    public static void setAgreeTerms(boolean agree) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_AGREE_TERMS, agree).commit();
    }
    public static boolean getAgreeTerms() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_AGREE_TERMS, false);
    }


    public static void setTutorialDone(boolean tutodone) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_TUTORIAL_DONE, tutodone).commit();
    }
    public static boolean getTutorialDone() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_TUTORIAL_DONE, false);
    }


    /**
     * The URL and the matching status flag below are stored under separate keys and nothing ties
     * them, so a true status can coexist with an empty URL; the buy points pair works the same
     * way.
     */
    public static void setConsoleButtonURL(String consolURL) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_CONSOLE_BUTTON_URL, consolURL).commit();
    }
    public static String getConsoleButtonURL() {
        return DataStore.getInstance().mPreferences.getString(PREFS_CONSOLE_BUTTON_URL, "");
    }

    public static void setConsoleButtonStatus(boolean constStatus) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_CONSOLE_BUTTON_STATUS, constStatus).commit();
    }
    public static boolean getConsoleButtonStatus() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_CONSOLE_BUTTON_STATUS, false);
    }

    public static void setBuyPointsButtonURL(String buyPointsURL) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_BUY_POINTS_BUTTON_URL, buyPointsURL).commit();
    }
    public static String getBuyPointsButtonURL() {
        return DataStore.getInstance().mPreferences.getString(PREFS_BUY_POINTS_BUTTON_URL, "");
    }

    public static void setBuyPointsButtonStatus(boolean buyPointStatus) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_BUY_POINTS_BUTTON_STATUS, buyPointStatus).commit();
    }
    public static boolean getBuyPointsButtonStatus() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_BUY_POINTS_BUTTON_STATUS, false);
    }

    public static String getProfilePic() {
        return DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC, "");
    }
    public static String getProfilePicThumb() {
        return DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC_THUMB, "");
    }

    public static String getProfilePicFull() {
        return DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC_FULL, "");
    }
    /**
     * TextUtils.isEmpty is true for both null and "", so an unset key and one explicitly saved as
     * "" both report no thumbnail; the two has-methods below follow the same rule for their keys.
     */
    public static boolean hasProfilePicThumb() {
        String str =  DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC_THUMB, "");
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return true;
        }
    }
    public static boolean hasProfilePicFull() {
        String str =  DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC_FULL, "");
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return true;
        }
    }
    public static boolean hasProfilePic() {
        String str =  DataStore.getInstance().mPreferences.getString(PREFS_PROFILE_PIC, "");
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passing null to putString removes the key, after which hasProfilePic reports false.
     */
    public static void setProfilePic(String pathUrl) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_PROFILE_PIC, pathUrl).commit();
    }
    public static void setProfilePicThumb(String pathUrl) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_PROFILE_PIC_THUMB, pathUrl).commit();
    }

    public static void setProfilePicFull(String pathUrl) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_PROFILE_PIC_FULL, pathUrl).commit();
    }



    /**
     * False until set, so the first-time check is negative on a fresh install or after clear().
     */
    public static boolean getFirstTimeAccountTransfer() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_FIRST_TIME, false);
    }
    public static void setFirstTimeAccountTransfer(boolean first) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_FIRST_TIME, first).commit();
    }

    /**
     * Returns a fixed literal fallback when nothing is stored, unlike getAppLanguage, which falls
     * back to ""; the two use different keys, so setting one never changes the other.
     */
    public static String getSelectedLang() {
        return DataStore.getInstance().mPreferences.getString(PREFS_SET_LANG, "lb");
    }
    public static void setSelectedLang(String lang) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_SET_LANG, lang).commit();
    }

    public static boolean getShowAllLang() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_SHOW_ALL_LANG, false);
    }
    public static void setShowAllLang(boolean showAll) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_SHOW_ALL_LANG, showAll).commit();
    }
    /**
     * Each seen flag defaults to false in its getter, so a feature counts as unseen until
     * explicitly marked.
     */
    public static void setInviteFeatureSeen(boolean seen) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_INVITE_SEEN, seen).commit();
    }
    public static void setChangeCountryFeatureSeen(boolean seen) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_CHANGE_COUNTRY_SEEN, seen).commit();
    }
    public static boolean getInviteFeatureSeen() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_INVITE_SEEN, false);
    }
    public static boolean getChangeCountryFeatureSeen() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_CHANGE_COUNTRY_SEEN, false);
    }

    public static void setCanChangeCountry(boolean canChangeCountry) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_CAN_CHANGE_COUNTRY, canChangeCountry).commit();
    }
    public static boolean getCanChangeCountry() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_CAN_CHANGE_COUNTRY, false);
    }

    /**
     * The four referral entries are independent keys: the checked and exist flags default to false
     * and the value and code default to "", so one can be set without the others.
     */
    public static void setReferralChecked(boolean checked) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_REFERRAL_CHECKED, checked).commit();
    }
    public static boolean getReferralChecked() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_REFERRAL_CHECKED, false);
    }

    public static void setReferralExist(boolean exist) {
        DataStore.getInstance().mPreferences.edit().putBoolean(PREFS_REFERRAL_EXIST, exist).commit();
    }
    public static boolean getReferralExist() {
        return DataStore.getInstance().mPreferences.getBoolean(PREFS_REFERRAL_EXIST, false);
    }

    public static void setReferralValue(String value) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_REFERRAL_VALUE, value).commit();
    }
    public static String getReferralValue() {
        return DataStore.getInstance().mPreferences.getString(PREFS_REFERRAL_VALUE, "");
    }

    public static void setReferralCode(String value) {
        DataStore.getInstance().mPreferences.edit().putString(PREFS_REFERRAL_CODE, value).commit();
    }
    public static String getReferralCode() {
        return DataStore.getInstance().mPreferences.getString(PREFS_REFERRAL_CODE, "");
    }



    /**
     * Stores a single id; the getter's -1 default means no id has been stored.
     */
    public static void setDontShowMeAgainPopUp(int popId) {
        DataStore.getInstance().mPreferences.edit().putInt(PREFS_DONT_SHOW_POPUP_ID, popId).commit();
    }
    public static int getDontShowMeAgainPopUp() {
        return DataStore.getInstance().mPreferences.getInt(PREFS_DONT_SHOW_POPUP_ID, -1);
    }





    /**
     * The key is written inline instead of as a constant, but it still lives in the same file and
     * is erased by clear().
     */
    public static String getAppLanguage(){
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        return prefs.getString("com.belvidex.mysayapp.mysay.app_language", "");
    }

    /**
     * apply updates the in-memory map at once, so getAppLanguage in the same process sees the new
     * value even before the disk write completes.
     */
    public static void setAppLanguage(String language){
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        prefs.edit().putString("com.belvidex.mysayapp.mysay.app_language",language).apply();
    }

    /**
     * Gives 0 when no badge count has been stored.
     */
    public static int getBadgeCount(){
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        return prefs.getInt("com.belvidex.mysayapp.mysay.badge_count", 0);
    }

    /**
     * Written with apply, so the method does not wait for the disk write.
     */
    public static void setBadgeCount(int count){
        SharedPreferences prefs = DataStore.getInstance().mPreferences;
        prefs.edit().putInt("com.belvidex.mysayapp.mysay.badge_count",count).apply();
    }

    /**
     * Nested static holder whose methods reach the outer singleton's preferences, so its texts
     * share the same file and are erased by DataStore.clear(); its key strings lack the prefs_
     * prefix used above.
     */
    public static class StringResources {
        private static final String GET_FREE_POINTS_TITLE_TEXT = "get_free_points_title_text";
        private static final String GET_FREE_POINTS_BODY_TEXT = "get_free_points_body_text";
        private static final String GET_FREE_POINTS_BUTTON_TEXT = "get_free_points_button_text";
        private static final String GET_FREE_POINTS_DISCLAIMER_TEXT = "get_free_points_disclaimer_text";

        /**
         * Each text getter here returns "" when nothing has been stored, which callers can treat
         * as no text available.
         */
        public static String getGetFreePointsTitleText() {
            return DataStore.getInstance().mPreferences.getString(GET_FREE_POINTS_TITLE_TEXT, "");
        }

        /**
         * Each text setter commits synchronously, so a read right after returns the new text.
         */
        public static void setGetFreePointsTitleText(String str) {
            DataStore.getInstance().mPreferences.edit().putString(GET_FREE_POINTS_TITLE_TEXT, str).commit();
        }

        public static String getGetFreePointsBodyText() {
            return DataStore.getInstance().mPreferences.getString(GET_FREE_POINTS_BODY_TEXT, "");
        }

        public static void setGetFreePointsBodyText(String str) {
            DataStore.getInstance().mPreferences.edit().putString(GET_FREE_POINTS_BODY_TEXT, str).commit();
        }

        public static String getGetFreePointsButtonText() {
            return DataStore.getInstance().mPreferences.getString(GET_FREE_POINTS_BUTTON_TEXT, "");
        }

        public static void setGetFreePointsButtonText(String str) {
            DataStore.getInstance().mPreferences.edit().putString(GET_FREE_POINTS_BUTTON_TEXT, str).commit();
        }

        public static String getGetFreePointsDisclaimerText() {
            return DataStore.getInstance().mPreferences.getString(GET_FREE_POINTS_DISCLAIMER_TEXT, "");
        }

        public static void setGetFreePointsDisclaimerText(String str) {
            DataStore.getInstance().mPreferences.edit().putString(GET_FREE_POINTS_DISCLAIMER_TEXT, str).commit();
        }
    }
}
