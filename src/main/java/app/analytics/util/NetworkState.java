/*
 * Tracks the device's connection type in two ways. Once the connectivity broadcast receiver is
 * registered, it hands a shared updater to AppMonitor for execution. The updater rewrites a static
 * two-slot array with the type and, for mobile, the subtype name. Separately, isNetworkAvailable
 * and getNetworkType query ConnectivityManager on each call through the context from
 * AppEnvironment, using different labels from the cached array: "wifi" rather than "Wi-Fi", and a
 * generation name rather than "2G/3G".
 */
package app.analytics.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.stat.ut.AppEnvironment;

/**
 * 网络状态信息工具类
 */
public class NetworkState {
    /**
     * Slot 0 holds "Wi-Fi", "2G/3G" or "Unknown", and slot 1 holds the mobile subtype name. Both
     * getters return this same array, so readers see later updates in place.
     */
    public static String[] networkInfo = new String[] { "Unknown", "Unknown" };
    public static           NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    /**
     * One updater instance is reused for every broadcast, so each onReceive overwrites its context
     * field.
     */
    public static           NetworkInfoUpdater networkInfoUpdate = new NetworkInfoUpdater();

    /**
     * 网络变化广播接收器
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMonitor.getInstance().execute(NetworkState.getNetworkInfoUpdater().setContext(context));
        }
    }
    /**
     * 网络变化监听实现
     */
    public static class NetworkInfoUpdater implements Runnable {
        public Context context;
        public NetworkInfoUpdater setContext(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public void run() {
            // Does nothing until setContext has supplied a context.
            if (this.context == null)
                return;
            try {
                PackageManager pm = this.context.getPackageManager();
                if (PackageManager.PERMISSION_GRANTED != pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName())) {
                    // Without the permission only slot 0 is reset, and slot 1 keeps whatever
                    // subtype was stored before.
                    NetworkState.getNetworkInfo()[0] = "Unknown";
                    return;
                }

                ConnectivityManager conMan = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(conMan == null) {
                    NetworkState.getNetworkInfo()[0] = "Unknown";
                    return;
                }

                NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                if ((networkInfo == null) || (!networkInfo.isConnected())) {
                    NetworkState.getNetworkInfo()[0] = "Unknown";
                    NetworkState.getNetworkInfo()[1] = "Unknown";
                    return;
                }
                // A connected network of any other type, such as ethernet, leaves both slots
                // unchanged. Mobile stores "2G/3G" whatever the generation, with a subtype name
                // such as "LTE" in slot 1. An exception leaves the earlier values in place.
                if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                    NetworkState.getNetworkInfo()[0] = "Wi-Fi";
                    NetworkState.getNetworkInfo()[1] = "Unknown";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    NetworkState.getNetworkInfo()[0] = "2G/3G";
                    NetworkState.getNetworkInfo()[1] = networkInfo.getSubtypeName();
                }
            } catch (Exception e) {
            }
        }
    }

    public static NetworkInfoUpdater getNetworkInfoUpdater() {
        return networkInfoUpdate;
    }

    public static String[] getNetworkInfo() {
        return networkInfo;
    }
    /**
     * 注册网络广播
     * @param context 上下文
     */
    public static void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }
    /**
     * 获取网络信息,第一项为网络类型,第二项为网络细节信息(2g/3g的详情)
     * @param context 上下文
     * @return 字符串数组
     */
    public static String[] getNetworkInfoForContext(Context context) {
        // The context argument is unused. This returns the cached array filled by the updater.
        return networkInfo;
    }
    /**
     * 反注册网络广播连接广播
     * @param context 上下文
     */
    public static void unregisterNetworkReceiver(Context context) {
        if (context == null)
            return;
        if (networkChangeReceiver == null)
            return;
        // Android throws IllegalArgumentException if this receiver is not currently registered
        // with the context, and that exception is not caught here.
        context.unregisterReceiver(networkChangeReceiver);
    }
    /**
     * 网络是否可用
     * @return  boolean
     */
    public static boolean isNetworkAvailable() {
        // Returns false only when the active network is missing or not connected. A null context,
        // a null service or an exception all give true. No permission check is made here, unlike
        // in getNetworkType.
        Context context = AppEnvironment.getContext();
        if (context != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMan != null) {
                    NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
                    if (networkInfo != null)
                        return networkInfo.isConnected();

                    return false;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }
    /**
     * 获取网络类型 wifi或者2G/3G/4G
     * @return 字符串
     */
    public static String getNetworkType() {
        Context context = AppEnvironment.getContext();

        if (context == null) {
            return "Unknown";
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return "Unknown";
            }
            ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = conMan.getActiveNetworkInfo();
            if (localNetworkInfo == null) {
                return "Unknown";
            }
            // Connected networks that are neither Wi-Fi nor mobile, and disconnected ones, fall
            // through to "Unknown".
            if (localNetworkInfo.isConnected()) {
                if (ConnectivityManager.TYPE_WIFI == localNetworkInfo.getType()) {
                    return "wifi";
                }
                if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = localNetworkInfo.getSubtype();
                    // Mobile subtypes map to a generation; for example, NETWORK_TYPE_HSPA gives
                    // "3G".
                    return getNetworkGenerationName(subtype);
                }
            }
        } catch (Throwable o) {
        }
        return "Unknown";
    }
    /**
     * 根据Subtype状态码获取网络类型
     * @param subtype   子类型
     * @return 网络类型字符串描述
     */
    public static String getNetworkGenerationName(int subtype) {
        // Subtypes not listed here, including NETWORK_TYPE_UNKNOWN, give "Unknown".
        switch(subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: return "2G";

            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA: case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE: return "4G";
            default: return "Unknown";
        }
    }
}
