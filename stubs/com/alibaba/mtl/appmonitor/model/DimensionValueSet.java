// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the values of a record's dimensions. It is pooled through app.pool and is
// used as a map key, so equality is that of its values.
package com.alibaba.mtl.appmonitor.model;

import app.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class DimensionValueSet implements Poolable {

    protected final Map<String, String> map = new HashMap<>();

    /** Adds all values of another set; null adds nothing. */
    public void addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
    }

    /** The values by dimension name. */
    public Map<String, String> getMap() {
        return map;
    }

    /** Adds all values of a map. */
    public void addValues(Map<String, String> values) {
        map.putAll(values);
    }

    /** Sets one value. */
    public void setValue(String name, String value) {
        map.put(name, value);
    }

    @Override
    public void reset() {
        map.clear();
    }

    @Override
    public void init(Object... args) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DimensionValueSet && o.getClass() == getClass()
                && map.equals(((DimensionValueSet) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
