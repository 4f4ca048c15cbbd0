// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common), which can't run on the JVM host
// (see UMConfigure): it keeps the events it is given, in order, instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode;
    public static final List<String> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * Only records the id; Umeng's reports the event.
     */
    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
