// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the served package's classes fail the
// JVM's bytecode verifier, so it can't run on the JVM host. An analytics service isn't rebuilt:
// this keeps the configuration the app hands over, and MobclickAgent keeps the events.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;
    public static boolean processEvent;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    /**
     * Only records key and channel; Umeng's init also starts the SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        initialized = true;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
