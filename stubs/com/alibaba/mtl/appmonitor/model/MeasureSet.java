// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the measures a metric declares.
package com.alibaba.mtl.appmonitor.model;

import app.pool.PoolManager;

import java.util.Arrays;
import java.util.List;

public class MeasureSet {

    private final List<Measure> measures;

    public MeasureSet(Measure... measures) {
        this.measures = Arrays.asList(measures);
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    public Measure getMeasure(String name) {
        for (Measure measure : measures) {
            if (measure.getName().equals(name)) {
                return measure;
            }
        }
        return null;
    }

    /** Valid when every declared measure has a value that the measure accepts. */
    public boolean valid(MeasureValueSet values) {
        if (values == null) {
            return measures.isEmpty();
        }
        for (Measure measure : measures) {
            if (!measure.valid(values.getValue(measure.getName()))) {
                return false;
            }
        }
        return true;
    }

    /** True once every declared measure has a value, so the record is complete. */
    public boolean shouldCommit(MeasureValueSet values) {
        for (Measure measure : measures) {
            if (values.getValue(measure.getName()) == null) {
                return false;
            }
        }
        return true;
    }

    /** Gives every declared measure that has no value its default value, when it has one. */
    public void fillMeasures(MeasureValueSet values) {
        if (values == null) {
            return;
        }
        for (Measure measure : measures) {
            if (values.getValue(measure.getName()) == null && measure.constantValue != null) {
                values.setValue(measure.getName(),
                        PoolManager.getInstance().obtain(MeasureValue.class, measure.constantValue));
            }
        }
    }
}
