/*
 * A pooled holder for an event name, page, point, module, a count and extra string pairs. init
 * only ensures the extras map exists, and reset clears the fields but keeps that map for reuse.
 */
package app.monitor.client;

import java.util.HashMap;
import java.util.Map;

import app.pool.Poolable;

public class ExtraEvent implements Poolable {

    public String eventName;
    public String pageName;
    public String pointName;
    public String module;
    public int count;
    public Map<String, String> extras;

    @Override
    public void reset() {
        this.eventName = null;
        this.count = 0;
        this.pageName = null;
        this.module = null;
        this.pointName = null;
        if (extras != null) {
            extras.clear();
        }
    }

    @Override
    public void init(Object... objs) {
        if (extras == null) {
            extras = new HashMap<>();
        }
    }
}
