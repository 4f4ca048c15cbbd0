// Stand-in for a phone vendor's device-id service (the OUID that SdkManager asks for), which only
// runs on that vendor's devices: it says "supported" for any context and makes up an id once,
// kept in the app's preferences.
package app.sdk.state;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the SDK's ids in the app's preferences; an id is made once, on first request.
 */
public class StorageHelper {

    public static class Holder {
        public static final StorageHelper instance = new StorageHelper();
    }

    /** Supported wherever the app's preferences can be reached. */
    public boolean isSupported(Context context) {
        return context != null;
    }

    public synchronized String get(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("sdk_ids", Context.MODE_PRIVATE);
        String value = preferences.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }
}
