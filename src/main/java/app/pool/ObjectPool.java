/*
 * Keeps up to twenty idle Poolable objects in a concurrent queue, with a set of their identity
 * hash codes so one object is not queued twice. acquire takes an object or returns null, dropping
 * its id. release resets the object, then queues it only when there is room and its id is new.
 * Request and hit counts are kept per pool and in static totals shared by all pools.
 */
package app.pool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectPool<T extends Poolable> {

    private static final int MAX_POOLED = 20;

    public static AtomicLong totalRequests = new AtomicLong(0);

    public static AtomicLong totalHits = new AtomicLong(0);

    public AtomicLong requests = new AtomicLong(0);

    public AtomicLong hits = new AtomicLong(0);

    public ConcurrentLinkedQueue<T> available;

    public Set<Integer> pooledIds;

    public ObjectPool() {
        available = new ConcurrentLinkedQueue<T>();
        pooledIds = new HashSet<Integer>();
    }

    /**
     * 请求一个可用对象，可能为空
     */
    public T acquire() {
        totalRequests.getAndIncrement();
        requests.getAndIncrement();
        T obj = available.poll();
        if (obj != null) {
            synchronized (pooledIds) {
                // Dropping the id lets this object be released into the pool again later.
                pooledIds.remove(System.identityHashCode(obj));
            }
            hits.getAndIncrement();
            totalHits.getAndIncrement();
        }

        return obj;
    }

    /**
     * 释放一个对象到池
     */
    public void release(T obj) {
        // Reset runs even when the object is then dropped because the queue is full or the object
        // is already queued.
        obj.reset();

        if (available.size() < MAX_POOLED) {
            synchronized (pooledIds) {
                int objId = System.identityHashCode(obj);
                if (!pooledIds.contains(objId)) {
                    pooledIds.add(objId);
                    available.offer(obj);
                }
            }
        }
    }
}
