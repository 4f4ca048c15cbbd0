package com.rs.clean.specialist.api;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Waits, for at most 10 s, for an answer of the server stand-in: Retrofit's suspend calls run on
 * OkHttp's threads and the app handles their result on the main looper.
 */
public final class Net {
    /**
     * Up to 500 rounds, 20 ms apart: 500 × 20 ms = 10 s. Each round drains the main looper, so a
     * result posted there gets handled.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more, so an answer that arrives in the last round still passes.
        assertTrue("no answer from the server in time", done.getAsBoolean());
    }
}
