/*
 * Opens the settings screen, taps its about row, and checks that the page it starts shows a fixed
 * title and V followed by the version name the package manager reports for the installed app.
 */
package com.rs.clean.specialist.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings page's "about us" row opens a page with the installed version. */
@RunWith(RobolectricTestRunner.class)
public class AboutYHUsActivityTest extends ScreenTestBase {

    @Test
    public void aboutPageShowsTheInstalledVersion() throws Exception {
        ProtectYHActivity settings = open(ProtectYHActivity.class, new Intent(app, ProtectYHActivity.class));
        settings.findViewById(R.id.rl_gywm).performClick();
        AboutYHUsActivity about = open(AboutYHUsActivity.class, next(AboutYHUsActivity.class));
        assertEquals("关于我们", text(about, R.id.tv_title));
        // Read at run time, so the check follows the build's version instead of a fixed string.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("V" + installed, text(about, R.id.tv_version));
    }
}
