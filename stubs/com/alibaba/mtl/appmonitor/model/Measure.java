// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: one measure of a metric, with an optional default value and an optional
// range [min, max]. Member names are the ones the callers use.
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    /** The name. */
    public String OooO0oo;
    final Double constantValue;
    private final Double min;
    private final Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.OooO0oo = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    /** Upper bound, or null. */
    public Double OooO0OO() {
        return max;
    }

    /** Name. */
    public String OooO0o0() {
        return OooO0oo;
    }

    /** Valid when the value exists and lies within the bounds that are set. */
    public boolean OooO(MeasureValue value) {
        if (value == null) {
            return false;
        }
        double v = value.OooO0o();
        return (min == null || v >= min) && (max == null || v <= max);
    }
}
