/*
 * Counts successes and failures for one monitor point and keeps a per-code error tally with the
 * latest message for each code, then writes them to JSON. Every method runs under the instance
 * lock, and reset clears the maps in place so a pooled instance keeps them.
 */
package app.monitor.client;

import java.util.HashMap;
import java.util.Map;

import app.pool.PoolManager;
import app.pool.PoolableJsonArray;
import app.pool.PoolableJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringUtil;

public class CountStat extends MonitorEvent {

    public int successCount = 0;
    public int failCount = 0;
    /**
     * Created together with errorCounts in recordError, so the two are either both null or both
     * present; it holds only the last message per code.
     */
    public Map<String, String> errorMessages;
    public Map<String, Integer> errorCounts;

    @Override
    public synchronized void reset() {
        super.reset();
        successCount = 0;
        failCount = 0;
        if (errorMessages != null) {
            errorMessages.clear();
        }
        if (errorCounts != null) {
            errorCounts.clear();
        }
    }

    @Override
    public synchronized JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("successCount", successCount);
            json.put("failCount", failCount);
            if (errorCounts != null) {
                JSONArray errors = PoolManager.getInstance().obtain(PoolableJsonArray.class);
                for (Map.Entry<String, Integer> entry : errorCounts.entrySet()) {
                    JSONObject error = PoolManager.getInstance().obtain(PoolableJsonObject.class);
                    String errorCode = entry.getKey();
                    error.put("errorCode", errorCode);
                    error.put("errorCount", entry.getValue());
                    // A code recorded without a message has no entry here, so errorMsg is left out
                    // for that code.
                    if (errorMessages.containsKey(errorCode)) {
                        error.put("errorMsg", errorMessages.get(errorCode));
                    }
                    errors.put(error);
                }
                json.put("errors", errors);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    public synchronized void recordFail() {
        failCount++;
    }

    public synchronized void recordSuccess() {
        successCount++;
    }

    public synchronized void recordError(String errorCode, String errorMessage) {
        // Codes that StringUtil reports as empty are dropped, so such a failure is counted only by
        // recordFail.
        if (StringUtil.isEmpty(errorCode)) {
            return;
        }

        if (errorMessages == null) {
            errorMessages = new HashMap<>();
        }

        if (errorCounts == null) {
            errorCounts = new HashMap<>();
        }

        if (StringUtil.isNotEmpty(errorMessage)) {
            // A message is cut to at most 100 characters, so a 250-character message keeps
            // characters 0 to 99; a later message for the same code replaces it.
            int len = errorMessage.length() <= 100 ? errorMessage.length() : 100;
            errorMessages.put(errorCode, errorMessage.substring(0, len));
        }
        // The first time a code is seen it stores 1, and later calls add one, so three calls with
        // code "E1" leave E1 at 3.
        if (!errorCounts.containsKey(errorCode)) {
            errorCounts.put(errorCode, 1);
        } else {
            errorCounts.put(errorCode, errorCounts.get(errorCode) + 1);
        }

    }
}
