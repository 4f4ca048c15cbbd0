package app.monitor.report;

import app.analytics.util.AnalyticsLog;

public class ErrorReporter {

    /**
     * Logs an error that the client caught and went on from.
     */
    public static void report(Exception e) {
        // Only logged; nothing is rethrown, so the caller goes on.
        AnalyticsLog.warnWithError("ErrorReporter", e, e);
    }
}
