/*
 * Reads the channel name from the application's manifest meta-data.
 */
package com.rs.clean.specialist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, from the manifest's UMENG_CHANNEL meta-data; "official" if absent.
 */
public final class ChannelUtil {
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required; without it info.metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // toString() also covers a numeric channel, which the meta-data holds as an
                // Integer; an empty value falls through to the default.
                if (channel != null && !channel.toString().isEmpty()) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "official";
    }
}
