// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: dimension values that carry the event id of their record.
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.log.model.LogField;

public class UTDimensionValueSet extends DimensionValueSet {

    /** The event id stored under LogField.EVENTID, or null when there is none. */
    public Integer getEventId() {
        String id = map.get(LogField.EVENTID.toString());
        try {
            return id == null ? null : Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
