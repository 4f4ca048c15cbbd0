/*
 * Builds a stat event from a measure set alone, with no dimension set and disabled by default.
 */
package app.stat.model;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class DefaultStatEvent extends StatEvent {

    public DefaultStatEvent(String module, String monitorPoint, MeasureSet measures) {
        super(module, monitorPoint, measures, null, false);
    }
}
