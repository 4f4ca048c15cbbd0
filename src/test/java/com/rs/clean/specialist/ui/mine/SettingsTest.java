package com.rs.clean.specialist.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import app.clean.prefs.AgreementPrefs;
import app.clean.prefs.AppSettings;
import app.dialog.CancelAccountDialog;
import app.dialog.RevokePrivacyDialog;
import com.rs.clean.specialist.R;
import com.rs.clean.specialist.app.MyYHApplication;
import com.rs.clean.specialist.host.Host;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.splash.AgreementYHDialog;
import com.rs.clean.specialist.ui.splash.SplashActivityZs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page: the push toggle, and cancelling the account or revoking consent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    private ProtectYHActivity settings;

    @Before
    public void agreedAndOpenSettings() throws Exception {
        Host.startServer();
        // What the splash does when the user agrees.
        AgreementPrefs.INSTANCE.setAgreementStatus(true);
        ((MyYHApplication) RuntimeEnvironment.getApplication()).initSDK();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
    }

    @Test
    public void pushToggleIsKept() {
        ImageButton toggle = settings.findViewById(R.id.iv_check);
        boolean before = toggle.isSelected();
        assertEquals(AppSettings.getInstance().isPersonPush(), before);
        toggle.performClick();
        assertEquals(!before, AppSettings.getInstance().isPersonPush());
        ProtectYHActivity reopened = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        assertEquals(!before, ((ImageButton) reopened.findViewById(R.id.iv_check)).isSelected());
    }

    /** 3 s after the last confirmation: push off, agreement cleared, every activity finished; the next start asks again. */
    private void assertResetAfterThreeSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(AgreementPrefs.INSTANCE.getAgreementStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(AgreementPrefs.INSTANCE.getAgreementStatus());
        assertFalse(AppSettings.getInstance().isPersonPush());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        Robolectric.buildActivity(SplashActivityZs.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementYHDialog);
    }

    @Test
    public void cancelAccountAfterTwoConfirmations() {
        settings.findViewById(R.id.rl_account_unregist).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof CancelAccountDialog);
        first.findViewById(R.id.tv_sure).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertEquals("确认注销", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        second.findViewById(R.id.tv_sure).performClick();
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        assertResetAfterThreeSeconds();
    }

    @Test
    public void revokeConsent() {
        settings.findViewById(R.id.rl_delete_user).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RevokePrivacyDialog);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        assertResetAfterThreeSeconds();
    }
}
