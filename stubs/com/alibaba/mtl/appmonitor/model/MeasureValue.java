// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the value of one measure, with an optional offset and a finished flag. It is
// pooled through app.pool; init takes (value) or (value, offset).
package com.alibaba.mtl.appmonitor.model;

import app.pool.Poolable;

public class MeasureValue implements Poolable {

    private double value;
    private Double offset;
    private boolean finish;

    /** Value. */
    public double getValue() {
        return value;
    }

    /** Offset, or null. */
    public Double getOffset() {
        return offset;
    }

    /** Finished. */
    public boolean isFinish() {
        return finish;
    }

    /** Sets finished. */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /** Sets the offset. */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    /** Sets the value. */
    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public void reset() {
        value = 0;
        offset = null;
        finish = false;
    }

    @Override
    public void init(Object... args) {
        if (args.length > 0) {
            value = ((Number) args[0]).doubleValue();
        }
        if (args.length > 1 && args[1] != null) {
            offset = ((Number) args[1]).doubleValue();
        }
    }
}
