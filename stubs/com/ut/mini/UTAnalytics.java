// Stand-in for the Alibaba UT analytics SDK (not served by any registry we reach), written from its
// callers in this app: the entry point that hands out the default tracker.
package com.ut.mini;

public class UTAnalytics {

    private static final UTAnalytics instance = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return instance;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
