/*
 * Takes every log that AppEnvironment has queued and sends each one, in queue order, to the
 * default tracker of UTAnalytics.
 */
package app.analytics.stat.ut.dispatch;

import app.stat.ut.AppEnvironment;

import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the logs that AppEnvironment recorded to the UT tracker, oldest first.
 */
public class UploadDispatcher {

    public static void dispatch() {
        List<Map<String, String>> logs;
        // The list is copied and cleared under its own lock, so a log recorded at the same time
        // lands in the next dispatch and is never sent twice.
        synchronized (AppEnvironment.records) {
            logs = new ArrayList<>(AppEnvironment.records);
            AppEnvironment.records.clear();
        }
        for (Map<String, String> log : logs) {
            UTAnalytics.getInstance().getDefaultTracker().send(log);
        }
    }
}
