/*
 * Checks how EventRepository caches committed stats and flushes them into AppEnvironment.records.
 * setUp initialises the engine, replaces the repository and StatEventCache singletons, clears the
 * records and sets the values 3, 2 and 2 for ALARM, COUNTER and STAT that the tests' commit counts
 * flush on. Each test commits through the repository and waits in awaitRecords, because flushes
 * run on the client's thread pool. It then checks the newest log's event id, its fields and the
 * type's JSON payload.
 */
package app.monitor.client;

import android.app.Application;

import app.pool.PoolManager;
import app.stat.model.StatEvent;
import app.stat.model.StatEventCache;
import app.stat.ut.AppEnvironment;
import app.stat.ut.UTEngine;

import com.alibaba.mtl.appmonitor.a.f;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.log.model.LogField;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventRepositoryTest {

    private EventRepository repository;

    @Before
    public void setUp() {
        UTEngine.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Both singletons are static, so they are cleared to start each test with no cached stats
        // and no registered events.
        EventRepository.instance = null;
        StatEventCache.instance = null;
        repository = EventRepository.getInstance();
        AppEnvironment.records.clear();
        f.ALARM.b(3);
        f.COUNTER.b(2);
        f.STAT.b(2);
    }

    /** Waits for the flush, which runs on the client's thread pool, to record n logs. */
    private void awaitRecords(int n) throws InterruptedException {
        // Polls for up to 200 × 25 ms = 5 s, then asserts the exact count. If more than n logs
        // arrived, the loop exits at once and the assertion fails as well.
        for (int i = 0; i < 200 && AppEnvironment.records.size() < n; i++) {
            Thread.sleep(25);
        }
        assertEquals(n, AppEnvironment.records.size());
    }

    private Map<String, String> lastRecord() {
        // Returns the newest log. This would throw on an empty list, which awaitRecords rules out
        // first.
        return AppEnvironment.records.get(AppEnvironment.records.size() - 1);
    }

    @Test
    public void countAndValueStatsFlushOnlyTheirOwnTypeAtItsTrigger() throws Exception {
        // Trace: the success, counter 10 and the failure leave ALARM at 2 commits and COUNTER at
        // 1, so nothing is recorded. Counter 20 brings COUNTER to 2 and flushes only that type,
        // with 10 + 20 = 30. The share success then brings ALARM to 3 and flushes it.
        repository.commitSuccess(f.ALARM.a(), "home", "open", null, null);
        Map<String, String> extras = new HashMap<>();
        extras.put(LogField.PAGE.toString(), "Page_Home");
        extras.put(LogField.ARG3.toString(), "wifi");
        // The extras become fields of the log: PAGE and ARG3 appear unchanged in the flushed log.
        repository.commitValue(f.COUNTER.a(), "home", "bytes", "rx", 10, extras);
        repository.commitFailure(f.ALARM.a(), "home", "open", null, "E1", "timeout", null);
        assertTrue(AppEnvironment.records.isEmpty());

        repository.commitValue(f.COUNTER.a(), "home", "bytes", "rx", 20, extras);
        awaitRecords(1);
        assertEquals(String.valueOf(f.COUNTER.a()), lastRecord().get(LogField.EVENTID.toString()));
        assertEquals("Page_Home", lastRecord().get(LogField.PAGE.toString()));
        assertEquals("wifi", lastRecord().get(LogField.ARG3.toString()));
        assertTrue(lastRecord().get(f.COUNTER.a_5()).contains("\"value\":30"));

        repository.commitSuccess(f.ALARM.a(), "home", "share", null, null);
        awaitRecords(2);
        Map<String, String> alarm = lastRecord();
        assertEquals(String.valueOf(f.ALARM.a()), alarm.get(LogField.EVENTID.toString()));
        // One log for the type, listing the pages and points of its events.
        assertEquals(2, alarm.get(LogField.ARG2.toString()).split(",").length);
        assertTrue(alarm.get(LogField.ARG2.toString()).contains("open"));
        // The single failure among the three alarm commits appears as failCount 1.
        assertTrue(alarm.get(f.ALARM.a_5()).contains("\"failCount\":1"));
    }

    @Test
    public void durationsCommitOnceAllMeasuresEndedAndFlushAtTheStatTrigger() throws Exception {
        // home/load declares two measures, so its duration stays open until both have been
        // stopped.
        StatEventCache.getInstance().addEvent(new StatEvent("home", "load",
                new MeasureSet(new Measure("first"), new Measure("full")), null, false));

        repository.startDuration(f.STAT.a(), "home", "load", "first");
        repository.startDuration(f.STAT.a(), "home", "load", "full");
        repository.stopDuration("home", "load", "first");
        // Not all measures ended: nothing committed yet.
        assertTrue(repository.durationStats.size() == 1);
        repository.stopDuration("home", "load", "full");
        // When the last measure stops, the duration leaves durationStats and is committed. With
        // STAT flushing at two commits, this one commit records nothing yet.
        assertTrue(repository.durationStats.isEmpty());
        assertTrue(AppEnvironment.records.isEmpty());

        // A second full start and stop cycle is the second STAT commit, so the flush carries count
        // 2 for home/load.
        repository.startDuration(f.STAT.a(), "home", "load", "first");
        repository.startDuration(f.STAT.a(), "home", "load", "full");
        repository.stopDuration("home", "load", "first");
        repository.stopDuration("home", "load", "full");
        awaitRecords(1);
        String data = lastRecord().get(f.STAT.a_5());
        assertTrue(data, data.contains("\"count\":2"));
        assertTrue(data, data.contains("\"full\""));
    }

    @Test
    public void commitsWithoutPageOrPointAreIgnored() throws Exception {
        f.ALARM.b(1);
        // Each of these three commits lacks a page or a point. The log below lists only the point
        // of the valid commit that follows.
        repository.commitSuccess(f.ALARM.a(), "", "open", null, null);
        repository.commitFailure(f.ALARM.a(), "home", "", null, "E1", "timeout", null);
        repository.commitValue(f.COUNTER.a(), "", "bytes", "rx", 10, null);

        repository.commitSuccess(f.ALARM.a(), "home", "open", null, null);
        awaitRecords(1);
        assertEquals("open", lastRecord().get(LogField.ARG2.toString()));
    }

    @Test
    public void noiseRecordsKeepTheirValuesInTheFlushedLog() throws Exception {
        StatEventCache.getInstance().addEvent(new StatEvent("home", "idle", new MeasureSet(new Measure("time")), null, false));
        // idle declares one measure and load declares two; the record committed for load below
        // sets only first.
        StatEventCache.getInstance().addEvent(new StatEvent("home", "load",
                new MeasureSet(new Measure("first"), new Measure("full")), null, true));
        MeasureValueSet firstOnly = PoolManager.getInstance().obtain(MeasureValueSet.class);
        firstOnly.setValue("first", PoolManager.getInstance().obtain(MeasureValue.class, 7.0));

        // No measures at all, then a detailed metric's record that lacks one of its measures.
        repository.commitStat(f.STAT.a(), "home", "idle", null, null, null);
        repository.commitStat(f.STAT.a(), "home", "load", firstOnly, null, null);
        // The two STAT commits reach the value of 2 set in setUp, so a single log holds both
        // events.
        awaitRecords(1);

        JSONArray data = new JSONObject(lastRecord().get(f.STAT.a_5())).getJSONArray("data");
        assertEquals(2, data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject value = data.getJSONObject(i).getJSONArray("values").getJSONObject(0);
            // Both entries carry noise 1: idle had no measure values and load lacked full. load
            // keeps first = 7.0, and idle has an empty measures array.
            assertEquals(1, value.getInt("noise"));
            JSONArray measures = value.getJSONArray("measures");
            if ("load".equals(data.getJSONObject(i).getString("monitorPoint"))) {
                assertEquals(7.0, measures.getJSONObject(0).getJSONObject("first").getDouble("value"), 0);
            } else {
                assertEquals(0, measures.length());
            }
        }
    }
}
