package com.belvidex.mysayapp.mysay.model;

/**
 * No caller reads a field of it, so it maps no keys; Gson skips whatever the JSON holds.
 */
public class UserProfileDataItem {
}
