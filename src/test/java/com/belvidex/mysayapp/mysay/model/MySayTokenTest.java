package com.belvidex.mysayapp.mysay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.net.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The x-mysaytoken header: what identifies this install and its user to the server. */
public class MySayTokenTest extends AppTestBase {

    @Test
    public void headerCarriesTheUserAndAStableInstall() {
        Context app = RuntimeEnvironment.getApplication();
        String before = new MySayToken(app).toBase64();
        assertFalse(before.contains("\n"));
        JsonObject newInstall = decode(before);
        assertEquals("", newInstall.get("user_id").getAsString());
        assertFalse(newInstall.get("device_id").getAsString().isEmpty());

        MyApplication.setUserId(app, "4242");
        JsonObject signedUp = decode(new MySayToken(app).toBase64());
        assertEquals("4242", signedUp.get("user_id").getAsString());
        assertEquals(newInstall.get("device_id"), signedUp.get("device_id"));
        assertEquals(98, signedUp.get("app_version").getAsInt());
    }

    /** As the server reads the header: Base64, then a JSON object. */
    private static JsonObject decode(String header) {
        byte[] json = Base64.getMimeDecoder().decode(header);
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
