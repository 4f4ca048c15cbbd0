/*
 * Flushes timed-out events from EventRepository on a repeating AppMonitor schedule under message
 * id 5; start() schedules once, guarded by the static flag, and stop() cancels and resets.
 */
package app.monitor.client;

import app.analytics.util.AnalyticsLog;
import app.analytics.util.AppMonitor;

public class TimeoutCleanTask implements Runnable {

    /**
     * 5分钟过期
     */
    public static long interval = 5 * 60 * 1000;

    public static boolean initialized;

    public static TimeoutCleanTask task;

    public static void start() {
        if (!initialized) {
            AnalyticsLog.debug("CleanTask",  "init TimeoutEventManager");
            task = new TimeoutCleanTask();
            // The first flush runs one interval (300000 ms) after start, not immediately.
            AppMonitor.getInstance().postDelayed(5, task, interval);
            initialized = true;
        }
    }

    public static void stop() {
        AppMonitor.getInstance().cancelMessages(5);
        initialized = false;
        task = null;
    }

    @Override
    public void run() {
        AnalyticsLog.debug("CleanTask", "clean TimeoutEvent");

        EventRepository.getInstance().flushTimeouts();

        // Reposting the shared task keeps the cycle alive until stop() cancels id 5.
        AppMonitor.getInstance().postDelayed(5, task, interval);
    }
}
