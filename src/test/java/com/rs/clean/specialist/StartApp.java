/*
 * Launches the app the way a device would. It starts the stub server first so the host properties
 * are set, then resolves the manifest's launcher activity and sets it up with its launch intent.
 * It then lets half a second of main-looper time pass and writes a screenshot of the window, with
 * any dialog still showing drawn over it.
 */
package com.rs.clean.specialist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rs.clean.specialist.app.MyYHApplication;
import com.rs.clean.specialist.host.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the server stand-in, lets Robolectric create the manifest's
 * Application, starts the launcher activity as a device would, and writes what the user sees to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyYHApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the app.api.host and astro.api.host system
        // properties are already set when the launcher screen starts.
        System.out.println("server stand-in at " + Host.startServer());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loading the launcher component's class by name starts whichever activity the manifest
        // marks as launcher; asSubclass throws if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Runs main-looper tasks posted with delays of up to 500 ms, so a dialog shown shortly
        // after start is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getLatestDialog may be null or already dismissed, and then only the activity window is
        // drawn.
        Host.screenshot(activity, ShadowDialog.getLatestDialog(), "start");
        System.out.println("screenshot: target/screenshots/start.png");
    }
}
