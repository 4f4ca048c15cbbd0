// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the dimensions a metric declares.
package com.alibaba.mtl.appmonitor.model;

import java.util.Arrays;
import java.util.List;

public class DimensionSet {

    private final List<String> names;

    public DimensionSet(String... names) {
        this.names = Arrays.asList(names);
    }

    /** Valid when every declared dimension has a value. */
    public boolean valid(DimensionValueSet values) {
        if (values == null) {
            return names.isEmpty();
        }
        for (String name : names) {
            if (values.getMap().get(name) == null) {
                return false;
            }
        }
        return true;
    }

    /** Gives every declared dimension that has no value an empty one. */
    public void fillDimensions(DimensionValueSet values) {
        if (values == null) {
            return;
        }
        for (String name : names) {
            if (values.getMap().get(name) == null) {
                values.setValue(name, "");
            }
        }
    }
}
