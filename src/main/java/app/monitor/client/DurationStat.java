/*
 * Times named phases of one registered metric and reports when its measure set is ready to commit.
 * init looks up the metric and borrows a dimension set and a measure value set from the pool.
 * startMeasure stores a start timestamp per name, and endMeasure turns it into an elapsed time and
 * copies it into measureValues. init must run before the start and end calls, and reset returns
 * every pooled value.
 */
package app.monitor.client;

import app.analytics.util.AnalyticsLog;
import app.pool.PoolManager;
import app.stat.model.StatEvent;
import app.stat.model.StatEventCache;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DurationStat extends MonitorEvent {

    /**
     * This is five minutes in milliseconds, used when a declared measure has no max.
     */
    public static final Long DEFAULT_TIMEOUT = 5 * 60 * 1000L;

    public DimensionValueSet dimensions;
    public StatEvent metric;
    public Map<String, MeasureValue> measures;
    public MeasureValueSet measureValues;
    public Long startTime;

    /**
     * While a measure runs, its value is still the start timestamp, so now minus that value is the
     * time elapsed so far. Finished measures and names that were never started are skipped.
     */
    public boolean isTimedOut() {
        long currentTime = System.currentTimeMillis();
        List<Measure> declaredMeasures = metric.getMeasureSet().getMeasures();
        if (declaredMeasures != null) {
            for (int i = 0, size = declaredMeasures.size(); i < size; i++) {
                Measure measure = declaredMeasures.get(i);
                if (measure == null) {
                    continue;
                }

                // A declared max replaces the default, so the max also serves as a timeout in
                // milliseconds.
                double timeoutInMillis = DEFAULT_TIMEOUT;
                if (measure.getMax() != null) {
                    timeoutInMillis = measure.getMax();
                }

                MeasureValue endMeasureValue = measures.get(measure.getName());
                if (endMeasureValue != null && !endMeasureValue.isFinish()) {
                    // Example: with the default and a start at 1,000 ms, this returns true once
                    // the clock passes 301,000 ms.
                    if (currentTime - endMeasureValue.getValue() > timeoutInMillis) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        metric = null;
        startTime = null;
        // This expects init to have run, because measures is only created there.
        for (MeasureValue measureValue : measures.values()) {
            PoolManager.getInstance().recycle(measureValue);
        }
        measures.clear();
        if (measureValues != null) {
            PoolManager.getInstance().recycle(measureValues);
            measureValues = null;
        }
        if (dimensions != null) {
            PoolManager.getInstance().recycle(dimensions);
            dimensions = null;
        }
    }

    @Override
    public void init(Object... objs) {
        super.init(objs);
        if (measures == null) {
            measures = new HashMap<>();
        }
        metric = StatEventCache.getInstance().findEvent(this.page, this.monitorPoint);
        // Dimensions are borrowed only when the metric declares a dimension set; otherwise they
        // stay null until setDimensions supplies some.
        if (metric.getDimensionSet() != null) {
            dimensions = PoolManager.getInstance().obtain(DimensionValueSet.class);
            metric.getDimensionSet().fillDimensions(dimensions);
        }
        measureValues = PoolManager.getInstance().obtain(MeasureValueSet.class);
    }

    public DimensionValueSet getDimensions() {
        return dimensions;
    }

    public void setDimensions(DimensionValueSet dimensions) {
        // The first set passed in is adopted as is, and later ones are merged into it.
        if (this.dimensions == null) {
            this.dimensions = dimensions;
        } else {
            this.dimensions.addValues(dimensions);
        }
    }

    public MeasureValueSet getMeasureValues() {
        return this.measureValues;
    }

    public void startMeasure(String measureName) {
        long startSystemTime = System.currentTimeMillis();
        // The first measure started fixes startTime. Each value is created with its start
        // timestamp and its distance from that first start, so "a" at 1,000 and "b" at 1,250 give
        // 0 and 250. Starting a name again replaces its entry.
        if (measures.isEmpty()) {
            startTime = startSystemTime;
        }
        MeasureValue startMeasureValue = PoolManager.getInstance().obtain(
                MeasureValue.class, (double) startSystemTime, (double) (startSystemTime - startTime));
        measures.put(measureName, startMeasureValue);
    }

    public boolean endMeasure(String measureName) {
        MeasureValue startMeasureValue = measures.get(measureName);
        if (startMeasureValue != null) {
            long endSystemTime = System.currentTimeMillis();
            AnalyticsLog.debug("DurationEvent","statEvent consumeTime. module:", page, " monitorPoint:", monitorPoint,
                    " measureName:", measureName, " time:", (endSystemTime - startMeasureValue.getValue()));
            // This overwrites the start timestamp with the elapsed time, so a start at 1,000 and
            // an end at 1,480 give 480. Marking it finished makes isTimedOut skip it.
            startMeasureValue.setValue(endSystemTime - startMeasureValue.getValue());
            startMeasureValue.setFinish(true);
            measureValues.setValue(measureName, startMeasureValue);
            // True only when the metric's measure set accepts the collected values for commit.
            if (metric.getMeasureSet().shouldCommit(measureValues)) {
                return true;
            }
        }
        return false;
    }
}
