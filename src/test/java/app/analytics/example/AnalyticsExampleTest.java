/*
 * Checks the three logs that the analytics example flushes, and checks that in service mode the
 * monitor client is initialised with the monitor a bound service hands out. The first test clears
 * the static repository and cache singletons and the shared record list, indexes the logs by event
 * id and parses each type's JSON payload. The second fakes the binding through the application
 * shadow and restores local mode in finally, because the mode is static and shared with other
 * tests.
 */
package app.analytics.example;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.monitor.client.AppMonitorClient;
import app.monitor.client.EventRepository;
import app.stat.model.StatEventCache;
import app.stat.ut.AppEnvironment;

import com.alibaba.mtl.appmonitor.AppMonitorService;
import com.alibaba.mtl.appmonitor.Monitor;
import com.alibaba.mtl.appmonitor.a.f;
import com.alibaba.mtl.log.model.LogField;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsExampleTest {

    @Test
    public void statsOfEachTypeReachTheRecordedLogs() throws Exception {
        // Both singletons are static, so commits or registrations left by another test would
        // change the counts asserted below.
        EventRepository.instance = null;
        StatEventCache.instance = null;
        AppEnvironment.records.clear();

        List<Map<String, String>> logs = AnalyticsExample.run(RuntimeEnvironment.getApplication(), System.out);

        Map<String, Map<String, String>> byEvent = new HashMap<>();
        for (Map<String, String> log : logs) {
            // Each type's log is looked up by its event id, which is the type's code written as a
            // string.
            byEvent.put(log.get(LogField.EVENTID.toString()), log);
        }
        assertEquals(3, logs.size());
        JSONObject alarm = new JSONObject(byEvent.get(String.valueOf(f.ALARM.a())).get(f.ALARM.a_5()))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(2, alarm.getInt("successCount"));
        assertEquals(1, alarm.getInt("failCount"));
        JSONObject counter = new JSONObject(byEvent.get(String.valueOf(f.COUNTER.a())).get(f.COUNTER.a_5()))
                .getJSONArray("data").getJSONObject(0);
        // 1536 is 512 + 1024, the two committed values; the delta of 0 requires an exact match.
        assertEquals(1536, counter.getDouble("value"), 0);
        Map<String, String> stat = byEvent.get(String.valueOf(f.STAT.a()));
        assertEquals("home", stat.get(LogField.ARG1.toString()));
        assertEquals("load", stat.get(LogField.ARG2.toString()));
        JSONObject duration = new JSONObject(stat.get(f.STAT.a_5())).getJSONArray("data").getJSONObject(0)
                .getJSONArray("values").getJSONObject(0);
        assertEquals(1, duration.getInt("count"));
        // The duration is at least the 20 ms that the example sleeps between start and stop.
        assertTrue(duration.getJSONArray("measures").getJSONObject(0).getJSONObject("time").getDouble("value") >= 20);
    }

    @Test
    public void serviceModeInitsTheMonitorThatTheBoundServiceHandsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Monitor bound = new Monitor(app);
        // A bindService call for AppMonitorService now connects with the bound monitor as its
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppMonitorService.class), bound);
        AppMonitorClient.initialized = false;
        AppMonitorClient.mode = AppMonitorClient.Mode.Service;
        try {
            AppMonitorClient.init(app);
            // The client's thread waits for the connection (5 s at most) before the init task runs.
            Thread.sleep(100);
            // Idling the main looper delivers the service connection that the shadow posts there.
            shadowOf(Looper.getMainLooper()).idle();
            // Polls for up to 350 × 20 ms = 7 s, which is longer than the 5 s the connection wait
            // can take.
            for (int i = 0; i < 350 && !bound.initialized; i++) {
                Thread.sleep(20);
            }
            assertTrue(AppMonitorClient.isInitialized());
            assertSame(bound, AppMonitorClient.monitor);
            assertTrue(bound.initialized);
        } finally {
            AppMonitorClient.mode = AppMonitorClient.Mode.Local;
        }
    }
}
