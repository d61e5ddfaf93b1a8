/*
 * Passes each message straight to android.util.Log at the matching level, with an optional
 * Throwable. logCode is the one method that adds a fixed tag and format of its own.
 */
package ly.secret.ping.core;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the whole app.
 */
public class Logger {

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void verbose(String tag, String message, Throwable t) {
        Log.v(tag, message, t);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable t) {
        Log.i(tag, message, t);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    /**
     * Logs a failed API call's HTTP status and reason phrase.
     */
    public static void logCode(int status, String reason) {
        // For example, logCode(404, "Not Found") writes "HTTP 404: Not Found" at warn level under
        // the "PingApi" tag.
        Log.w("PingApi", "HTTP " + status + ": " + reason);
    }
}
