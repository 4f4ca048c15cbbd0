/*
 * JSON array whose reset hands each Poolable element to the shared manager, while the elements
 * stay in the array.
 */
package app.pool;

import org.json.JSONArray;

public class PoolableJsonArray extends JSONArray implements Poolable{

    @Override
    public void reset() {
        for (int i = 0; i < this.length(); i++) {
            Object val = opt(i);
            // The manager skips nested JSON types, so only other Poolable kinds are pooled.
            if (val != null && val instanceof Poolable) {
                PoolManager.getInstance().recycle((Poolable) val);
            }
        }
    }

    @Override
    public void init(Object... args) {
        // do nothing
    }
}
