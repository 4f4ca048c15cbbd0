// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the monitor interface that the client talks to, locally or through a bound
// service.
package com.alibaba.mtl.appmonitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.Map;

public interface IMonitor {

    void init() throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    void setRequestAuthInfo(boolean auth, String accessSecret, String accessId, String authCode) throws RemoteException;

    void register4(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet,
            boolean isCommitDetail) throws RemoteException;

    void turnOnRealTimeDebug(Map<String, String> attrs) throws RemoteException;

    void turnOffRealTimeDebug() throws RemoteException;

    /** A monitor that a service hands out as its binder. */
    abstract class Stub extends Binder implements IMonitor {
        public static IMonitor asInterface(IBinder binder) {
            // A remote binder gives null here, where an AIDL stub would return a proxy.
            return binder instanceof IMonitor ? (IMonitor) binder : null;
        }
    }
}
