package com.rs.clean.specialist.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.mine.AboutYHUsActivity;
import com.rs.clean.specialist.ui.mine.ProtectYHActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** RxUtils.doubleClick: a second tap within a second opens nothing more; a later tap works again. */
@RunWith(RobolectricTestRunner.class)
public class QuickRepeatClickTest {
    @Test
    public void quickRepeatTapIsIgnored() {
        ProtectYHActivity activity = Robolectric.buildActivity(ProtectYHActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.rl_gywm).performClick();
        activity.findViewById(R.id.rl_gywm).performClick();
        Intent first = shadow.getNextStartedActivity();
        assertEquals(AboutYHUsActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.findViewById(R.id.rl_gywm).performClick();
        assertEquals(AboutYHUsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
