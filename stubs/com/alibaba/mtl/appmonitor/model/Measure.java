// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: one measure of a metric, with an optional default value and an optional
// range [min, max].
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    /** The name. */
    public String name;
    final Double constantValue;
    private final Double min;
    private final Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    /** Upper bound, or null. */
    public Double getMax() {
        return max;
    }

    /** Name. */
    public String getName() {
        return name;
    }

    /** Valid when the value exists and lies within the bounds that are set. */
    public boolean valid(MeasureValue value) {
        if (value == null) {
            return false;
        }
        double v = value.getValue();
        return (min == null || v >= min) && (max == null || v <= max);
    }
}
