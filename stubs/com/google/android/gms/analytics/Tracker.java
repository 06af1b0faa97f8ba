// Stand-in for the analytics service's tracker: there is no service here, so each hit is logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit, with the screen name added under "&cd", instead of sending it to the service.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> fields = new HashMap<>(hit);
        fields.put("&cd", screenName);
        Log.i("Tracker", trackingId + " " + fields);
    }
}
