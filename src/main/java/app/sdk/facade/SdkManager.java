/*
 * Sets shared SDK state from a storage helper's support check, then answers enabled and OUID
 * queries; init must run before isEnabled or getOuid, which otherwise throw.
 */
package app.sdk.facade;

import app.sdk.state.SdkState;
import app.sdk.state.StorageHelper;

import android.content.Context;

public class SdkManager {

    public static void init(Context context) {
        SdkState.enabled = StorageHelper.Holder.instance.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isEnabled() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.enabled;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Reads the value stored under the key OUID through the same helper instance that init
        // queried.
        return StorageHelper.Holder.instance.get(context.getApplicationContext(), "OUID");
    }
}
