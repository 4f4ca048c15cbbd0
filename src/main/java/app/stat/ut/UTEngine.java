/*
 * Single shared tracking helper, created in a static initializer. It stores the context, reads the
 * saved nickname and user id from the "UTCommon" preferences, and registers activity lifecycle
 * callbacks. Registration is attempted from both initialize and setApplication, and
 * registerLifecycle skips it once it has succeeded. It uses the explicitly set Application when
 * one exists, otherwise the context's application context. sendCustomHit saves both arguments into
 * preferences before sending a hit through the default tracker.
 */
package app.stat.ut;

import app.analytics.util.AnalyticsLog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.core.appstatus.UTMCAppStatusRegHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;

public class UTEngine {

    public String appKey;
    public Application application;
    public static UTEngine instance;
    public Context context;
    /**
     * Set only after a registration call returns, so an attempt that threw is retried on the next
     * initialize or setApplication.
     */
    public boolean lifecycleRegistered;
    static {
        instance = new UTEngine();
    }

    public static UTEngine getInstance() {
        return instance;
    }

    public UTEngine() {
        context = null;
        application = null;
        appKey = null;
        lifecycleRegistered = false;
    }

    /**
     * A null context skips the preference reads but still attempts registration. That attempt
     * succeeds only if an Application was set earlier; otherwise the exception is caught and
     * logged.
     */
    public void initialize(Context context) {
        if(context != null) {
            this.context = context;
            SharedPreferences preferences = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
            String nickname = preferences.getString("_lun", "");
            if(!TextUtils.isEmpty(nickname)) {
                try {
                    // Mirrors the encoding in saveUserNick and saveUserId, which is Base64 with
                    // NO_WRAP over UTF-8 bytes.
                    new String(Base64.decode(nickname.getBytes(), Base64.NO_WRAP), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String userId = preferences.getString("_luid", "");
            if(!TextUtils.isEmpty(userId)) {
                try {
                    new String(Base64.decode(userId.getBytes(), Base64.NO_WRAP), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }


        this.registerLifecycle();
    }

    public Application getApplication() {
        return application;
    }

    public final void saveUserNick(String nickname) {
        // Nothing is stored for an empty nickname or before initialize has supplied a context.
        // commit writes synchronously.
        if(!TextUtils.isEmpty(nickname) && this.context != null) {
            try {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                editor.putString("_lun", new String(Base64.encode(nickname.getBytes("UTF-8"), Base64.NO_WRAP)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }
    public final void saveUserId(String userId) {
        if(!TextUtils.isEmpty(userId) && this.context != null) {
            try {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                editor.putString("_luid", new String(Base64.encode(userId.getBytes("UTF-8"), Base64.NO_WRAP)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public final void registerLifecycle() {
        if(!this.lifecycleRegistered) {
            // Activity lifecycle callbacks exist from API level 14. On older devices nothing is
            // registered and the flag stays false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    if(UTEngine.getInstance().getApplication() != null) {
                        UTMCAppStatusRegHelper.registeActivityLifecycleCallbacks(UTEngine.getInstance().getApplication());
                        this.lifecycleRegistered = true;
                    } else {
                        // Throws if the context is null or its application context is not an
                        // Application. The catch below logs it and leaves the flag false.
                        UTMCAppStatusRegHelper.registeActivityLifecycleCallbacks((Application)UTEngine.getInstance().getContext().getApplicationContext());
                        this.lifecycleRegistered = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UTEngine","You need set a application instance for UT.");
                }
            }
        }

    }

    public String getAppKey() {
        return appKey;
    }

    public void setApplication(Application application) {
        // Registers with this application only if no earlier registration succeeded, so a later
        // setApplication does not re-register.
        this.application = application;
        this.registerLifecycle();
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public void enableAppStatusMonitor() {
        AnalyticsLog.setDebugEnabled(true);
    }

    /**
     * pageName is stored under the nickname key and eventName under the user id key. eventName is
     * saved even when the empty pageName means no hit is sent.
     */
    public void sendCustomHit(String pageName, String eventName) {

        this.saveUserNick(pageName);
        this.saveUserId(eventName);
        if (!TextUtils.isEmpty(pageName)) {
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("UT", 1007, pageName, eventName, null, null);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
