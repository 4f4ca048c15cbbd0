package com.rs.clean.specialist.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import app.dialog.DownloadDialog;
import com.rs.clean.specialist.R;
import com.rs.clean.specialist.api.Net;
import com.rs.clean.specialist.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Check for update: the server's version record against the installed version (stubs/server-data.properties: 2.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void newerVersionOffersDownloadDialog() throws Exception {
        ProtectYHActivity settings = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        settings.findViewById(R.id.rl_update1).performClick();
        Net.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V2.0.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(Host.startServer() + "download/yhqlzj-2.0.0.apk", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.0.0";
        ProtectYHActivity settings = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        settings.findViewById(R.id.rl_update1).performClick();
        Net.await(() -> "您已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
