// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the service that hands a monitor to clients that bind to it.
package com.alibaba.mtl.appmonitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppMonitorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Monitor(getApplication());
    }
}
