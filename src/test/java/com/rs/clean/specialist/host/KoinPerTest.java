package com.rs.clean.specialist.host;

import org.koin.core.context.GlobalContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the manifest's Application anew for every test in one JVM, while a device
 * starts Koin once per process: the Koin of the previous test is stopped before the next
 * Application starts its own (registered in META-INF/services).
 */
public class KoinPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Stops only a running Koin, so the first test in a JVM passes straight through; otherwise
        // the next Application's start of Koin would fail because one is already started.
        if (GlobalContext.getOrNull() != null) {
            GlobalContext.stop();
        }
    }
}
