/*
 * Writes each event name and its properties to the log under the "Analytics" tag; one shared
 * instance is created on first use, and the context is ignored.
 */
package ly.secret.ping.core;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Records app events with their properties in the log; no analytics service is attached.
 */
public class Analytics {

    private static Analytics sInstance;

    public static synchronized Analytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Analytics();
        }
        return sInstance;
    }

    public void trackEvent(String event) {
        trackEventWithProperties(event, Collections.<String, Object>emptyMap());
    }

    public void trackEventWithProperty(String event, String key, Object value) {
        // For example, trackEventWithProperty("Opened", "PingId", "x") logs "Opened {PingId=x}",
        // and trackEvent logs the name followed by "{}".
        trackEventWithProperties(event, Collections.singletonMap(key, value));
    }

    public void trackEventWithProperties(String event, Map<String, Object> properties) {
        Logger.info("Analytics", event + " " + properties);
    }
}
