// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the values of a record's measures, by name. It is pooled through app.pool.
// Member names are the ones the callers use.
package com.alibaba.mtl.appmonitor.model;

import app.pool.PoolManager;
import app.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet implements Poolable {

    private final Map<String, MeasureValue> map = new HashMap<>();

    /** The value of one measure, or null. */
    public MeasureValue OooO0oO(String name) {
        return map.get(name);
    }

    /** Sets the value of one measure. */
    public void OooOO0(String name, MeasureValue value) {
        map.put(name, value);
    }

    /** The values by measure name. */
    public Map<String, MeasureValue> OooO0o() {
        return map;
    }

    /** Merges another set in: values of the same measure are added up, new measures are copied. */
    public void OooO0oo(MeasureValueSet other) {
        if (other == null) {
            return;
        }
        for (Map.Entry<String, MeasureValue> entry : other.map.entrySet()) {
            MeasureValue mine = map.get(entry.getKey());
            MeasureValue theirs = entry.getValue();
            if (mine == null) {
                map.put(entry.getKey(), PoolManager.getInstance().obtain(MeasureValue.class,
                        theirs.OooO0o(), theirs.OooO0o0()));
            } else {
                mine.OooOO0O(mine.OooO0o() + theirs.OooO0o());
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
