package app.stat.ut;

/**
 * Upload settings. The default upload URL comes from the system property "analytics.upload.url".
 */
public class AppConfig {

    public static String dk;
    /**
     * 30 s, in ms.
     */
    public static long basePeriod = 30000;
    /**
     * 300 s, that is 5 min, in ms.
     */
    public static long backgroundPeriod = 300000;
    public static boolean fastMode;
    public static boolean statEnabled;

    public static String getDefaultUrl() {
        // Read on each call, so a property set later takes effect; unset gives the localhost URL.
        return System.getProperty("analytics.upload.url", "http://localhost/upload");
    }

    /** Upload period while the app is in the foreground, in ms. */
    public static long getBasePeriod() {
        return basePeriod;
    }

    /** Upload period while the app is in the background, in ms. */
    public static long getBackgroundPeriod() {
        return backgroundPeriod;
    }

    /** Fast mode uploads every 3 s. */
    public static boolean isFastMode() {
        return fastMode;
    }

    /** Whether each committed stat is also sent on its own, besides the aggregated one. */
    public static boolean isStatEnabled() {
        return statEnabled;
    }
}
