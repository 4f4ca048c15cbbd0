// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the values of a record's measures, by name. It is pooled through app.pool.
package com.alibaba.mtl.appmonitor.model;

import app.pool.PoolManager;
import app.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet implements Poolable {

    private final Map<String, MeasureValue> map = new HashMap<>();

    /** The value of one measure, or null. */
    public MeasureValue getValue(String name) {
        return map.get(name);
    }

    /** Sets the value of one measure. */
    public void setValue(String name, MeasureValue value) {
        map.put(name, value);
    }

    /** The values by measure name. */
    public Map<String, MeasureValue> getMap() {
        return map;
    }

    /** Merges another set in: values of the same measure are added up, new measures are copied. */
    public void merge(MeasureValueSet other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, MeasureValue> entry : other.map.entrySet()) {
            MeasureValue mine = map.get(entry.getKey());
            MeasureValue theirs = entry.getValue();
            if (mine == null) {
                map.put(entry.getKey(), PoolManager.getInstance().obtain(MeasureValue.class,
                        theirs.getValue(), theirs.getOffset()));
            } else {
                mine.setValue(mine.getValue() + theirs.getValue());
            }
        }
    }

    @Override
    public void reset() {
        map.clear();
    }

    @Override
    public void init(Object... args) {
    }
}
