/*
 * Runs the app's start path under Robolectric against a local server from Host: the Application's
 * setup, the splash activity with its agreement dialog, and MainActivity with its five tabs.
 * AgreementPrefs holds the agreement state, which decides whether the splash shows the dialog, and
 * MainActivity is built from the intent the splash starts. Time is advanced on the paused main
 * looper to check the splash delay. visibleFragment fails if more than one tab fragment in the
 * content container is not hidden.
 */
package com.rs.clean.specialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.clean.prefs.AgreementPrefs;
import com.rs.clean.specialist.api.Net;
import com.rs.clean.specialist.app.MyYHApplication;
import com.rs.clean.specialist.host.Host;
import com.rs.clean.specialist.ui.MainActivity;
import com.rs.clean.specialist.ui.account.AccountFragment;
import com.rs.clean.specialist.ui.constellation.QMConstellationFragment;
import com.rs.clean.specialist.ui.cooling.CoolingFragmentWC;
import com.rs.clean.specialist.ui.home.HomeFragment;
import com.rs.clean.specialist.ui.splash.AgreementYHDialog;
import com.rs.clean.specialist.ui.splash.SplashActivityZs;
import com.rs.clean.specialist.ui.tool.ToolsFragment;
import com.rs.clean.specialist.util.ActivityUtil;
import com.rs.clean.specialist.util.MmkvUtil;
import com.rs.clean.specialist.vm.FeedbackViewModel;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App start: Application, splash with the agreement, and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startServer() throws Exception {
        // Later calls to startServer are used to read the server's base URL, so each call must
        // return the same address.
        Host.startServer();
    }

    private static SplashActivityZs startSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names the splash, so the test starts the same activity that the
        // launcher does.
        assertEquals(SplashActivityZs.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivityZs.class, launcher).setup().get();
    }

    @Test
    public void firstStartAsksForAgreementThenOpensHome() throws Exception {
        MyYHApplication app = (MyYHApplication) RuntimeEnvironment.getApplication();
        // Application.onCreate: Koin knows the view models, MMKV holds the channel.
        assertNotNull(GlobalContext.get().getKoin().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(FeedbackViewModel.class), null, null));
        assertNotNull(MmkvUtil.getString("dst_chl"));

        SplashActivityZs splash = startSplash();
        // The agreement pages' URLs come from the server while the dialog shows.
        Net.await(() -> MmkvUtil.getString("user_agreement") != null);
        assertTrue(MmkvUtil.getString("user_agreement").startsWith(Host.startServer()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementYHDialog);
        assertTrue(dialog.isShowing());

        // Agreeing stores the status, sets the SDK's initialised flag, closes the dialog,
        // publishes four dynamic shortcuts and shows the splash animation.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(AgreementPrefs.INSTANCE.getAgreementStatus());
        assertTrue(UMConfigure.initialized);
        assertFalse(dialog.isShowing());
        assertEquals(4, app.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_splash_ani).getVisibility());

        // The next activity starts between 4900 and 5100 ms after agreeing: nothing has started at
        // 4.9 s, and MainActivity has started by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the exact intent that the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(visibleFragment(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.ll_one).isSelected());
        // The SDK initialised on agreeing tracks the open activities.
        ActivityUtil.getInstance().finishAllActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // With the agreement already stored, no dialog is shown, and a 5 s wait is enough for
        // MainActivity to start.
        AgreementPrefs.INSTANCE.setAgreementStatus(true);
        SplashActivityZs splash = startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningFinishesTheSplash() {
        SplashActivityZs splash = startSplash();
        // Cancel finishes the splash without storing the agreement, and 6 s later no activity has
        // been started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AgreementPrefs.INSTANCE.getAgreementStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static Fragment visibleFragment(MainActivity main) {
        Fragment shown = null;
        // Only fragments in the content container count. The method returns null when none of them
        // is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_home_content && !f.isHidden()) {
                assertNull("only one tab's fragment shows", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirFragmentAndBackTwiceLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tabs are clicked in this order, ending on the first tab, and each index matches the
        // fragment class at the same index below.
        int[] tabs = {R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five, R.id.ll_one};
        Class<?>[] fragments = {CoolingFragmentWC.class, ToolsFragment.class, AccountFragment.class,
                QMConstellationFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(visibleFragment(main)));
            for (int tab : tabs) {
                // After each click, only the clicked tab is selected.
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }

        // The first back press only shows the exit toast and keeps the activity open; the second
        // press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
