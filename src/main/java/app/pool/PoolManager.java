/*
 * A single shared manager maps each Poolable class to its own ObjectPool, which is created on
 * first use under the manager's lock. obtain takes a pooled instance, or builds one with the
 * no-argument constructor when the pool is empty, and then passes the extra arguments to init.
 * recycle hands objects back to the pool of their runtime class, but never pools the JSON object
 * and array types.
 */
package app.pool;

import java.util.HashMap;
import java.util.Map;

import app.monitor.report.ErrorReporter;

/**
 * 对象复用池
 *
 */
public class PoolManager {

    public static PoolManager instance = new PoolManager();

    public static PoolManager getInstance() {
        return instance;
    }

    public Map<Class<? extends Poolable>, ObjectPool<? extends Poolable>> pools;

    public PoolManager() {
        this.pools = new HashMap<Class<? extends Poolable>, ObjectPool<? extends Poolable>>();
    }

    /**
     * 请求一个实例
     * @param args 附加参数
     */
    public <T extends Poolable> T obtain(Class<T> clazz,Object... args) {
        Poolable t = getPool(clazz).acquire();
        if (t == null) {
            try {
                t = clazz.newInstance();
            } catch (Exception e) {
                // When construction fails the error is reported, init is skipped and the caller
                // gets null.
                ErrorReporter.report(e);
            }
        }

        if (t != null) {
            t.init(args);
        }

        return (T) t;
    }

    public final synchronized <T extends Poolable> ObjectPool<T> getPool(Class<T> clazz) {
        ObjectPool<T> pool = (ObjectPool<T>) this.pools.get(clazz);
        if (pool == null) {
            pool = new ObjectPool<T>();
            this.pools.put(clazz, pool);
        }

        return pool;
    }

    /**
     * 返回到池
     */
    public <T extends Poolable> void recycle(T obj) {
        // The pool is looked up by obj.getClass(), so an instance of a subclass goes to the
        // subclass's own pool.
        if (obj != null && !(obj instanceof PoolableJsonObject) && !(obj instanceof PoolableJsonArray)) {
            ((ObjectPool) getPool(obj.getClass())).release(obj);
        }
    }
}
