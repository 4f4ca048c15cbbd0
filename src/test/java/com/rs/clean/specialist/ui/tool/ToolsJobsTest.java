package com.rs.clean.specialist.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.bean.BatteryYHConnectEvent;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.ScreenTestBase;
import com.rs.clean.specialist.vm.BatteryViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

/** Battery information on the Tools tab, and the flashlight. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest extends ScreenTestBase {

    private MainActivity toolsTab() {
        MainActivity main = main();
        main.findViewById(R.id.ll_three).performClick();
        advance(100);
        return main;
    }

    @Test
    public void toolsTabShowsVoltageTemperatureChargeStateAndTimeEstimate() {
        MainActivity main = toolsTab();
        battery(83, 100, 320, 4210, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("4.2V", text(main, R.id.tv_voltage));
        assertEquals("32°C", text(main, R.id.tv_temp));
        assertEquals("充电中", text(main, R.id.charge_state));
        assertEquals("预计充满需要2h50m", text(main, R.id.tv_us_time));

        battery(124, 200, 330, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("33°C", text(main, R.id.tv_temp));
        assertEquals("放电中", text(main, R.id.charge_state));
        assertEquals("预估使用时长10h20m", text(main, R.id.tv_us_time));

        battery(100, 100, 330, 4350, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("已充满", text(main, R.id.charge_state));
        assertEquals("已充满", text(main, R.id.tv_us_time));
    }

    @Test
    public void pluggingInAChargerReportsTheBatteryPlugHealthAndTemperature() {
        MainActivity main = toolsTab();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 320));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        BatteryYHConnectEvent plugged = new ViewModelProvider(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ToolsFragment).findFirst().get()).get(BatteryViewModel.class)
                .getBatteryConnectEventMutableLiveData().getValue();
        assertTrue(plugged.isConnected());
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, plugged.getConncectType());
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, plugged.getBatteryHealth());
        assertEquals("32", plugged.getBatteryTem());
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        toolsTab().findViewById(R.id.tv_sdt).performClick();
        FlashLightActivity light = open(FlashLightActivity.class, next(FlashLightActivity.class));

        light.findViewById(R.id.iv_flash_switch).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(View.VISIBLE, light.findViewById(R.id.iv_light).getVisibility());
        advance(600);
        light.findViewById(R.id.iv_flash_switch).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(View.GONE, light.findViewById(R.id.iv_light).getVisibility());
    }

    @Test
    public void flashlightWithoutAFlashSaysSo() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        toolsTab().findViewById(R.id.tv_sdt).performClick();
        FlashLightActivity light = open(FlashLightActivity.class, next(FlashLightActivity.class));
        light.findViewById(R.id.iv_flash_switch).performClick();
        assertEquals("该设备不支持手电筒功能", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, light.findViewById(R.id.iv_light).getVisibility());
    }
}
