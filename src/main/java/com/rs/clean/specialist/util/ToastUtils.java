/*
 * Shows toasts through the application context held by MyYHApplication, so callers need no
 * Context; the two methods differ only in display length.
 */
package com.rs.clean.specialist.util;

import android.widget.Toast;

import com.rs.clean.specialist.app.MyYHApplication;

public final class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(MyYHApplication.Companion.getCONTEXT(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyYHApplication.Companion.getCONTEXT(), msg, Toast.LENGTH_LONG).show();
    }
}
