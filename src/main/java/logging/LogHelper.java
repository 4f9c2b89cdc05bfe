package logging;

import java.util.logging.Level;

import concurrent.TaskQueue;

/**
 * The task queue's log lines, at FINE on TaskQueue.logger.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(TaskQueue.Task task, String group, String message) {
        // The message is built even when FINE is not logged.
        TaskQueue.logger.log(Level.FINE, group + " " + message + ": " + task.name);
    }

    /** A duration in nanoseconds as whole µs, ms or s, for example "12 ms". */
    public static String formatDuration(long nanos) {
        // Division truncates toward zero: 999_999 gives "999 µs", 1_500_000 gives "1 ms",
        // 2_500_000_000 gives "2 s", and -1_500 gives "-1 µs".
        if (Math.abs(nanos) < 1_000_000L) {
            return nanos / 1_000L + " µs";
        }
        if (Math.abs(nanos) < 1_000_000_000L) {
            return nanos / 1_000_000L + " ms";
        }
        return nanos / 1_000_000_000L + " s";
    }
}
