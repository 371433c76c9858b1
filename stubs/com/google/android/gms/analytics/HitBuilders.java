// Stand-in for the Google Analytics hit builders: a hit is a map of its values.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hit keys here are plain words such as "type" and "category", unlike the Google Analytics
 * builders, which use parameter keys such as "&t".
 */
public class HitBuilders {
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            mHit.put("type", "event");
        }

        public EventBuilder setCategory(String category) { mHit.put("category", category); return this; }
        public EventBuilder setAction(String action) { mHit.put("action", action); return this; }
        public EventBuilder setLabel(String label) { mHit.put("label", label); return this; }
        public EventBuilder setValue(long value) { mHit.put("value", String.valueOf(value)); return this; }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mHit);
        }
    }
}
