/*
 * Schedules repeated upload dispatches through the AppMonitor message queue under message id 2.
 * start cancels any pending id-2 message and recomputes the period, then posts an UploadClock
 * whose first tick lands at a random point within one period. Each tick dispatches, recomputes the
 * period and reposts itself, while stop clears the running flag and the queue. The period depends
 * on foreground state and on the extra delay that onCancel toggles.
 */
package upload.timer;

import app.stat.ut.AppConfig;
import app.stat.ut.AppEnvironment;
import app.analytics.stat.ut.dispatch.UploadDispatcher;
import app.analytics.util.AnalyticsLog;
import app.analytics.util.AppInfoUtil;
import app.analytics.util.AppMonitor;

import java.util.Random;

public class UploadTimer {

    public static UploadTimer instance = new UploadTimer();

    public long period = AppConfig.getBasePeriod();

    public int extraDelay;

    public boolean running = false;

    public static UploadTimer getInstance() {
        return UploadTimer.instance;
    }

    public final long computePeriod() {
        AnalyticsLog.debug("UploadEngine", "UTDC.bBackground:", AppEnvironment.isBackground, "AppInfoUtil.isForeground(UTDC.getContext()) ", AppInfoUtil.isForeground(AppEnvironment.getContext()));
        // The background flag is refreshed here so the period chosen below matches the app's
        // current state.
        AppEnvironment.isBackground = !AppInfoUtil.isForeground(AppEnvironment.getContext());
        AppConfig.getBasePeriod();

        // For example, with extraDelay 7000 in the foreground the period is the base period plus
        // 7000 ms.
        period = (AppEnvironment.isBackground ? (AppConfig.getBackgroundPeriod() + extraDelay) : (AppConfig.getBasePeriod() + extraDelay));

        // Fast mode overrides foreground state and extra delay alike.
        if (AppConfig.isFastMode()) {
            period = 3000;
        }

        return period;
    }

    public synchronized void start() {
        running = true;

        // Clearing id 2 first keeps start from leaving a second tick chain running.
        if (AppMonitor.getInstance().hasMessages(2)) {
            AppMonitor.getInstance().cancelMessages(2);
        }

        computePeriod();

        // The random first delay needs a positive period, since nextInt rejects a bound of zero or
        // less.
        Random rand = new Random();

        if (!UploadClock.isCancelled()) {
            // first tick comes after a random delay within one period
            AppMonitor.getInstance().postDelayed(2, new UploadClock() {
                @Override
                public void onCancel() {
                    toggleDelay();
                }

                @Override
                public void onTick() {
                    // After stop, a tick already in flight does nothing and does not repost, so
                    // the chain ends.
                    if (UploadTimer.this.running) {
                        UploadDispatcher.dispatch();
                        UploadTimer.this.computePeriod();
                        AnalyticsLog.debug("UploadTask", "mPeriod:", UploadTimer.this.period);

                        if (AppMonitor.getInstance().hasMessages(2)) {
                            AppMonitor.getInstance().cancelMessages(2);
                        }
                        if (!UploadClock.isCancelled()) {
                            AppMonitor.getInstance().postDelayed(2, this, UploadTimer.this.period);
                        }
                    }
                }
            }, rand.nextInt((int) period));
        }
    }

    /**
     * Alternates between 0 and 7000 ms, so each cancel flips the next period's extra delay.
     */
    public void toggleDelay() {
        if (extraDelay == 0) {
            extraDelay = 7000;
        } else {
            extraDelay = 0;
        }
    }

    public synchronized void stop() {
        running = false;
        AppMonitor.getInstance().cancelMessages(2);
    }
}
