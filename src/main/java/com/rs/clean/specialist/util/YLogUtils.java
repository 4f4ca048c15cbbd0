/*
 * Writes messages to Logcat at error level under one tag, splitting any message longer than 3 KB
 * into numbered chunks.
 */
package com.rs.clean.specialist.util;

import android.util.Log;

public class YLogUtils {
    public static final String TAG = "YLogUtils";

    public static void e(String message) {
        int maxLength = 3 * 1024;
        if (message.length() <= maxLength) {
            Log.e(TAG, message);
        } else {
            int count = 0;
            // For example, a 7000-character message logs 3072 characters as YLogUtils-0:, 3072 as
            // YLogUtils-1:, then the last 856 as YLogUtils-2:.
            while (message.length() > maxLength) {
                String result = message.substring(0, maxLength);
                message = message.substring(maxLength);
                Log.e(TAG + "-" + count + ":", result);
                count++;
            }
            Log.e(TAG + "-" + count + ":", message);
        }
    }
}
