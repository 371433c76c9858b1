// Stand-in for the Google Analytics tracker: each hit sent is written to the log (tag "GoogleAnalytics").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> values = new LinkedHashMap<String, String>(hit);
        if (mScreenName != null) {
            values.put("screen", mScreenName);
        }
        Log.i("GoogleAnalytics", "hit " + values);
    }
}
