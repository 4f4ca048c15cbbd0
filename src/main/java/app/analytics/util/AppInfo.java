package app.analytics.util;

import app.monitor.client.AppMonitorClient;
import app.stat.ut.UTEngine;

/**
 * The app key given to UTEngine and the channel given to AppMonitorClient.
 */
public class AppInfo {

    public static String getAppKey() {
        // Read from UTEngine on each call, never cached here.
        return UTEngine.getInstance().getAppKey();
    }

    public static String getChannel() {
        // Read on each call, so a later change of the channel shows.
        return AppMonitorClient.channel;
    }
}
