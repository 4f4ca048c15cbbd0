/*
 * Checks the Home tab and each cleaning run started from it, through the ScreenTestBase helpers.
 * Each test taps an entry, opens the intent returned by next, advances, then reads texts and the
 * values kept in AppSettings and MmkvUtil. Runs that lower or raise a figure are checked both in
 * the store and in the Home text after the result is delivered back. A repeat tap right after such
 * a run is expected to be refused with a toast and no new screen. The last test pairs each
 * from_statu code with its result-screen title and follows that screen's links.
 */
package com.rs.clean.specialist.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import app.clean.prefs.AppSettings;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.ScreenTestBase;
import com.rs.clean.specialist.util.MmkvUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Home tab, its cleaning runs and their result screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ScreenTestBase {

    @Test
    public void homeTabShowsRubbishMemoryScoreAndRealBatteryPercent() {
        MainActivity home = main();
        double limit = AppSettings.getInstance().getLimit();
        int level = AppSettings.getInstance().getLevel();
        // The starting figures are checked against ranges, not exact values.
        assertTrue(limit >= 270 && limit < 430);
        assertTrue(level >= 35 && level <= 59);
        // The text is the double's own toString plus the unit, so a limit of 300.5 shows as
        // 300.5MB and a limit of 300 as 300.0MB.
        assertEquals(limit + "MB", text(home, R.id.tv_rubbish_size));
        assertEquals(level + "%已占用", text(home, R.id.tv_speedup));
        int score = Integer.parseInt(text(home, R.id.tv_safe_score));
        assertTrue(score >= 65 && score <= 79);
        // The score shown is also the one stored under clear_opt_score.
        assertEquals(score, MmkvUtil.getInt("clear_opt_score"));

        battery(114, 200, 300, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A level of 114 out of 200 gives the 57 shown.
        assertEquals("57%", text(home, R.id.tv_percent));
    }

    @Test
    public void oneTapOptimiseRaisesTheScoreAndKeepsItForTenMinutes() {
        MainActivity home = main();
        home.findViewById(R.id.iv_lijql).performClick();
        Intent request = next(ClearOptActivity.class);
        ClearOptActivity opt = open(ClearOptActivity.class, request);
        advance(1600);
        // Partway through, the screen shows the score as it is stored at that moment.
        int fresh = MmkvUtil.getInt("clear_opt_score");
        assertEquals(String.valueOf(fresh), text(opt, R.id.tv_opt_score));

        advance(4600);
        int raised = MmkvUtil.getInt("clear_opt_score");
        // By the end the stored score has risen by 9 to 27 and the screen follows it. The run then
        // opens the result screen with code 1 and closes.
        assertTrue(raised - fresh >= 9 && raised - fresh <= 27);
        assertEquals(String.valueOf(raised), text(opt, R.id.tv_opt_score));
        assertEquals(1, next(FinishActivity.class).getIntExtra("from_statu", 0));
        assertTrue(opt.isFinishing());

        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(String.valueOf(raised), text(home, R.id.tv_safe_score));
        // A freshly built MainActivity also shows the raised score, so the value outlives the
        // screen that first showed it.
        assertEquals(String.valueOf(raised), text(main(), R.id.tv_safe_score));
    }

    @Test
    public void cleanRubbishZeroesTheStoredSizeThenHasNothingToClean() {
        MainActivity home = main();
        double limit = AppSettings.getInstance().getLimit();
        home.findViewById(R.id.rl_rubbish).performClick();
        Intent request = next(ClearRubbishActivity.class);
        ClearRubbishActivity clean = open(ClearRubbishActivity.class, request);
        advance(8500);
        assertEquals(limit + "MB", text(clean, R.id.tv_rubbish_size));
        // After the scan, the run shows the same size the Home tab showed and offers the clean
        // button.
        assertEquals("放心清理", text(clean, R.id.tv_stop));

        clean.findViewById(R.id.tv_stop).performClick();
        assertEquals("清理中", text(clean, R.id.tv_stop));
        advance(6500);
        // Cleaning writes 0.0 back as the limit, which Home then shows as 0.0MB.
        assertEquals(0.0, AppSettings.getInstance().getLimit(), 0.0);
        assertEquals(2, next(FinishActivity.class).getIntExtra("from_statu", 0));
        assertTrue(clean.isFinishing());

        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("0.0MB", text(home, R.id.tv_rubbish_size));
        advance(1000);
        home.findViewById(R.id.rl_rubbish).performClick();
        // With nothing left to clean, the tap only shows a toast and starts no screen.
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void speedUpLowersTheLevelAndRefusesASecondTryWithinTenMinutes() {
        MainActivity home = main();
        int level = AppSettings.getInstance().getLevel();
        home.findViewById(R.id.rl_speedup).performClick();
        Intent request = next(PhoneYHSpeedActivity.class);
        PhoneYHSpeedActivity speed = open(PhoneYHSpeedActivity.class, request);
        advance(4500);
        assertEquals("100%", text(speed, R.id.tv_speedup));
        int lowered = AppSettings.getInstance().getLevel();
        // The speed-up lowers the stored level by 3 to 11 points. A second tap soon after shows a
        // toast, starts nothing and leaves the level as it was.
        assertTrue(level - lowered >= 3 && level - lowered <= 11);
        assertEquals(3, next(FinishActivity.class).getIntExtra("from_statu", 0));
        assertTrue(speed.isFinishing());

        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(lowered + "%已占用", text(home, R.id.tv_speedup));
        advance(1000);
        home.findViewById(R.id.rl_speedup).performClick();
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(lowered, AppSettings.getInstance().getLevel());
    }

    @Test
    public void batteryRepairCountsToFullAndEndsOnItsResultScreen() {
        MainActivity home = main();
        home.findViewById(R.id.rl_dcxf).performClick();
        BatteryYHOptActivity repair = open(BatteryYHOptActivity.class, next(BatteryYHOptActivity.class));
        advance(4500);
        assertEquals("100%", text(repair, R.id.tv_battery));
        assertTrue(repair.isFinishing());
        FinishActivity done = open(FinishActivity.class, next(FinishActivity.class));
        assertEquals("电池修复完成", text(done, R.id.tv_common_title));
    }

    @Test
    public void weChatCleanScansThenCountsTheCacheDown() {
        MainActivity home = main();
        home.findViewById(R.id.ll_wxzq).performClick();
        WeYHChatClearActivity scan = open(WeYHChatClearActivity.class, next(WeYHChatClearActivity.class));
        advance(3500);
        double ratio = AppSettings.getInstance().getRatio();
        assertTrue("four caches of 10-15 MB: " + ratio, ratio >= 40 && ratio <= 60);
        // The scan stores the total cache as the ratio and shows it with an M unit.
        assertEquals(ratio + "M", text(scan, R.id.tv_total_cache));
        assertTrue(scan.isFinishing());

        WeYHChatAnimActivity anim = open(WeYHChatAnimActivity.class, next(WeYHChatAnimActivity.class));
        advance(3500);
        // the count ends in as many decimals (at most two) as the ratio it started from
        String fraction = String.valueOf(ratio).split("\\.")[1];
        // For example, a ratio of 48.5 has fraction 5 and ends as 0.0, while 52.37 ends as 0.00. A
        // whole 50.0 still has fraction 0, so it ends as 0.0.
        assertEquals("0." + "00".substring(0, Math.min(2, fraction.length())), text(anim, R.id.natv));
        assertEquals(5, next(FinishActivity.class).getIntExtra("from_statu", 0));
    }

    @Test
    public void resultScreenTitlesEachRunAndLinksToTheCleaners() {
        // Codes and titles pair by index, so 5 comes before 4 to match the title order, and the
        // last screen opened is the one for code 4.
        int[] from = {1, 2, 3, 5, 4};
        String[] titles = {"手机优化完成", "清理垃圾完成", "手机加速完成", "微信专清完成", "电池修复完成"};
        FinishActivity done = null;
        for (int i = 0; i < from.length; i++) {
            done = open(FinishActivity.class, new Intent(app, FinishActivity.class).putExtra("from_statu", from[i]));
            assertEquals(titles[i], text(done, R.id.tv_common_title));
        }
        // The links lead to file scans, so the storage permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        done.findViewById(R.id.ll_dspzq).performClick();
        assertEquals(3, next(VideoPhotoActivity.class).getIntExtra("file_type", 0));
        done.findViewById(R.id.ll_tpzq).performClick();
        assertEquals(2, next(VideoPhotoActivity.class).getIntExtra("file_type", 0));
        done.findViewById(R.id.ll_sdql).performClick();
        next(DeepYHClearActivity.class);
        // Following the deep-clean link also closes the result screen.
        assertTrue(done.isFinishing());
    }
}
