/*
 * Drives the analytics client end to end under Robolectric. It initialises the engine and the
 * monitor client, fakes a Wi-Fi connection and waits until the network receiver reports it, then
 * loads one sampling config. Next it commits alarm, counter and duration stats until each type's
 * cache count triggers a flush. The flushes run on the client's threads and land in
 * AppEnvironment.records, which awaitRecords polls before the dispatcher hands them to the UT
 * tracker. The later steps print a signed upload URL, the stored device id read twice, a custom
 * hit, and the upload period under two process importances set through setImportance.
 */
package app.analytics.example;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.analytics.stat.ut.dispatch.UploadDispatcher;
import app.analytics.util.DeviceIdStore;
import app.analytics.util.NetworkState;
import app.analytics.util.RequestUrlBuilder;
import app.monitor.client.AppMonitorClient;
import app.monitor.client.EventRepository;
import app.sampling.SampleRuleManager;
import app.stat.model.StatEvent;
import app.stat.model.StatEventCache;
import app.stat.ut.AppConfig;
import app.stat.ut.AppEnvironment;
import app.stat.ut.UTEngine;
import upload.timer.UploadTimer;

import com.alibaba.mtl.appmonitor.a.f;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.ut.mini.UTAnalytics;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of the analytics client library, run on Robolectric as the host (the device state, the
 * network and the process importance, is set through its shadows):
 * mvn -q test -Dtest=AnalyticsExampleTest
 */
public class AnalyticsExample {

    /**
     * Runs every entry point once, printing what each gives; returns the logs that the stats
     * flushed to AppEnvironment.record.
     */
    public static List<Map<String, String>> run(Application app, PrintStream out) throws Exception {
        // Set up the client as an app does at start.
        UTEngine.getInstance().initialize(app);
        UTEngine.getInstance().setApplication(app);
        UTEngine.getInstance().setAppKey("demo-app-key");
        AppMonitorClient.init(app);
        AppMonitorClient.setChannel("demo-channel");
        AppMonitorClient.setRequestAuthInfo(false, "demo-secret", "demo-app-key", null);
        // Wi-Fi is made the active network before the receiver is registered and the broadcast is
        // sent, so the receiver reads that state when it handles the broadcast.
        setWifi(app);
        NetworkState.registerNetworkReceiver(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the queued connectivity broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // The access value may be updated off the main thread, so it is polled for at most 100 ×
        // 20 ms = 2 s. The loop stops early once it reads Wi-Fi and carries on silently if it
        // never does.
        for (int i = 0; i < 100 && !"Wi-Fi".equals(AppEnvironment.getAccess()); i++) {
            Thread.sleep(20);
        }
        out.println("network type: " + NetworkState.getNetworkType() + ", access: " + AppEnvironment.getAccess());

        // Sampling and flush triggers come from one JSON config.
        SampleRuleManager sampling = SampleRuleManager.getInstance();
        sampling.init(app);
        // The cache counts of 3 for ALARM, 2 for COUNTER and 1 for STAT match the commit counts
        // below, so each type is flushed once. Within STAT, home is given rate 10000 and debug
        // rate 0, which the next line prints.
        sampling.updateConfig("{\"ALARM\":{\"cacheCount\":3},\"COUNTER\":{\"cacheCount\":2},"
                + "\"STAT\":{\"cacheCount\":1,\"metrics\":[{\"module\":\"home\",\"sampling\":10000},"
                + "{\"module\":\"debug\",\"sampling\":0}]}}");
        out.println("sample home/load: " + SampleRuleManager.shouldSampleWithArgs(f.STAT, "home", "load", null)
                + ", debug/load: " + SampleRuleManager.shouldSampleWithArgs(f.STAT, "debug", "load", null));

        // Count, value and duration stats, committed until each type reaches its trigger.
        StatEventCache.getInstance().addEvent(new StatEvent("home", "load", new MeasureSet(new Measure("time")), null, false));
        EventRepository stats = EventRepository.getInstance();
        // Two successes and one failure make three ALARM commits, which reach its count of 3. They
        // flush as one log with successCount 2 and failCount 1.
        stats.commitSuccess(f.ALARM.a(), "home", "open", null, null);
        stats.commitSuccess(f.ALARM.a(), "home", "open", null, null);
        stats.commitFailure(f.ALARM.a(), "home", "open", null, "E1", "timeout", null);
        // Two COUNTER commits reach its count of 2, and the flushed value is their sum: 512 + 1024
        // = 1536.
        stats.commitValue(f.COUNTER.a(), "home", "bytes", "rx", 512, null);
        stats.commitValue(f.COUNTER.a(), "home", "bytes", "rx", 1024, null);
        stats.startDuration(f.STAT.a(), "home", "load", "time");
        // The 20 ms pause makes the recorded duration at least 20, which the test asserts.
        Thread.sleep(20);
        stats.stopDuration("home", "load", "time");
        // One log is expected for each of the three stat types.
        List<Map<String, String>> logs = awaitRecords(3);
        for (Map<String, String> log : logs) {
            out.println("recorded: " + log);
        }

        // The upload timer hands the recorded logs to the UT tracker.
        UploadDispatcher.dispatch();
        out.println("logs at the UT tracker: " + UTAnalytics.getInstance().getDefaultTracker().sentHits.size());

        // The values are byte arrays; RequestUrlBuilderTest shows that they enter the signature as
        // hex, in key order.
        Map<String, Object> signing = new HashMap<>();
        signing.put("data", "payload".getBytes("UTF-8"));
        out.println("signed upload url: " + RequestUrlBuilder.buildUrlWithParams(AppConfig.getDefaultUrl(), null, signing));
        // Reading the id twice shows whether the stored value stays the same across calls.
        out.println("device id: " + DeviceIdStore.getStoredIdA(app) + " (again: " + DeviceIdStore.getStoredIdA(app) + ")");

        UTEngine.getInstance().sendCustomHit("home", "share_click");
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().sentHits;
        // Takes the newest hit, the one just sent; this throws if the list is empty.
        out.println("custom hit at the UT tracker: " + hits.get(hits.size() - 1));

        // computePeriod is read right after each importance change, so the two printed periods
        // differ only by the importance the shadow reports.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        out.println("upload period in the foreground: " + UploadTimer.getInstance().computePeriod() + " ms");
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        out.println("upload period in the background: " + UploadTimer.getInstance().computePeriod() + " ms");
        return logs;
    }

    /** Waits until the flushes, which run on the client's threads, have recorded n logs. */
    private static List<Map<String, String>> awaitRecords(int n) throws InterruptedException {
        // Polls for at most 200 × 50 ms = 10 s and returns whatever has arrived, even fewer than
        // n. Unlike the helper in EventRepositoryTest, it asserts no count.
        for (int i = 0; i < 200 && AppEnvironment.records.size() < n; i++) {
            Thread.sleep(50);
        }
        // Copies while holding the list's monitor, so writers that lock the same monitor cannot
        // change it mid-copy. The returned unmodifiable copy does not see logs that arrive later.
        synchronized (AppEnvironment.records) {
            return Collections.unmodifiableList(new ArrayList<>(AppEnvironment.records));
        }
    }

    /**
     * Makes the shadow connectivity manager report a connected, available Wi-Fi network with
     * subtype 0 as the active one.
     */
    private static void setWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Replaces the shadow's process list with this app's process alone, at the given importance,
     * so a lookup of its own process by package name sees that importance.
     */
    private static void setImportance(Context context, int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = importance;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }
}
