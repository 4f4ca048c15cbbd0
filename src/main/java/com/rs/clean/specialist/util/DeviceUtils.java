package com.rs.clean.specialist.util;

import android.os.Build;
import android.provider.Settings;

import com.rs.clean.specialist.app.MyYHApplication;

import java.util.UUID;

public final class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** ANDROID_ID, or else a random id made once and kept in SPUtils under "device_id". */
    public static String getUniqueDeviceId() {
        String id = Settings.Secure.getString(MyYHApplication.Companion.getCONTEXT().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        id = SPUtils.getInstance().getString("device_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.getInstance().put("device_id", id);
        }
        return id;
    }
}
