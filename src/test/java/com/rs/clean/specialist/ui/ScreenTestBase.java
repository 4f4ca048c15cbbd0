package com.rs.clean.specialist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the screens as a user would: the app's Rx timers run on a test clock that moves together
 * with Robolectric's main looper, and the device's battery is a real ACTION_BATTERY_CHANGED broadcast.
 */
public abstract class ScreenTestBase {
    /**
     * This clock moves only when advanced, so the app's Rx timers never fire on their own.
     */
    protected final TestScheduler rxClock = new TestScheduler();
    protected Application app;

    @Before
    public void hookRxClock() {
        // Every computation-scheduler lookup now gets the test clock; this runs before any
        // activity is built, so timers created in onCreate use it too.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void unhookRxClock() {
        // Restores the default schedulers, so the next test does not keep this instance's clock.
        RxJavaPlugins.reset();
    }

    /** Lets ms pass for the Rx timers and for the main looper (animations, handlers), in 100 ms steps. */
    protected void advance(long ms) {
        // Runs in whole 100 ms steps: 150 becomes 200, and 0 runs nothing. Alternating the two
        // clocks lets a timer that posts to the main thread be handled within the same step.
        for (long t = 0; t < ms; t += 100) {
            rxClock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity the app started, which must be of the given class. */
    protected Intent next(Class<? extends Activity> screen) {
        // Each call removes the intent it returns, so consecutive calls see consecutive starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The system's battery broadcast: level of scale, temperature in tenths of a degree, voltage in mV. */
    protected void battery(int level, int scale, int tenthsDegree, int millivolts, int status) {
        // For example, level 50 of scale 100 is 50 %, and 350 tenths is 35.0 °C.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsDegree)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Receivers run on the main looper, so they have handled the broadcast before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
