package app.stat.model;

import app.monitor.client.MonitorEvent;
import app.pool.PoolManager;
import app.pool.Poolable;

import com.alibaba.mtl.appmonitor.a.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps each StatEvent key to the MonitorEvent pooled for it.
 */
public class StatTaskManager implements Poolable {

    public Map<StatEvent, MonitorEvent> tasks;

    public StatTaskManager() {
        tasks = Collections.synchronizedMap(new HashMap<StatEvent, MonitorEvent>());
    }

    /**
     * Recycles every MonitorEvent before clearing, so tasks obtained earlier must not be used
     * afterwards.
     */
    @Override
    public void reset() {
        synchronized (tasks) {
            Collection<MonitorEvent> events = tasks.values();
            Iterator<MonitorEvent> iterator = events.iterator();
            while(iterator.hasNext()) {
                MonitorEvent event = iterator.next();
                PoolManager.getInstance().recycle(event);
            }

            tasks.clear();
        }
    }

    @Override
    public void init(Object... object) {
        if(tasks == null) {
            tasks = Collections.synchronizedMap(new HashMap<StatEvent, MonitorEvent>());
        }
    }

    public MonitorEvent acquireTask(Integer type, String module, String monitorPoint, String key, Class<? extends MonitorEvent> clazz) {
        MonitorEvent task = null;
        StatEvent statEvent = null;
        boolean recycleStatEvent = true;

        // STAT type reuses the cached event, which must never be recycled, so recycleStatEvent is
        // turned off.
        if(type == f.STAT.a()) {
            statEvent = StatEventCache.getInstance().findEvent(module, monitorPoint);
            recycleStatEvent = false;
        }else {
            statEvent = PoolManager.getInstance().obtain(StatEvent.class, module, monitorPoint, key);

        }
        if(statEvent != null) {
            // Reuses the existing task for an equal key; the freshly pooled event is then
            // recycled.
            if(tasks.containsKey(statEvent)) {
                task = tasks.get(statEvent);
            }else {
                // the pooled event becomes the map key, so it must not be recycled
                recycleStatEvent = false;
                // Holds a class-wide lock so obtaining and storing a new task happens as one step;
                // the key is looked up again inside it, so two threads cannot each put a task.
                synchronized (StatTaskManager.class) {
                    task = tasks.get(statEvent);
                    if (task == null) {
                        task = PoolManager.getInstance().obtain(clazz, type, module, monitorPoint, key);

                        tasks.put(statEvent, task);
                    }
                }
            }

            if(recycleStatEvent) {
                PoolManager.getInstance().recycle(statEvent);
            }
        }

        // Null when a STAT event is not in the cache.
        return task;
    }

    /**
     * A snapshot copy; later changes to tasks do not show in it.
     */
    public List<MonitorEvent> getAllTasks() {
        Collection<MonitorEvent> events = tasks.values();
        return new ArrayList<MonitorEvent>(events);
    }
}
