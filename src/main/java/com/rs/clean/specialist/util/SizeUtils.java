package com.rs.clean.specialist.util;

import android.content.Context;

/**
 * Converts dp to px and reads the screen size, from the context's display metrics.
 */
public final class SizeUtils {
    public static int dip2px(Context context, float dp) {
        // +0.5f rounds to nearest before the cast truncates, e.g. 10 dp at density 2.75 = 27.5 ->
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
