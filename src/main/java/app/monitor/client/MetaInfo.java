package app.monitor.client;

import app.analytics.util.ConfigProvider;
import app.stat.ut.AppEnvironment;

import java.util.HashMap;

/**
 * The "meta" part of an uploaded batch: app version, OS and device id.
 */
public class MetaInfo {

    public static Object getInfo() {
        // Before UTEngine has a context, the meta part is an empty map.
        if (AppEnvironment.getContext() == null) {
            return new HashMap<String, String>();
        }
        return ConfigProvider.getInfo(AppEnvironment.getContext());
    }
}
