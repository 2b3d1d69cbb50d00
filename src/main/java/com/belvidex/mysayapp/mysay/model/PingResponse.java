package com.belvidex.mysayapp.mysay.model;

/**
 * Callers read no field of this reply, so it maps no keys; Gson skips whatever the body holds.
 */
public class PingResponse {
}
