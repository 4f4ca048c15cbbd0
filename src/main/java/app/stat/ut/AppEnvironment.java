package app.stat.ut;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.analytics.sign.ConfigurableSigner;
import app.analytics.sign.SecureSigner;
import app.analytics.sign.Signer;
import app.analytics.util.NetworkState;
import app.monitor.client.AppMonitorClient;
import util.SafeInts;

import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the analytics client knows of its environment, and the local queue of recorded logs that
 * UploadDispatcher sends on.
 */
public class AppEnvironment {

    /**
     * Written and read on different threads; volatile makes a change seen at once.
     */
    public static volatile boolean isBackground;

    /** Logs recorded and not yet dispatched. */
    public static final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The same settings as app.stat.ut.AppConfig. */
    public static class AppConfig extends app.stat.ut.AppConfig {
    }

    /** The context given to UTEngine.initialize. */
    public static Context getContext() {
        return UTEngine.getInstance().getContext();
    }

    /** A SecureSigner when request authentication is on, else a ConfigurableSigner with the secret. */
    public static Signer getSigner() {
        // Request authentication wins when it is on, whatever access secret is set.
        if (AppMonitorClient.requestAuthEnabled) {
            return new SecureSigner(AppMonitorClient.requestAuthCode);
        }
        // A null or empty secret gives a signer that uses a plain MD5 digest.
        return new ConfigurableSigner(AppMonitorClient.requestAuthAccessSecret);
    }

    public static String getAccess() {
        // Index 0 of NetworkState's array is the access type, index 1 its subtype.
        return NetworkState.getNetworkInfo()[0];
    }

    public static String getAccessSubtype() {
        return NetworkState.getNetworkInfo()[1];
    }

    /** The user id that UTEngine saved. */
    public static String getUserId() {
        return readSaved("_luid");
    }

    /** The user nick that UTEngine saved. */
    public static String getUserNick() {
        return readSaved("_lun");
    }

    /**
     * Queues one log: page, event id, three arguments and the extra fields.
     */
    public static void record(String eventName, String count, String pageName, String module, String pointName,
            Map<String, String> extras) {
        // add locks on the list itself, the same lock UploadDispatcher takes to drain it.
        records.add(new UTOriginalCustomHitBuilder(eventName, SafeInts.parseSafe(count), pageName, module,
                pointName, extras).build());
    }

    private static String readSaved(String key) {
        Context context = getContext();
        // Before UTEngine has a context nothing can be read, so null.
        if (context == null) {
            return null;
        }
        // An empty saved value, like a missing one, reads as null.
        String saved = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).getString(key, "");
        // Saved values are Base64 of UTF-8 text.
        return TextUtils.isEmpty(saved) ? null : new String(Base64.decode(saved.getBytes(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
