/*
 * Exercises the cooling tab and its run through the ScreenTestBase helpers, with a simulated
 * battery reading feeding both the temperature text and the progress circle. The run screen is
 * opened from the intent MainActivity started, and the run is checked twice. The first run scans,
 * lists its rows, ignores Back and ends with result 301 and a finish screen of type 1. A second
 * run, started right after that result is delivered, skips the scan and ends on a type 0 screen
 * that reports nothing to optimise.
 */
package com.rs.clean.specialist.ui.cooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.ScreenTestBase;
import com.rs.clean.specialist.view.CircleProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Cooling tab and the phone cooling run with its finish screen. */
@RunWith(RobolectricTestRunner.class)
public class CoolingJobsTest extends ScreenTestBase {

    @Test
    public void coolingTabShowsTheBatteryTemperatureOnTheProgressCircle() {
        MainActivity main = main();
        main.findViewById(R.id.ll_two).performClick();
        advance(100);
        // The reading is set after the tab is opened and before the advance. With these figures
        // the tab shows 36.
        battery(50, 100, 365, 3800, BatteryManager.BATTERY_STATUS_DISCHARGING);
        advance(2000);
        assertEquals("36", text(main, R.id.tv_temp_one));
        assertEquals("当前手机温度36°，降温可缓解手机发热", text(main, R.id.tv_tem_tip));
        // The expected progress of 72 is twice the 36 shown, within 0.01.
        assertEquals(72f, ((CircleProgressView) main.findViewById(R.id.circle_progress)).progress, 0.01f);
    }

    @Test
    public void progressCircleTakesTheColorsALayoutSetsOnIt() {
        // Built straight from an attribute set rather than a layout, to check that both custom
        // colour attributes reach the progress paint and the background field.
        CircleProgressView circle = new CircleProgressView(main(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpv_progressColor, "#00BFA5")
                .addAttribute(R.attr.cpv_backgroundColor, "#FF5252").build());
        assertEquals(Color.parseColor("#00BFA5"), circle.progressPaint.getColor());
        assertEquals(Color.parseColor("#FF5252"), circle.backgroundColor);
    }

    @Test
    public void coolingRunEndsOnItsFinishScreenAndIsNotRepeatedWithinHalfAnHour() {
        MainActivity main = main();
        main.findViewById(R.id.ll_two).performClick();
        advance(100);
        battery(50, 100, 365, 3800, BatteryManager.BATTERY_STATUS_DISCHARGING);
        main.findViewById(R.id.tv_to_cooling).performClick();
        Intent request = next(PhoneCoolingActivityWC.class);
        PhoneCoolingActivityWC run = open(PhoneCoolingActivityWC.class, request);
        assertEquals(View.VISIBLE, run.findViewById(R.id.al_scan).getVisibility());
        advance(2100);
        RecyclerView rows = run.findViewById(R.id.ry_phone_cpu);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(14, rows.getAdapter().getItemCount());
        // Back during the run must not close it; the screen only finishes at its own end.
        run.onBackPressed();
        assertTrue(!run.isFinishing());
        advance(14100);
        assertEquals("100%", text(run, R.id.tV_scan_progress));
        // 301 is the code the finished run returns. It is fed back to MainActivity below with the
        // same request intent.
        assertEquals(301, shadowOf(run).getResultCode());
        assertTrue(run.isFinishing());
        Intent finish = next(PhoneColingFinshActivityWC.class);
        assertEquals(1, finish.getIntExtra("type", -1));
        // The finish screen reports a drop of one or two degrees, hence the character class in the
        // pattern.
        assertTrue(text(open(PhoneColingFinshActivityWC.class, finish), R.id.tv_tem).matches("成功降温[12]°C"));

        // Delivering the result before the next tap sets up the short repeat run, in which the
        // animation view shows and the scan view is gone.
        shadowOf(main).receiveResult(request, 301, null);
        advance(1000);
        main.findViewById(R.id.tv_to_cooling).performClick();
        PhoneCoolingActivityWC again = open(PhoneCoolingActivityWC.class, next(PhoneCoolingActivityWC.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lav_cooling).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.al_scan).getVisibility());
        advance(3100);
        finish = next(PhoneColingFinshActivityWC.class);
        assertEquals(0, finish.getIntExtra("type", -1));
        PhoneColingFinshActivityWC nothing = open(PhoneColingFinshActivityWC.class, finish);
        assertEquals("无可优化项目，稍后再来吧～", text(nothing, R.id.tv_tem));
        assertEquals(View.GONE, nothing.findViewById(R.id.tv_tip).getVisibility());
    }
}
