/*
 * Static logging helpers that forward to android.util.Log, gated by two public flags. warn and
 * warnWithError print when either sDebugEnabled or sLogEnabled is true, while debug and info print
 * only when sDebugEnabled is true. debug and info join their message pieces into one line that
 * starts with the process id.
 */
package app.analytics.util;

import android.os.Process;
import android.util.Log;

/**
 * 日志工具类
 */
public class AnalyticsLog {
    public static boolean sLogEnabled                              = false;
    public static boolean sDebugEnabled                            = false;
    /**
     * Added after the caller's tag in the warn methods but before it in debug and info, so tag
     * "Net" becomes "NetUTAnalytics:" or "UTAnalytics:Net".
     */
    public static String logPrefix                                 = "UTAnalytics:";
    /**
     * 打印Warn日志
     * @param pTag      日志Tag
     * @param pMessage  日志内容
     */
    public static void warn(String pTag, Object pMessage) {
        if (!isDebugEnabled() && !isWarnEnabled()) {
            return;
        }
        Log.w(pTag + logPrefix, pMessage + "");
    }
    /**
     * 打印Warn日志
     * @param pTag      日志Tag
     * @param pMessage  日志内容
     * @param pThrowable    错误实例
     */
    public static void warnWithError(String pTag, Object pMessage, Throwable pThrowable) {
        if (!isDebugEnabled() && !isWarnEnabled()) {
            return;
        }
        Log.w(pTag + logPrefix, pMessage + "", pThrowable);
    }
    /**
     * 打印Debug日志
     * @param pTag      日志Tag
     * @param pMessages 日志内容
     */
    public static void debug(String pTag, Object... pMessages) {
        if (!isDebugEnabled()) {
            return;
        }
        String tag = logPrefix + pTag;
        StringBuilder builder = new StringBuilder().append("pid:")
                .append(Process.myPid()).append(" ");
        // A null varargs array is treated as empty, which leaves just the pid header.
        int message_len = pMessages == null ? 0 : pMessages.length;
        for (int i = 0; i < message_len; i++) {
            if (pMessages[i] == null) {
                continue;
            }
            String message = pMessages[i].toString();
            // A piece ending in ":" or ": " is treated as a label and joined straight to the next
            // piece, and every other piece gets a trailing comma. With pid 123, debug("T", "id:",
            // 5, null, "ok") logs "pid:123 id:5,ok," because null pieces are skipped.
            if (message.endsWith(":") || message.endsWith(": ")) {
                builder.append(message);
            } else {
                builder.append(message).append(",");
            }
        }
        Log.d(tag, builder.toString());
    }
    /**
     * 打印Info日志
     * @param pTag      日志tag
     * @param pMessages 日志内容
     */
    public static void info(String pTag, String... pMessages) {
        if (!isDebugEnabled()) {
            return;
        }
        String tag = logPrefix + pTag;
        StringBuilder message = new StringBuilder().append("pid:")
                .append(Process.myPid()).append(" ");
        int length = pMessages == null ? 0 : pMessages.length;
        for (int i = 0; i < length; i++) {
            if (pMessages[i] != null) {
                // Uses the same joining rule as debug, but only String pieces are accepted.
                if (pMessages[i].endsWith(":")
                        || pMessages[i].endsWith(": ")) {
                    message.append(pMessages[i]);
                } else {
                    message.append(pMessages[i]).append(",");
                }
            }
        }
        Log.i(tag, message.toString());
    }

    public static boolean isWarnEnabled() {
        return sLogEnabled;
    }

    public static void setDebugEnabled(boolean enable) {
        AnalyticsLog.sDebugEnabled = enable;
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }
}
