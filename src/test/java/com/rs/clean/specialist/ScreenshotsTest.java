package com.rs.clean.specialist;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.rs.clean.specialist.host.Host;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.home.ClearRubbishActivity;
import com.rs.clean.specialist.view.MySeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the user sees on the home tab and on a cleaning screen (target/screenshots/home.png and
 * clear_rubbish.png), and how a seek bar ring is shaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotsTest {

    /**
     * The pixel at (1, height - 1), the window's bottom-left corner, stands for the background; a
     * view drawn blank or in that colour fails.
     */
    private static void assertDrawn(Activity activity, Bitmap bitmap, int viewId) {
        View icon = activity.findViewById(viewId);
        int[] at = new int[2];
        // The location is relative to the window, whose decor view is the bitmap's origin, so it
        // indexes the bitmap directly.
        icon.getLocationInWindow(at);
        // A view with zero width was never laid out, and its centre would then sample an unrelated
        // pixel.
        assertTrue(icon.getWidth() > 0);
        // The view (an icon or a button) fills its centre with a colour of its own.
        assertNotEquals(bitmap.getPixel(1, bitmap.getHeight() - 1),
                bitmap.getPixel(at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2));
    }

    @Test
    public void homeTabAndCleaningScreenShowTheirIcons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertDrawn(main, Host.screenshot(main, null, "home"), R.id.iv_one);

        ClearRubbishActivity clean = Robolectric.buildActivity(ClearRubbishActivity.class).setup().get();
        assertDrawn(clean, Host.screenshot(clean, null, "clear_rubbish"), R.id.tv_stop);
    }

    @Test
    public void seekBarRingGradientBeginsWhereItsArcBegins() {
        MySeekBar ring = new MySeekBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sb_mode, "circle")
                .addAttribute(R.attr.sb_isGradient, "true")
                .addAttribute(R.attr.sb_circleStart, "90")
                .addAttribute(R.attr.sb_gradientsStartColor, "#FF0000")
                .addAttribute(R.attr.sb_gradientsEndColor, "#0000FF").build());
        // The ring is not attached to a window, so it is laid out by hand into a known 200 × 200
        // box.
        ring.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // 30 degrees into the arc, which starts at the bottom, the ring is still near the start colour
        int pixel = bitmap.getPixel(55, 178);
        // (55, 178) is 90 px from the centre (100, 100) at 120°, with angles running clockwise
        // from 3 o'clock: 100 + 90·cos 120° = 55, 100 + 90·sin 120° ≈ 178. Red above 200 and blue
        // below 55 means close to #FF0000.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 55);
    }
}
