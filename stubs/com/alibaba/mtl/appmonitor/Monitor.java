// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the local monitor. It only keeps what it is given.
package com.alibaba.mtl.appmonitor;

import android.app.Application;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Monitor extends IMonitor.Stub {

    public boolean initialized;
    public String channel;
    public boolean auth;
    public String accessSecret;
    public String accessId;
    public String authCode;
    public final List<Object[]> registrations = new ArrayList<>();
    public Map<String, String> realTimeDebug;

    public Monitor(Application application) {
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void setRequestAuthInfo(boolean auth, String accessSecret, String accessId, String authCode) {
        this.auth = auth;
        this.accessSecret = accessSecret;
        this.accessId = accessId;
        this.authCode = authCode;
    }

    @Override
    public void register4(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet,
            boolean isCommitDetail) {
        registrations.add(new Object[]{module, monitorPoint, measureSet, dimensionSet, isCommitDetail});
    }

    @Override
    public void turnOnRealTimeDebug(Map<String, String> attrs) {
        realTimeDebug = attrs;
    }

    @Override
    public void turnOffRealTimeDebug() {
        realTimeDebug = null;
    }
}
