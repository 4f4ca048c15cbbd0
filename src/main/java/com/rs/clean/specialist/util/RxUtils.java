package com.rs.clean.specialist.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a repeat click on the same view within a short window.
 */
public final class RxUtils {
    private static final long WINDOW = 1000L;
    private static final long WINDOW2 = 500L;

    public interface OnEvent {
        void onEventClick();
    }

    /** Runs onEvent on a click, ignoring clicks within 1 s of the last one that ran. */
    public static void doubleClick(View view, OnEvent onEvent) {
        throttle(view, onEvent, WINDOW);
    }

    /** Same as doubleClick with a 0.5 s window, for a switch that is toggled back quickly. */
    public static void doubleClick2(View view, OnEvent onEvent) {
        throttle(view, onEvent, WINDOW2);
    }

    private static void throttle(View view, final OnEvent onEvent, final long window) {
        view.setOnClickListener(new View.OnClickListener() {
            // -1 marks no click yet, so the first click always runs; each view has its own
            // listener and its own time.
            private long last = -1;

            @Override
            public void onClick(View v) {
                // elapsedRealtime ignores wall-clock changes, so a clock change cannot block or
                // free clicks.
                long now = SystemClock.elapsedRealtime();
                if (last >= 0 && now - last < window) {
                    return;
                }
                // The window counts from the last click that ran: with 1 s, clicks at 0, 0.6 and
                // 1.1 s run at 0 and 1.1.
                last = now;
                onEvent.onEventClick();
            }
        });
    }
}
