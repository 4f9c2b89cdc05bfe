package logging;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The adapter's log: trace, log and logCall name the method that called them; report posts a body.
 */
public final class AdSdkLogger {
    private static final String TAG = "AdSdkLogger";

    private AdSdkLogger() {
    }

    public static void trace() {
        logCaller();
    }

    public static void log() {
        logCaller();
    }

    public static void logCall() {
        logCaller();
    }

    private static void logCaller() {
        // [0] is logCaller, [1] the public entry point, [2] the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    /**
     * Posts the body to the URL, as JSON when json is set, else as plain text. A failure, an answer
     * outside 2xx included, is logged and never thrown.
     */
    public static void report(String url, String body, boolean json) {
        HttpURLConnection connection = null;
        try {
            // A URL whose scheme does not yield an HttpURLConnection throws ClassCastException,
            // which the catch below logs.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each of connect and read is limited to 10 seconds, so a silent server holds the
            // caller for a bounded time.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestProperty("Content-Type",
                    (json ? "application/json" : "text/plain") + "; charset=utf-8");
            // The stream is closed before the status is read, which completes the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Whole-hundreds check: 204 gives 2 and passes, while 301 gives 3 and is logged.
            if (status / 100 != 2) {
                Log.w(TAG, "report to " + url + " answered " + status);
            }
        } catch (Exception e) {
            Log.w(TAG, "report to " + url + " failed", e);
        } finally {
            // Runs on every path, so the connection is released even after a failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
