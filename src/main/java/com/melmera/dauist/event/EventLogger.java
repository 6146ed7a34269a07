/* Plain stand-in for the analytics SDK, which is not served here: it logs the event. */
package com.melmera.dauist.event;

import android.util.Log;

public class EventLogger {

    /**
     * Writes the event name to logcat at info level under the EventLogger tag and keeps nothing
     * else.
     */
    public static void logEvent(String event) {
        Log.i("EventLogger", event);
    }
}
