/*
 * A singleton that aggregates monitor commits in memory and hands them to UploadUtil. Count, value
 * and stat commits each build a dimension set from environment fields plus extras. They find or
 * create a StatTaskManager for that set and update the task it returns. When the config enables
 * stat, a separate pooled task holding just this one commit is also sent at once. Each commit then
 * bumps a per-kind counter, and reaching the threshold drains that event id's groups and uploads
 * them on AppMonitor's executor. Durations live apart in durationStats, keyed by the metric's
 * unique key, until they are committed or time out.
 */
package app.monitor.client;

import app.analytics.util.AnalyticsLog;
import app.analytics.util.AppMonitor;
import app.pool.PoolManager;
import app.stat.model.StatEventCache;
import app.stat.model.StatTaskManager;
import app.stat.ut.AppEnvironment;
import util.StringUtil;
import util.UploadUtil;

import com.alibaba.mtl.appmonitor.a.f;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.log.model.LogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventRepository {

    public static EventRepository instance;

    /**
     * There is one counter per commit kind, and checkTrigger puts each back to zero when it fires.
     * Success and failure commits share countEventCount.
     */
    public AtomicInteger countEventCount = new AtomicInteger(0);
    public AtomicInteger valueEventCount = new AtomicInteger(0);
    public AtomicInteger statEventCount = new AtomicInteger(0);

    /**
     * Groups are keyed by the whole dimension set, so commits that differ in any environment field
     * or extra land in separate managers. Get-then-put and the drain run under a lock on this map.
     */
    public Map<UTDimensionValueSet, StatTaskManager> groupsByDimension = new ConcurrentHashMap<>();
    /**
     * Keyed by the string that findMetric returns, with one in-progress DurationStat per key.
     */
    public Map<String, DurationStat> durationStats = new ConcurrentHashMap<>();

    /**
     * EventRepository 作为持久容器，做统计，使用单例
     */
    public static synchronized EventRepository getInstance() {
        if (instance == null) {
            instance = new EventRepository();
        }
        return instance;
    }

    /**
     * 1. 记录错误失败次数 2. 异步执行监控指标操作 3. 记录监控信息
     */
    public void commitFailure(int eventId, String page, String monitorPoint, String arg,
            String errorCode, String errorMessage,
            Map<String, String> extraArgs) {
        // A new pooled set is built on every call and then used as a map key, so
        // UTDimensionValueSet equality decides which group a commit joins.
        UTDimensionValueSet dimensions = buildDimensions(eventId, extraArgs);
        // getOrCreateStat returns null when page or monitorPoint is empty or there is no event id,
        // and the commit is then ignored.
        CountStat task = (CountStat) getOrCreateStat(dimensions, page, monitorPoint, arg, CountStat.class);
        if (task == null) {
            return;
        }
        // The aggregated task keeps accumulating until it is drained. The optional second task
        // below starts fresh, so it reports this single failure only.
        task.recordFail();
        task.recordError(errorCode, errorMessage);
        if (AppEnvironment.AppConfig.isStatEnabled()) {
            task = PoolManager.getInstance().obtain(CountStat.class, eventId, page, monitorPoint, arg);
            task.recordFail();
            task.recordError(errorCode, errorMessage);
            UploadUtil.commitEvent(dimensions, task);
        }
        checkTrigger(f.a(eventId), countEventCount);
    }

    /**
     * A manager is created at most once per distinct dimension set, inside the lock, so threads
     * with equal sets share one manager. Its acquireTask decides which task this page, point and
     * arg map to.
     */
    public final MonitorEvent getOrCreateStat(UTDimensionValueSet dimensions, String page,
            String monitorPoint, String arg, Class<? extends MonitorEvent> classOfEvent) {
        if (StringUtil.isNotEmpty(page) && StringUtil.isNotEmpty(monitorPoint)) {
            Integer eventId = dimensions.getEventId();
            if (eventId != null) {
                StatTaskManager taskManager;
                synchronized (groupsByDimension) {
                    taskManager = groupsByDimension.get(dimensions);
                    if (taskManager == null) {
                        taskManager = PoolManager.getInstance().obtain(StatTaskManager.class);
                        groupsByDimension.put(dimensions, taskManager);
                    }
                }
                return taskManager.acquireTask(eventId, page, monitorPoint, arg, classOfEvent);
            }
        }
        return null;
    }

    public final UTDimensionValueSet buildDimensions(int eventId, Map<String, String> extras) {
        UTDimensionValueSet dimensions = PoolManager.getInstance().obtain(UTDimensionValueSet.class);
        if (extras != null) {
            dimensions.addValues(extras);
        }
        // Extras are added first, so these five fields override any extra with the same key. The
        // event id is stored as its decimal string.
        dimensions.setValue(LogField.ACCESS.toString(), AppEnvironment.getAccess());
        dimensions.setValue(LogField.ACCESS_SUBTYPE.toString(), AppEnvironment.getAccessSubtype());
        dimensions.setValue(LogField.USERID.toString(), AppEnvironment.getUserId());
        dimensions.setValue(LogField.USERNICK.toString(), AppEnvironment.getUserNick());
        dimensions.setValue(LogField.EVENTID.toString(), String.valueOf(eventId));
        return dimensions;
    }

    /**
     * Returns null when the cache has no event for the pair, and then startDuration and
     * stopDuration do nothing.
     */
    public final String findMetric(String module, String monitorPoint) {
        app.stat.model.StatEvent statEvent = StatEventCache.getInstance().findEvent(module, monitorPoint);
        return statEvent != null ? statEvent.getUniqueKey() : null;
    }

    public void flushAsync(int eventId) {
        // The drain runs on the calling thread, so commits made afterwards start new groups; only
        // the upload runs on the executor.
        final Map<UTDimensionValueSet, List<MonitorEvent>> map = drainGroups(eventId);
        AppMonitor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadUtil.commitEvents(map);
            }
        });
    }

    /**
     * Copies the keys first so entries can be removed while looping, and leaves groups of other
     * event ids in place. Draining id 2 from groups of ids 2, 2 and 3 returns two entries and
     * keeps one group.
     */
    public Map<UTDimensionValueSet, List<MonitorEvent>> drainGroups(int eventId) {
        Map<UTDimensionValueSet, List<MonitorEvent>> map = new HashMap<>();
        synchronized (groupsByDimension) {
            List<UTDimensionValueSet> dimensions = new ArrayList<>(groupsByDimension.keySet());
            for (int i = 0, size = dimensions.size(); i < size; i++) {
                UTDimensionValueSet dimension = dimensions.get(i);
                if (dimension == null || dimension.getEventId() != eventId) {
                    continue;
                }
                StatTaskManager taskManager = groupsByDimension.get(dimension);
                map.put(dimension, taskManager.getAllTasks());
                groupsByDimension.remove(dimension);
            }
        }
        return map;
    }

    /**
     * The registered metric fills the given dimension and measure sets before anything is
     * recorded; an unknown page and point are logged and dropped. The same dimensionSet and value
     * objects go into both the aggregated task and the immediate one.
     */
    public void commitStat(int eventId, String page, String monitorPoint,
            MeasureValueSet value, DimensionValueSet dimensionSet,
            Map<String, String> extraArgs) {

        app.stat.model.StatEvent metric = StatEventCache.getInstance().findEvent(page,
                monitorPoint);
        if (metric == null) {
            AnalyticsLog.warn("EventRepo", "metric is null");
            return;
        }

        if (metric.getDimensionSet() != null) {
            metric.getDimensionSet().fillDimensions(dimensionSet);
        }

        if (metric.getMeasureSet() != null) {
            metric.getMeasureSet().fillMeasures(value);
        }

        UTDimensionValueSet dimensions = buildDimensions(eventId, extraArgs);
        // Passing null as arg means stat groups are not split by an argument.
        StatEvent task = (StatEvent) getOrCreateStat(dimensions, page, monitorPoint, null,
                StatEvent.class);
        task.record(dimensionSet, value);

        if (AppEnvironment.AppConfig.isStatEnabled()) {
            task = PoolManager.getInstance().obtain(StatEvent.class,eventId, page, monitorPoint);
            task.record(dimensionSet, value);
            UploadUtil.commitEvent(dimensions, task);
        }
        checkTrigger(f.a(eventId), statEventCount);
    }

    public void commitValue(int eventId, String page, String monitorPoint, String measureName,
            double value, Map<String, String> extraArgs) {
        UTDimensionValueSet dimensions = buildDimensions(eventId, extraArgs);
        ValueStat task = (ValueStat) getOrCreateStat(dimensions, page, monitorPoint, measureName,
                ValueStat.class);
        if (task == null) {
            return;
        }
        // Adds to the aggregated sum and count that the group reports when it is drained.
        task.addValue(value);
        if (AppEnvironment.AppConfig.isStatEnabled()) {
            task = PoolManager.getInstance().obtain(ValueStat.class,eventId, page, monitorPoint, measureName);
            task.addValue(value);
            UploadUtil.commitEvent(dimensions, task);
        }
        checkTrigger(f.a(eventId), valueEventCount);
    }

    public void commitSuccess(int eventId, String page, String monitorPoint, String arg,
            Map<String, String> extraArgs) {
        UTDimensionValueSet dimensions = buildDimensions(eventId, extraArgs);
        CountStat task = (CountStat) getOrCreateStat(dimensions, page, monitorPoint, arg,
                CountStat.class);
        if (task == null) {
            return;
        }
        task.recordSuccess();
        if (AppEnvironment.AppConfig.isStatEnabled()) {
            task = PoolManager.getInstance().obtain(CountStat.class, eventId, page, monitorPoint, arg);
            task.recordSuccess();
            UploadUtil.commitEvent(dimensions, task);
        }
        checkTrigger(f.a(eventId), countEventCount);
    }

    /**
     * Increments first and then compares the new value, so with b() returning 3 the third commit
     * flushes and the counter goes back to 0. The flush uses the id from eventIdEnum.a(), not the
     * committing call's id.
     */
    public final void checkTrigger(f eventIdEnum, AtomicInteger count) {
        int eventCount = count.incrementAndGet();
        AnalyticsLog.info("EventRepo", eventIdEnum.toString(), " EVENT size:",
                String.valueOf(eventCount));
        if (eventCount >= eventIdEnum.b()) {
            AnalyticsLog.debug("EventRepo",
                    eventIdEnum.toString(), " event size exceed trigger count.");
            count.set(0);
            flushAsync(eventIdEnum.a());
        }
    }

    public void startDuration(Integer eventId, String page, String monitorPoint,
            String module) {
        String metricKey = findMetric(page, monitorPoint);
        if (metricKey != null) {
            startMeasure(metricKey, eventId, page, monitorPoint, module);
        }
    }

    /**
     * Ignored unless the metric declares a measure named by module. module doubles as the measure
     * name inside the DurationStat.
     */
    public void startMeasure(String metricKey, Integer eventId, String page, String monitorPoint,
            String module) {
        // 校验累计度量的参数
        app.stat.model.StatEvent metric = StatEventCache.getInstance().findEvent(page,
                monitorPoint);
        if (metric == null || metric.getMeasureSet() == null || metric.getMeasureSet().getMeasure(
                module) == null) {
            return;
        }
        DurationStat durationStat;
        // Locking on DurationStat.class makes find-or-create atomic across startMeasure and
        // recordDimensions, so one key never gets two DurationStat objects.
        synchronized (DurationStat.class) {
            durationStat = durationStats.get(metricKey);
            if (durationStat == null) {
                durationStat = PoolManager.getInstance().obtain(DurationStat.class, eventId, page, monitorPoint);
                durationStats.put(metricKey, durationStat);
            }
        }
        durationStat.startMeasure(module);
    }

    /**
     * Dimensions may arrive before any measure starts, so this also creates the DurationStat when
     * needed; setDimensions merges into any set init already borrowed.
     */
    public void recordDimensions(String metricKey, Integer eventId, String page, String monitorPoint,
            DimensionValueSet dimensions) {
        DurationStat durationStat;
        synchronized (DurationStat.class) {
            durationStat = durationStats.get(metricKey);
            if (durationStat == null) {
                durationStat = PoolManager.getInstance().obtain(DurationStat.class, eventId, page, monitorPoint);
                durationStats.put(metricKey, durationStat);
            }
        }
        durationStat.setDimensions(dimensions);
    }

    public void stopDuration(String page, String monitorPoint, String module) {
        String metricKey = findMetric(page, monitorPoint);
        if (metricKey != null) {
            commitDuration(metricKey, module, true, null);
        }
    }

    /**
     * Measure ends do nothing further until endMeasure reports the metric ready. Then the entry is
     * removed before committing, so a later start creates a new one, and the item is recycled only
     * after commitStat has recorded its sets.
     */
    public void commitDuration(String metricKey, String measureName,
            boolean isSuccess, Map<String, String> extras) {
        DurationStat item = this.durationStats.get(metricKey);
        if (item == null) {
            return;
        }

        if (!item.endMeasure(measureName)) {
            return;
        }

        durationStats.remove(metricKey);

        // On success, resetMetric calls resetUniqueKey on the cached metric before the commit;
        // stopDuration always passes true.
        if (isSuccess) {
            resetMetric(item.page, item.monitorPoint);
        }

        commitStat(item.eventId, item.page, item.monitorPoint, item.getMeasureValues(),
                item.getDimensions(), extras);
        PoolManager.getInstance().recycle(item);
    }

    /**
     * Loops over a snapshot of the keys. Timed-out entries are only removed from the map, so their
     * measures are never committed.
     */
    public void flushTimeouts() {
        List<String> metricKeys = new ArrayList<>(durationStats.keySet());
        for (int i = 0, size = metricKeys.size(); i < size; i++) {
            String metricKey = metricKeys.get(i);
            DurationStat item = this.durationStats.get(metricKey);
            if (item != null && item.isTimedOut()) {
                this.durationStats.remove(metricKey);
            }
        }
    }

    public final void resetMetric(String page, String monitorPoint) {
        app.stat.model.StatEvent metric = StatEventCache.getInstance().findEvent(page,
                monitorPoint);
        if (metric != null) {
            metric.resetUniqueKey();
        }
    }
}
