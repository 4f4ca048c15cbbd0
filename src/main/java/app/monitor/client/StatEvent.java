/*
 * Aggregates records of one registered metric per dimension combination and writes them to JSON.
 * init binds the metric from StatEventCache. record finds or creates an Entity for the dimension
 * set, counts the record as valid or noise, and stores its measures. toJson emits one value object
 * per entity with its counts, dimensions and measure maps. Whether the metric is enabled decides
 * if each record's measures are kept separately or merged into one set, and reset returns every
 * dimension key to the pool.
 */
package app.monitor.client;

import app.analytics.util.AnalyticsLog;
import app.pool.PoolManager;
import app.pool.PoolableJsonArray;
import app.pool.PoolableJsonObject;
import app.stat.model.StatEventCache;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatEvent extends MonitorEvent {

    /**
     * Null when the cache has no event for the page and point. In that case every record counts as
     * noise and no measures are stored.
     */
    public app.stat.model.StatEvent metric;
    /**
     * Keys are pooled copies owned by this object, which is why reset recycles them.
     */
    public Map<DimensionValueSet, Entity> entities;

    /**
     * Static accessor that Entity uses to reach the enclosing instance's metric.
     */
    public static app.stat.model.StatEvent getMetric(StatEvent statEvent) {
        return statEvent.metric;
    }


    @Override
    public synchronized void reset() {
        super.reset();
        metric = null;
        for (DimensionValueSet dimensions : entities.keySet()) {
            PoolManager.getInstance().recycle(dimensions);
        }
        entities.clear();
    }

    @Override
    public void init(Object... objs) {
        super.init(objs);
        if (entities == null) {
            entities = new HashMap<>();
        }
        this.metric = StatEventCache.getInstance().findEvent(this.page, this.monitorPoint);
    }


    @Override
    public synchronized JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            if (metric != null) {
                // Written as "true" or "false"; it tells the reader whether each measures entry is
                // one record or the single merged set.
                json.put("isCommitDetail", String.valueOf(metric.isEnabled()));
            }
            JSONArray values = PoolManager.getInstance().obtain(PoolableJsonArray.class);
            if (entities != null) {
                for (Map.Entry<DimensionValueSet, Entity> entry : entities.entrySet()) {
                    JSONObject value = PoolManager.getInstance().obtain(PoolableJsonObject.class);
                    DimensionValueSet dimensionValueSet = entry.getKey();
                    Entity entity = entry.getValue();

                    Integer count = entity.getCount(entity);
                    Integer noise = entity.getNoise(entity);
                    value.put("count", count);
                    value.put("noise", noise);
                    value.put("dimensions",
                            dimensionValueSet != null ? new JSONObject(dimensionValueSet.getMap()) : "");

                    //获取measures信息
                    List<Map<String, Map<String, Double>>> measureMapsList = entity.toMeasureMaps();
                    JSONArray measuresArray = new JSONArray();
                    for (int i = 0; measureMapsList != null && i < measureMapsList.size(); i++) {
                        JSONObject measure = new JSONObject();

                        Map<String, Map<String, Double>> measureMap = measureMapsList.get(i);
                        if (measureMap != null) {
                            Set<String> keys = measureMap.keySet();
                            if (keys != null) {
                                for (String key : keys) {
                                    if (measureMap.get(key) != null) {
                                        // Each measure becomes an object with "value" and, when
                                        // set, "offset", for example
                                        // {"duration":{"value":480.0,"offset":0.0}}.
                                        measure.put(key, new JSONObject(measureMap.get(key)));
                                    } else {
                                        measure.put(key, "");
                                    }
                                }
                            }
                        }
                        measuresArray.put(measure);
                    }
                    value.put("measures", measuresArray);
                    values.put(value);
                }
            }
            json.put("values", values);
        } catch (Exception ignored) {
        }
        return json;
    }

    public synchronized void record(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        // A null dimension set is replaced by a new pooled set, so records without dimensions
        // share one entity.
        if (dimensionValueSet == null) {
            DimensionValueSet emptyDimensions = PoolManager.getInstance().obtain(DimensionValueSet.class);
            emptyDimensions.addValues(dimensionValueSet);
            dimensionValueSet = emptyDimensions;
        }

        Entity entity;
        // The lookup uses the caller's set, but the stored key is a pooled copy, so the caller
        // keeps ownership of its own set. Matching follows DimensionValueSet equality.
        if (entities.containsKey(dimensionValueSet)) {
            entity = entities.get(dimensionValueSet);
        } else {
            DimensionValueSet keyCopy = PoolManager.getInstance().obtain(DimensionValueSet.class);
            keyCopy.addValues(dimensionValueSet);
            entity = new Entity();
            entities.put(keyCopy, entity);
        }

        // Valid records raise count and always store measures; invalid ones raise noise and store
        // measures only for an enabled metric. Three valid records and one invalid on a disabled
        // metric give count 3, noise 1 and one set merged from the three valid records.
        boolean isValid = metric != null
                && metric.isValidFor(dimensionValueSet, measureValueSet);

        if (isValid) {
            entity.incrementCount();
            entity.addMeasures(measureValueSet);
        } else {
            entity.incrementNoise();
            if (metric != null && metric.isEnabled()) {
                entity.addMeasures(measureValueSet);
            }
        }
        AnalyticsLog.debug("StatEvent", "entity  count:", Entity.getCount(entity), " noise:",
                Entity.getNoise(entity));
    }

    /**
     * A tally for one dimension combination. As an inner class it reads the enclosing event's
     * metric through getMetric(StatEvent.this).
     */
    public class Entity {

        public List<MeasureValueSet> measureValueSets;
        public int count = 0;
        public int noise = 0;

        public static int getCount(StatEvent.Entity entity) {
            return entity.count;
        }

        public static int getNoise(StatEvent.Entity entity) {
            return entity.noise;
        }

        public Entity() {
            this.measureValueSets = new ArrayList<>();
        }

        /**
         * Copies only the measures the metric declares, keeping value and offset, so extra names
         * in the input are dropped. With no metric or measure set the copy is empty.
         */
        public final MeasureValueSet copyMeasures(MeasureValueSet measures) {
            MeasureValueSet copy = PoolManager.getInstance().obtain(MeasureValueSet.class);
            if (getMetric(StatEvent.this) != null && getMetric(StatEvent.this).getMeasureSet() != null) {
                List<Measure> stats = getMetric(StatEvent.this).getMeasureSet().getMeasures();
                if (stats != null) {
                    for (int i = 0, size = stats.size(); i < size; i++) {
                        Measure measure = stats.get(i);
                        if (measure == null) {
                            continue;
                        }
                        MeasureValue measureValue = PoolManager.getInstance().obtain(MeasureValue.class);
                        // A declared measure that the input lacks (a noise record) is skipped.
                        MeasureValue inputValue = measures.getValue(measure.getName());
                        if (inputValue == null) {
                            continue;
                        }
                        if (inputValue.getOffset() != null) {
                            measureValue.setOffset(inputValue.getOffset());
                        }
                        measureValue.setValue(inputValue.getValue());
                        copy.setValue(measure.getName(), measureValue);
                    }
                }

            }
            return copy;
        }

        /**
         * Returns one map per stored set, skipping null or empty sets, and returns null when
         * nothing is stored.
         */
        public List<Map<String, Map<String, Double>>> toMeasureMaps() {
            if (measureValueSets == null || measureValueSets.isEmpty()) {
                return null;
            }
            List<Map<String, Map<String, Double>>> ret = new ArrayList<>();
            for (int j = 0, size = measureValueSets.size(); j < size; j++) {
                MeasureValueSet measureValues = measureValueSets.get(j);
                if (measureValues == null) {
                    continue;
                }
                Map<String, MeasureValue> valueMap = measureValues.getMap();
                if (valueMap == null || valueMap.isEmpty()) {
                    continue;
                }

                Map<String, Map<String, Double>> retMap = new HashMap<>();
                for (Map.Entry<String, MeasureValue> entry : valueMap.entrySet()) {

                    Map<String, Double> measureValueMap = new HashMap<>();

                    String measure = entry.getKey();
                    MeasureValue value = entry.getValue();
                    measureValueMap.put("value", value.getValue());
                    if (value.getOffset() != null) {
                        measureValueMap.put("offset", value.getOffset());
                    }
                    retMap.put(measure, measureValueMap);
                }
                ret.add(retMap);
            }
            return ret;
        }

        /**
         * When the metric is missing or disabled, only the first set is kept as a filtered copy
         * and later sets are merged into it. When it is enabled, each call appends its own copy,
         * so the list grows with every record.
         */
        public void addMeasures(MeasureValueSet valueSet) {
            if (valueSet == null) {
                return;
            }
            if (getMetric(StatEvent.this) == null || !getMetric(StatEvent.this).isEnabled()) {
                if (measureValueSets.isEmpty()) {
                    measureValueSets.add(copyMeasures(valueSet));
                } else {
                    measureValueSets.get(0).merge(valueSet);
                }
            } else {
                measureValueSets.add(copyMeasures(valueSet));
            }
        }

        public void incrementCount() {
            count++;
        }

        public void incrementNoise() {
            noise++;
        }

    }

}
