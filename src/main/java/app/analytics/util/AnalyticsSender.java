/*
 * Sends an event map to a tracker obtained through ReflectUtil, from a class-name lookup, then its
 * default tracker, then its send method called with Map as the parameter type.
 */
package app.analytics.util;

import java.util.Map;

public class AnalyticsSender {
    /**
     * Send event to the default UT tracker via reflection.
     */
    public static void sendEvent(Map<String, String> event) {
        // Any Exception on the way, including a lookup that fails, is caught and dropped, so
        // callers get no sign that the event was lost.
        try {
            Object analytics = ReflectUtil.invokeStatic("com.ut.mini.UTAnalytics", "getInstance");
            if (analytics != null) {
                Object tracker = ReflectUtil.invoke(analytics, "getDefaultTracker");
                if (tracker != null) {
                    ReflectUtil.invokeWithArgs(tracker, "send", new Object[]{event}, Map.class);
                }
            }
        } catch (Exception e) {

        }
    }
}
