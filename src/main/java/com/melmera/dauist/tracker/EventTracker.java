/* Plain stand-in for the install-attribution SDK, which is not served here: it logs the event. */
package com.melmera.dauist.tracker;

import android.util.Log;

public class EventTracker {

    /**
     * Writes the event name to logcat at info level under the EventTracker tag and keeps nothing
     * else.
     */
    public static void trackEvent(String event) {
        Log.i("EventTracker", event);
    }
}
