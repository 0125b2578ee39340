// Replacement for Google Analytics' Tracker: it merges its own values into each hit and dispatches
// the hit as one log line, in place of the server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    public static final String LOG_TAG = "GAv4";

    private final Map<String, String> values = new LinkedHashMap<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(values);
        hit.putAll(params);
        // Only logs the hit; Google Analytics queues it for its servers.
        Log.i(LOG_TAG, hit.toString());
    }
}
