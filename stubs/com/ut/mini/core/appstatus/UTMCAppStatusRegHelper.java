// Stand-in for the Alibaba UT analytics SDK (not served by any registry we reach), written from its
// callers in this app: it keeps the application whose activity lifecycle callbacks were asked for.
package com.ut.mini.core.appstatus;

import android.app.Application;

public class UTMCAppStatusRegHelper {

    public static Application registeredApplication;

    public static void registeActivityLifecycleCallbacks(Application application) {
        registeredApplication = application;
    }
}
