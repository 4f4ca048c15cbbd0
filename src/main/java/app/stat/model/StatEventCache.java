/*
 * Keeps a process-wide list of stat events that StatEvent.isValidFor and other callers search by
 * module and monitor point. The singleton starts with list capacity 3, and the list grows as
 * needed. addEvent and removeEvent compare through StatEvent.equals, so the qualifier matters
 * there, while findEvent ignores the qualifier and returns the first event whose names match.
 */
package app.stat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton getInstance is synchronized, so concurrent first calls share one cache.
 */
public class StatEventCache {
    public static StatEventCache instance = null;

    public List<StatEvent> events;

    public StatEventCache(int maxSize) {
        events = new ArrayList<StatEvent>(maxSize);
    }

    public static synchronized StatEventCache getInstance() {
        if(instance == null) {
            instance = new StatEventCache(3);
        }

        return instance;
    }

    public void addEvent(StatEvent event) {
        if(!events.contains(event)) {
            events.add(event);
        }
    }

    public StatEvent findEvent(String module, String monitorPoint) {
        if(module == null || monitorPoint == null) {
            return null;
        }

        if(events == null) {
            return null;
        }

        int size = events.size();

        StatEvent event = null;
        for(int i = 0; i < size; i++) {
            event = events.get(i);
            if(event != null && event.getModule().equals(module) && event.getMonitorPoint().equals(monitorPoint)) {
                return event;
            }
        }

        return null;
    }

    public boolean removeEvent(StatEvent event) {
        // Returns true when the event was not present, so callers cannot tell a removal from a
        // no-op.
        if(events.contains(event)) {
            return events.remove(event);
        }
        return true;
    }
}
