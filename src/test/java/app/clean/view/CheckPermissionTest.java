/*
 * Drives AppUtils2.checkPermisssion through a granted request on a real activity. askAndAnswer
 * launches the activity and asks for the two storage permissions with a block that counts its
 * runs. It then confirms the tip dialog, reads the request the shadow activity recorded and
 * answers both permissions with the same result. JUnit creates a new instance for each test, so
 * runs starts at zero every time.
 */
package app.clean.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import app.dialog.ConfirmDialog;
import app.dialog.PermissionTipDialog;
import com.rs.clean.specialist.R;
import com.rs.clean.specialist.ui.mine.AboutYHUsActivity;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** checkPermisssion: tip dialog, then the system request; granted runs the block (DeepCleanTest covers a refusal). */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {
    private final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private int runs;

    private AboutYHUsActivity askAndAnswer(int answer) {
        AboutYHUsActivity activity = Robolectric.buildActivity(AboutYHUsActivity.class).setup().get();
        AppUtils2.checkPermisssion(activity, perms, () -> { runs++; return Unit.INSTANCE; });
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermissionTipDialog);
        // Confirming the tip and then idling the main looper lead to the system request that is
        // read next.
        tip.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Answers the way the system would, with one result for each requested permission, then
        // idles so that work posted to the main looper runs before the caller asserts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedRunsBlockOnce() {
        askAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, runs);
        // A grant leaves no ConfirmDialog as the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }
}
