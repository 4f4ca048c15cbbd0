/*
 * JSON object whose reset passes each Poolable value to the shared manager for recycling. Keys and
 * values are left in place, and init does nothing.
 */
package app.pool;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolableJsonObject extends JSONObject implements Poolable {

    @Override
    public void reset() {
        Iterator<String> keys = keys();
        if (keys != null) {
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object val = get(key);
                    if (val != null && val instanceof Poolable) {
                        PoolManager.getInstance().recycle((Poolable) val);
                    }
                } catch (JSONException e) {
                    // A failed lookup is printed and skipped, so the remaining keys are still
                    // visited.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void init(Object... args) {
        // do nothing
    }
}
