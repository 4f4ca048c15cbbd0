/*
 * Turns pooled monitor events into argument maps and stores them through ArgStore. commitEvents
 * builds one record per dimension set, holding the dimensions, a JSON payload of meta info and
 * each event's JSON, and comma-joined pages and points; commitEvent does the same for a single
 * event. Events passed in are recycled once their JSON is taken, so callers must not reuse them.
 */
package util;

import app.monitor.store.ArgStore;
import app.monitor.client.ExtraEvent;
import app.monitor.client.MetaInfo;
import app.monitor.client.MonitorEvent;
import app.pool.PoolManager;
import app.pool.PoolableJsonArray;
import app.stat.ut.AppEnvironment;
import app.analytics.util.AnalyticsLog;

import com.alibaba.mtl.appmonitor.a.f;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadUtil {
    /**
     * Records the event through AppEnvironment and then returns it to the pool; a null event is
     * ignored.
     */
    public static void commit(ExtraEvent event) {
        if (event == null) {
            return;
        }
        AppEnvironment.record(event.eventName, String.valueOf(event.count), event.pageName
                , event.module, event.pointName, event.extras);
        PoolManager.getInstance().recycle(event);
    }

    public static void commitEvent(UTDimensionValueSet dimensions, MonitorEvent event) {
        // Without an event id nothing is built and the event is not recycled.
        Integer eventId = dimensions.getEventId();
        if (eventId != null) {
            f type = f.a(eventId);
            ExtraEvent ee = PoolManager.getInstance().obtain(ExtraEvent.class);
            ee.count = 6699;
            if (dimensions.getMap() != null) {
                ee.extras.putAll(dimensions.getMap());
            }
            Map data = new HashMap();
            data.put("meta", MetaInfo.getInfo());
            data.put("_event_id", eventId);
            PoolableJsonArray events = PoolManager.getInstance().obtain(PoolableJsonArray.class);
            events.put(event.toJson());
            // The event is recycled right after toJson(), so its JSON is captured before it
            // returns to the pool.
            PoolManager.getInstance().recycle(event);
            data.put("data", events);
            // The payload is stored under the key from the type's a_5(), next to the copied
            // dimensions.
            ee.extras.put(type.a_5(), new JSONObject(data).toString());
            ee.extras.put(LogField.EVENTID.toString(), String.valueOf(6699));

            uploadWithoutFlowback(ee);
            PoolManager.getInstance().recycle(events);
        }
    }

    public static void uploadWithoutFlowback(ExtraEvent eventBuilder) {
        AnalyticsLog.debug("UTUtil", "upload without flowback. args:", eventBuilder.extras);
        // Stores the extras map and then recycles the record, so the record must not be used after
        // this call.
        ArgStore.getInstance().store(eventBuilder.extras);
        PoolManager.getInstance().recycle(eventBuilder);
    }

    public static void commitEvents(Map<UTDimensionValueSet, List<MonitorEvent>> sameTypeEvents) {
        for (Map.Entry<UTDimensionValueSet, List<MonitorEvent>> entry : sameTypeEvents.entrySet()) {
            boolean first = true;
            StringBuilder pages = new StringBuilder();
            StringBuilder points = new StringBuilder();
            UTDimensionValueSet dimensions = entry.getKey();
            List<MonitorEvent> events = entry.getValue();
            // Empty lists and sets without an event id are skipped, but the dimension set is still
            // returned to the pool.
            if (events.size() == 0) {
                PoolManager.getInstance().recycle(dimensions);
                continue;
            }
            Integer eventId = dimensions.getEventId();
            if (eventId == null) {
                PoolManager.getInstance().recycle(dimensions);
                continue;
            }
            f type = f.a(eventId);
            ExtraEvent ee = PoolManager.getInstance().obtain(ExtraEvent.class);
            // Unlike commitEvent, the count here holds the event id itself.
            ee.count = eventId;
            if (dimensions.getMap() != null) {
                ee.extras.putAll(dimensions.getMap());
            }
            Map data = new HashMap();
            data.put("meta", MetaInfo.getInfo());
            PoolableJsonArray formatted = PoolManager.getInstance().obtain(PoolableJsonArray.class);
            for (MonitorEvent event : events) {
                formatted.put(event.toJson());
                // Builds the lists without a leading comma; for example, pages A and B with points
                // p1 and p2 give "A,B" and "p1,p2".
                if (first) {
                    pages.append(event.page);
                    points.append(event.monitorPoint);
                    first = false;
                } else {
                    pages.append(",").append(event.page);
                    points.append(",").append(event.monitorPoint);
                }
                PoolManager.getInstance().recycle(event);
            }
            data.put("data", formatted);
            ee.extras.put(type.a_5(), new JSONObject(data).toString());
            String pageName = pages.toString();
            String monitorPoint = points.toString();
            ee.extras.put(LogField.ARG1.toString(), pageName);
            ee.extras.put(LogField.ARG2.toString(), monitorPoint);
            ee.pageName = pageName;
            // The joined monitor points go into the module field and into ARG2, while the pages go
            // into ARG1.
            ee.module =  monitorPoint;
            uploadWithoutFlowback(ee);
            // Both pooled objects are recycled only now, after the payload string has captured the
            // array's contents.
            PoolManager.getInstance().recycle(formatted);
            PoolManager.getInstance().recycle(dimensions);
        }
    }
}
