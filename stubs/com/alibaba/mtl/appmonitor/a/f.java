// Stand-in for the Alibaba AppMonitor SDK (not served by any registry we reach), written from its
// callers in this app: the event types. Each type has an event id, a trigger count (how many
// commits are aggregated before a flush), a sample rate out of 10000 and the key under which its
// aggregated data is uploaded. Member names are the ones the callers use.
package com.alibaba.mtl.appmonitor.a;

public enum f {
    ALARM(1, 50, 10000, "alarmData"),
    COUNTER(2, 50, 10000, "counterData"),
    STAT(3, 50, 10000, "statData");

    private final int eventId;
    private int triggerCount;
    private final int sampleRate;
    private final String aggregateKey;

    f(int eventId, int triggerCount, int sampleRate, String aggregateKey) {
        this.eventId = eventId;
        this.triggerCount = triggerCount;
        this.sampleRate = sampleRate;
        this.aggregateKey = aggregateKey;
    }

    /** The type with this event id, or null. */
    public static f a(int eventId) {
        for (f type : values()) {
            if (type.eventId == eventId) {
                return type;
            }
        }
        return null;
    }

    /** Event id. */
    public int a() {
        return eventId;
    }

    /** Trigger count. */
    public int b() {
        return triggerCount;
    }

    /** Sets the trigger count. */
    public void b(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    /** Default sample rate, out of 10000. */
    public int e() {
        return sampleRate;
    }

    /** Key of the aggregated data in an uploaded log. */
    public String a_5() {
        return aggregateKey;
    }
}
