/*
 * Tells whether this app is in the foreground. It finds the running process named after the
 * package and reads that process's importance.
 */
package app.analytics.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppInfoUtil {

    /**
     * True when this app's process runs with foreground importance; false without a context.
     */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If there is no ActivityManager or no process list, the app counts as not in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first process whose name equals the package name decides the result. Other
                // processes of the app, such as ones named with a suffix, are not checked.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // This is also the result when no running process has the package name.
        return false;
    }
}
