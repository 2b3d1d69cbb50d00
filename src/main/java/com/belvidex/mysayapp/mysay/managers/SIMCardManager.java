package com.belvidex.mysayapp.mysay.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.SupportedCountry;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Helpers for SIM card and supported country handling.
 */
/* Main SIM cases which this Manager handles
 * - Case: Single SIM Card, extracting Primary SIM and checking if
 *             it's supported
 * - Case: Multiple SIM Cards, extracting All SIMs and details
 *   about each of them
 */

public class SIMCardManager {

    /**
     * Checks whether the user has granted the READ_PHONE_STATE permission to the app.
     *
     * @param context - Used for the permission check
     * @return true if the permission is granted
     */
    public static boolean doesHaveReadPhoneStatePermission(Context context) {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Any result but PERMISSION_GRANTED, including denied, counts as no permission.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores all supported countries when none are stored yet and more than one is supported.
     *
     * @param context                   - Unused
     * @param supportedCountriesFullSet - The set of supported countries
     * @return true if the countries were stored and no country has been selected yet
     */
    public static boolean firstInstallAndMultipleCountries(Context context, ArrayList<SupportedCountry> supportedCountriesFullSet) {
        // Checking if it's the first install.
        // Condition: no countries are stored yet
        if (TextUtils.isEmpty(DataStore.getAllCountries()) && supportedCountriesFullSet != null && supportedCountriesFullSet.size() > 1) {
            // Saving all countries when none Exist.
            StringBuilder allCountriesBuilder = new StringBuilder();
            // Creating a List of Country Codes. This helps in query and comparison.
            for (int i = 0; i < supportedCountriesFullSet.size(); i++) {
                // The last code gets no trailing comma, e.g. codes us, gb, fr are stored as
                // "us,gb,fr", the form later split on commas.
                if (i == supportedCountriesFullSet.size() - 1) {
                    allCountriesBuilder.append(supportedCountriesFullSet.get(i).getCountryCode());
                } else {
                    allCountriesBuilder
                            .append(supportedCountriesFullSet.get(i).getCountryCode())
                            .append(",");
                }
            }

            // The list is stored even when the method then returns false because a country is
            // already selected.
            DataStore.setAllCountries(allCountriesBuilder.toString());

            // True only when nothing was stored, more than one country is supported and no country
            // is selected; a single-country set is never stored here.
            return TextUtils.isEmpty(DataStore.getSelectedCountryRaw());

        }

        return false; // Either not first install, or doesn't have multiple countries
    }

    /**
     * Compares the recent list of supported countries with the one stored in the DataStore,
     * updating the stored list when it changed.
     *
     * @param context           - Used to read the selected country
     * @param recentSimCardList - Recent list of all supported countries
     * @return true if a change was detected
     */
    public static boolean caughtSomeChange(Context context, ArrayList<SupportedCountry> recentSimCardList) {
        // First case, it's a single SIM Card.
        if (recentSimCardList.size() == 1) {
            // Compares the selected country with the single supported country.
            if (DataStore.getSelectedCountry(context).equalsIgnoreCase(recentSimCardList.get(0).getCountryCode())) {
                // A matching single country overwrites the stored list with that one code and
                // reports no change; a mismatch leaves the stored list untouched and reports a
                // change. equalsIgnoreCase is called on the selected country, so it must not be
                // null.
                DataStore.setAllCountries(recentSimCardList.get(0).getCountryCode());
                return false;
            } else {
                return true;
            }
        } else {
            // An empty recent list reaches this branch: with a stored list, the size checks below
            // report no change, and with none, nothing is stored and false is returned. A null
            // list throws at size().
            if (!TextUtils.isEmpty(DataStore.getAllCountries())) {
                // Keyed by country code, so duplicate codes collapse and the size checks compare
                // distinct codes.
                Map<String, String> allCountriesInTonesJson = new HashMap<>();
                for (int i = 0; i < recentSimCardList.size(); i++) {
                    allCountriesInTonesJson.put(recentSimCardList.get(i).getCountryCode(), recentSimCardList.get(i).getCountry());
                }

                String allCountriesInDataStore = DataStore.getAllCountries();
                // Reads back the comma-joined form written below and in
                // firstInstallAndMultipleCountries.
                String[] allCountriesList = allCountriesInDataStore.split(",");
                HashMap<String, String> allCountriesInDataStoreMap = new HashMap<>();
                for (int i = 0; i < allCountriesList.length; i++) {
                    allCountriesInDataStoreMap.put(allCountriesList[i], allCountriesList[i]);
                }
                // A different count of distinct recent codes rewrites storage and returns true,
                // e.g. stored "a,b,c" against recent a,b.
                if (allCountriesInTonesJson.size() != allCountriesInDataStoreMap.size() && !allCountriesInTonesJson.isEmpty()) { // More or fewer countries than stored
                    StringBuilder allCountriesListBuilder = new StringBuilder();
                    // Saving all fetched Countries for caching reasons.
                    for (int i = 0; i < recentSimCardList.size(); i++) {
                        // Same comma-joined format as above, so split(",") reads it back.
                        if (i == recentSimCardList.size() - 1) {
                            allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode());
                        } else {
                            allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode()).append(",");
                        }
                    }
                    DataStore.setAllCountries(allCountriesListBuilder.toString());
                    return true;
                } else if (allCountriesInTonesJson.size() == allCountriesInDataStoreMap.size()) {
                    // Equal counts are compared by exact, case-sensitive keys, e.g. stored "us,gb"
                    // against recent us, fr finds fr missing, rewrites storage and returns true.
                    for (String countryCode : allCountriesInTonesJson.keySet()) {
                        if (!allCountriesInDataStoreMap.containsKey(countryCode)) {
                            StringBuilder allCountriesListBuilder = new StringBuilder();
                            // Saving all fetched Countries for caching reasons.
                            for (int i = 0; i < recentSimCardList.size(); i++) {
                                if (i == recentSimCardList.size() - 1) {
                                    allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode());
                                } else {
                                    allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode()).append(",");
                                }
                            }
                            DataStore.setAllCountries(allCountriesListBuilder.toString());
                            return true;
                        }
                    }
                }
            } else if (recentSimCardList.size() > 0) {
                // Nothing stored yet: every recent code is saved and counted as a change.
                StringBuilder allCountriesListBuilder = new StringBuilder();
                // Saving all fetched Countries for caching reasons.
                for (int i = 0; i < recentSimCardList.size(); i++) {
                    if (i == recentSimCardList.size() - 1) {
                        allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode());
                    } else {
                        allCountriesListBuilder.append(recentSimCardList.get(i).getCountryCode()).append(",");
                    }
                }
                DataStore.setAllCountries(allCountriesListBuilder.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the primary SIM's country code.
     *
     * @return The primarySIM country code
     */
    public static String getPrimarySIM(Context context) {
        // The country code comes from Util.getCountryCultureCode, the same source hasNoSIM tests.
        return Util.getCountryCultureCode(context);
    }

    /**
     * Checks whether the given country code is among the supported countries.
     *
     * @param primarySIM
     * @return - the boolean for whether the country passed is supported or not
     */
    public static boolean isSupportedCountry(String primarySIM, ArrayList<SupportedCountry> allSupportedCountries) {
        // A null or empty code is never supported; a null or empty country list also gives false.
        if (TextUtils.isEmpty(primarySIM)) {
            return false;
        } else if (allSupportedCountries != null && allSupportedCountries.size() > 0) {
            for (int i = 0; i < allSupportedCountries.size(); i++) { // Looping through all the supported countries
                // Codes match case-insensitively.
                if (allSupportedCountries.get(i).getCountryCode().equalsIgnoreCase(primarySIM)) return true; // Found!
            }

            return false; // Country is NOT supported
        } else {
            return false;
        }
    }

    /**
     * This method checks if the device has no SIM card or not.
     * Returns true if no SIM is found and false if there is at least one SIM.
     *
     * @param context
     */
    public static boolean hasNoSIM(Context context) {
        // True whenever the culture code is null or empty, whatever the telephony state.
        return TextUtils.isEmpty(Util.getCountryCultureCode(context));
    }

    /**
     * This method is used to fetch the country codes of all active SIM cards.
     *
     * @return Array List of Strings for all the country codes.
     */
    public static ArrayList<String> getAllSIMs(Context context) {
        ArrayList<String> mSimCardList = new ArrayList<>();

        // Checking for Permissions first
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE, or below LOLLIPOP_MR1, the result is an empty list, never
        // null.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            // Subscription info is available from LOLLIPOP_MR1 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    SubscriptionManager simManager = SubscriptionManager.from(context);
                    List<SubscriptionInfo> simList = simManager.getActiveSubscriptionInfoList();
                    // The list is null when no SIM is active.
                    if (simList != null) {
                        for (int i = 0; i < simList.size(); i++) {
                            // One ISO code per active subscription in the system's order;
                            // duplicates are kept.
                            mSimCardList.add(simList.get(i).getCountryIso());
                        }
                    }
                }
            }

        }

        return mSimCardList;
    }
}
