/*
 * Models one monitor point (module plus monitor point, with an optional qualifier) together with
 * the dimension and measure sets that its reported values are checked against. Objects are reused:
 * reset clears them and init refills the name fields. isValidFor checks a dimension and measure
 * value pair. Where the shared StatEventCache holds an event named with the "config_prefix"
 * prefix, the measures of that config event take priority over this event's own. Equality and
 * hashing use only qualifier, module and monitorPoint, so the sets and the enabled flag never
 * affect map or list lookups.
 */
package app.stat.model;

import android.text.TextUtils;

import app.pool.Poolable;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class StatEvent implements Poolable {

    public String module;
    public String monitorPoint;
    public DimensionSet dimensionSet;
    public MeasureSet measureSet;
    public String qualifier;
    public boolean enabled;
    public String uniqueKey;

    /**
     * Matching is case-insensitive, and any value other than "1" or "0" falls back to enabled just
     * as null does.
     */
    public String enabledOverride = null;// null: use default, 1: true, 0:false

    /**
     * Leaves every field at its default, so module and monitorPoint stay null until init or direct
     * assignment sets them.
     */
    @Deprecated
    public StatEvent(){

    }

    public StatEvent(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimenSet, boolean enabled) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionSet = dimenSet;
        this.measureSet = measureSet;
        this.qualifier = null;
        this.enabled = enabled;
    }

    /**
     * Synchronized together with setEnabledOverride, so a reader sees the latest override. For
     * example, enabled=false with override "1" returns true.
     */
    public synchronized boolean isEnabled() {

        if("1".equalsIgnoreCase(this.enabledOverride)) {
            return true;
        }else if("0".equalsIgnoreCase(this.enabledOverride)) {
            return false;
        }

        return enabled;
    }

    @Override
    public void reset() {
        module = null;
        monitorPoint = null;
        qualifier = null;
        enabled = false;
        dimensionSet = null;
        measureSet = null;
        uniqueKey = null;
    }


    @Override
    public void init(Object... object) {

        this.module = (String)object[0];
        this.monitorPoint = (String)object[1];

        if(object.length > 2) {
            this.qualifier = (String)object[2];
        }

    }

    // 查找Measure
    public final Measure findMeasure(String name, List<Measure> measures) {
        // Linear scan that returns the first measure whose name matches. TextUtils.equals also
        // matches a null name to a null measure name, and a null list yields null.
        if(measures != null) {
            for(Measure measure : measures) {
                if(TextUtils.equals(name, measure.name)) {
                    return measure;
                }
            }
        }
        return null;
    }

    public DimensionSet getDimensionSet() {
        return dimensionSet;
    }

    public String getModule() {
        return module;
    }

    public MeasureSet getMeasureSet() {
        return measureSet;
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    /**
     * Built once and then reused until resetUniqueKey or reset clears it. For module "m" and point
     * "p" it has the form "<random uuid>$m$p", so the same names still give distinct keys across
     * resets.
     */
    public synchronized String getUniqueKey() {
        if(this.uniqueKey == null) {
            uniqueKey = UUID.randomUUID().toString() + "$" + module +"$" +monitorPoint;
        }
        return uniqueKey;
    }

    public void resetUniqueKey() {
        uniqueKey = null;
    }

    public synchronized void setEnabledOverride(String enabledOverride) {
        this.enabledOverride = enabledOverride;
    }

    /**
     * Both checks must pass. A null dimensionSet counts as valid dimensions, and a null measureSet
     * with no config event counts as valid measures.
     */
    public boolean isValidFor(DimensionValueSet dVs, MeasureValueSet mVs) {
        boolean dimensionValid = true;
        boolean measureValid = true;

        if(dimensionSet != null) {
            dimensionValid = dimensionSet.valid(dVs);
        }

        // The config event is looked up under the prefixed names, so module "m" looks for
        // "config_prefixm". That lookup ignores the qualifier.
        StatEvent configEvent = StatEventCache.getInstance().findEvent("config_prefix" + module, "config_prefix" +monitorPoint);
        // The per-measure path needs every one of these to be non-null. Otherwise validation falls
        // back to measureSet.valid below, which also runs when only mVs or its map is null.
        if(configEvent != null && configEvent.getMeasureSet() != null && mVs != null && mVs.getMap() != null && measureSet != null) {

            List<Measure> configMeasures = configEvent.getMeasureSet().getMeasures();
            Set<String> keys = mVs.getMap().keySet();
            Iterator<String> it = keys.iterator();
            // Each reported measure name must resolve to a measure whose valid accepts the value.
            // The first failure stops the loop, and an empty value map leaves the measures valid.
            while(it.hasNext()) {
                String measureName = it.next();

                // 首先从config event中查找，找不到则从原始event中查到
                Measure configMeasure = findMeasure(measureName, configMeasures);
                if(configMeasure == null) {
                    configMeasure = findMeasure(measureName, measureSet.getMeasures());
                }
                if(configMeasure != null && configMeasure.valid(mVs.getValue(measureName))) {
                    // do nothing
                } else {  // unknown measure or invalid value: not valid
                    measureValid = false;
                    break;
                }
            }
        }else {
            // No config override applies, so the whole value set goes to this event's own measure
            // set.
            if(measureSet != null) {
                measureValid = measureSet.valid(mVs);
            }
        }

        return dimensionValid && measureValid;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;

        if (object == null)
            return false;

        if (getClass() != object.getClass())
            return false;

        StatEvent other = (StatEvent) object;
        if (qualifier == null) {
            if (other.qualifier != null) {
                return false;
            }
        } else if (!qualifier.equals(other.qualifier)) {
            return false;
        }

        if (module == null) {
            if (other.module != null)
                return false;
        } else if (!module.equals(other.module)) {
            return false;
        }

        if (monitorPoint == null) {
            if (other.monitorPoint != null) {
                return false;
            }
        } else if (!monitorPoint.equals(other.monitorPoint)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((qualifier == null) ? 0 : qualifier.hashCode());
        result = prime * result + ((module == null) ? 0 : module.hashCode());
        result = prime * result + ((monitorPoint == null) ? 0 : monitorPoint.hashCode());
        return result;
    }
}
