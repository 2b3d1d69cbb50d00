package com.belvidex.mysayapp.mysay.model;

import android.content.Context;
import android.util.Base64;

import com.belvidex.mysayapp.mysay.BuildConfig;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * The value of the "x-mysaytoken" header, which tells the server which install and which user a
 * request comes from. It is a small JSON object, Base64 encoded (NO_WRAP) from its UTF-8 bytes:
 * {"device_id":"<uuid>","user_id":"17","platform":"android","app_version":98,"locale":"en"}.
 * device_id is a random UUID made on first use and kept in the app's preferences, so it stays
 * the same for the life of the install; user_id is the stored user id, "" before sign-up.
 */
public class MySayToken {

    private static final String PREF_STR_INSTALL_ID = "install_id";

    @Expose
    @SerializedName("device_id")
    String deviceId;
    @Expose
    @SerializedName("user_id")
    String userId;
    @Expose
    @SerializedName("platform")
    String platform = "android";
    @Expose
    @SerializedName("app_version")
    int appVersion = BuildConfig.VERSION_CODE;
    @Expose
    @SerializedName("locale")
    String locale;

    public MySayToken(Context context) {
        deviceId = getInstallId(context);
        userId = AppPreferences.getStringPrefID(context, AppPreferences.PREF_STR_USER_ID, "");
        locale = Locale.getDefault().getLanguage();
    }

    /**
     * Synchronized because tokens are built on several network threads at once, and the first
     * ones must not each store a different id.
     */
    private static synchronized String getInstallId(Context context) {
        String id = AppPreferences.getStringPref(context, PREF_STR_INSTALL_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            AppPreferences.setStringPref(context, PREF_STR_INSTALL_ID, id);
        }
        return id;
    }

    public String toBase64() {
        String json = new Gson().toJson(this);
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
