/*
 * Builds the app version, the OS name and the stored device id of this install into a map, keyed
 * by LogField names.
 */
package app.analytics.util;

import android.content.Context;

import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;

/**
 * App version, OS and device id of this install, keyed by their LogField names.
 */
public class ConfigProvider {

    public static Map<String, String> getInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        String version = null;
        try {
            // If the package lookup fails, the version stays null, and the APPVERSION key is still
            // put with that null value.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        info.put(LogField.APPVERSION.toString(), version);
        info.put(LogField.OS.toString(), "android");
        info.put(LogField.UTDID.toString(), DeviceIdStore.getStoredIdA(context));
        return info;
    }
}
