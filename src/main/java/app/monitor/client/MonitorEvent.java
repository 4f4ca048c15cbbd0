/*
 * Base for pooled monitor tasks that carry an event id, page, monitor point and optional argument;
 * subclasses call super.init and super.reset and extend toJson.
 */
package app.monitor.client;

import app.pool.PoolManager;
import app.pool.PoolableJsonObject;
import app.pool.Poolable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MonitorEvent implements Poolable {

    public String monitorPoint;
    public int eventId;
    public String arg;
    public String page;


    @Override
    public void reset() {
        eventId = 0;
        page = null;
        monitorPoint = null;
        arg = null;
    }

    @Override
    public void init(Object... objs) {
        // Expects at least id, page and point in that order, with the id boxed as an Integer. A
        // non-null fourth argument becomes arg; otherwise arg keeps its value, which is null after
        // reset.
        this.eventId = (int) objs[0];
        this.page = (String) objs[1];
        this.monitorPoint = (String) objs[2];
        if (objs.length > 3 && objs[3] != null) {
            this.arg = (String) objs[3];
        }
    }

    public JSONObject toJson() {
        JSONObject json = PoolManager.getInstance().obtain(PoolableJsonObject.class);
        try {
            json.put("page", page);
            json.put("monitorPoint", monitorPoint);
            if (arg != null) {
                json.put("arg", arg);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
