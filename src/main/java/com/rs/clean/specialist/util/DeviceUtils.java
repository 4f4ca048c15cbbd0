/*
 * Reads device identity: the manufacturer from Build and the ANDROID_ID through the application
 * context's content resolver.
 */
package com.rs.clean.specialist.util;

import android.os.Build;
import android.provider.Settings;

import com.rs.clean.specialist.app.MyYHApplication;

public final class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The device's ANDROID_ID. */
    public static String getUniqueDeviceId() {
        return Settings.Secure.getString(MyYHApplication.Companion.getCONTEXT().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
