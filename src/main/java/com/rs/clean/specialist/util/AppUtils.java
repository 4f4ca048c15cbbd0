/*
 * Reads the installed app's versionName through the package manager.
 */
package com.rs.clean.specialist.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rs.clean.specialist.app.MyYHApplication;

public final class AppUtils {
    /** The app's versionName, or "" if it has none. */
    public static String getAppVersionName() {
        // Uses the application-wide context, so it works without an activity.
        Context context = MyYHApplication.Companion.getCONTEXT();
        try {
            // Flags 0 are enough, since only basic package info is needed.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
