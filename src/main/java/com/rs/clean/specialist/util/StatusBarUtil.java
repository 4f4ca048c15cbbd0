package com.rs.clean.specialist.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws the page under a transparent status bar: the top view gets the bar's height as padding,
 * and darkMode picks dark or light bar icons.
 */
public final class StatusBarUtil {
    private static int getStatusBarHeight(Context context) {
        // Reads the framework's status_bar_height dimen; 0 if the platform has none, so nothing is
        // added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Adds the status bar height to the view's top padding, and to its height when fixed. */
    public static void setPaddingSmart(Context context, View view) {
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; match_parent (-1) and wrap_content (-2) are left alone, and
        // wrap_content grows with the padding anyway.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        // Calling this twice on one view adds the height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void darkMode(Activity activity) {
        darkMode(activity, true);
    }

    /** dark = true gives dark icons (for a light bar background), false gives light icons. */
    public static void darkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // A translucent flag would tint the bar over the transparent colour, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the bar, which is why setPaddingSmart pads the
        // top view.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
