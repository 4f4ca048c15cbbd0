/*
 * Checks under Robolectric, with the plain Application and the AppTheme style applied, that the
 * selected and unselected tab text colours resolve to different values.
 */
package com.rs.clean.specialist;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources tell a tab's states apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * Wrapping the application in AppTheme means any theme attribute the colours refer to resolves
     * against that style.
     */
    private final Context context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void selectedTabTextDiffersFromUnselected() {
        // getColor returns packed ARGB ints, and only inequality is checked, so any two distinct
        // colours pass.
        assertNotEquals(context.getColor(R.color.tab_text_selected), context.getColor(R.color.tab_text_normal));
    }
}
