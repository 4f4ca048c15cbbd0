/*
 * Drives the cleaning screens through ScreenTestBase. Each test writes its preconditions (stored
 * timestamps, a score, the AppSettings limit or width) before opening a screen. It then moves the
 * shared Rx test clock and main looper and checks what is stored, what is shown and which activity
 * starts next.
 */
package com.rs.clean.specialist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.clean.prefs.AppSettings;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.cooling.PhoneColingFinshActivityWC;
import com.rs.clean.specialist.ui.home.ClearOptActivity;
import com.rs.clean.specialist.ui.home.ClearRubbishActivity;
import com.rs.clean.specialist.ui.home.FinishActivity;
import com.rs.clean.specialist.ui.home.WeYHChatClearActivity;
import com.rs.clean.specialist.util.MmkvUtil;
import com.rs.clean.specialist.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules the cleaning screens rest on: the time windows, an abandoned run, the cooling result. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest extends ScreenTestBase {

    /**
     * A run stamped 9 minutes ago falls inside the ten-minute window, so after 6.5 s of clock time
     * the stored score stays 88, tv_opt_score shows it, and FinishActivity still follows.
     */
    @Test
    public void optimiseWithinTenMinutesKeepsTheScoreUnchanged() {
        MmkvUtil.set("clear_opt_time", System.currentTimeMillis() - 9 * 60_000L);
        MmkvUtil.set("clear_opt_score", 88);
        ClearOptActivity opt = open(ClearOptActivity.class, new Intent(app, ClearOptActivity.class));
        advance(6500);
        assertEquals(88, MmkvUtil.getInt("clear_opt_score"));
        assertEquals("88", text(opt, R.id.tv_opt_score));
        next(FinishActivity.class);
    }

    @Test
    public void weChatCleanWithinFiveMinutesGoesStraightToItsResult() {
        SPUtils.getInstance().put("wx_time", System.currentTimeMillis() - 4 * 60_000L);
        WeYHChatClearActivity scan = open(WeYHChatClearActivity.class, new Intent(app, WeYHChatClearActivity.class));
        // The result screen must get from_statu 5; the default 0 makes a missing extra fail the
        // check.
        assertEquals(5, next(FinishActivity.class).getIntExtra("from_statu", 0));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void leavingTheRubbishScanAbandonsIt() {
        // A known limit of 300.0 lets the test show that the abandoned scan never wrote a new one.
        AppSettings.getInstance().setLimit(300.0);
        ActivityController<ClearRubbishActivity> clean =
                Robolectric.buildActivity(ClearRubbishActivity.class, new Intent(app, ClearRubbishActivity.class)).setup();
        advance(1000);
        // Pausing one second into the scan must finish the activity. The 20 s that follow give any
        // timer left running the chance to change the limit or start a screen, which both
        // assertions rule out.
        clean.pause();
        assertTrue(clean.get().isFinishing());
        advance(20000);
        assertEquals(300.0, AppSettings.getInstance().getLimit(), 0.0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void coolingResultDependsOnTheTemperature() {
        Intent cooled = new Intent(app, PhoneColingFinshActivityWC.class).putExtra("type", 1);
        AppSettings.getInstance().setWidth(45.0);
        // At a width of 45.0 the regex accepts a drop of 4 or 5 degrees; at 25.0 the drop must be
        // exactly 0.
        assertTrue(text(open(PhoneColingFinshActivityWC.class, cooled), R.id.tv_tem).matches("成功降温[45]°C"));
        AppSettings.getInstance().setWidth(25.0);
        assertEquals("成功降温0°C", text(open(PhoneColingFinshActivityWC.class, cooled), R.id.tv_tem));
    }
}
