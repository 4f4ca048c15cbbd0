/*
 * Accumulates a running sum and count of reported values for one monitor point. init zeroes both
 * so a pooled instance starts fresh, and toJson writes the sum under "value" beside the count.
 */
package app.monitor.client;

import org.json.JSONObject;

public class ValueStat extends MonitorEvent {

    public int count;
    public double sum;

    @Override
    public synchronized void init(Object... objs) {
        super.init(objs);
        sum = 0;
        count = 0;
    }

    @Override
    public synchronized JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("count", count);
            json.put("value", sum);
        } catch (Exception ignored) {
        }
        return json;
    }

    public synchronized void addValue(double value) {
        sum += value;
        count++;
    }
}
