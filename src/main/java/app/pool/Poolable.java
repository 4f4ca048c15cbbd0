/*
 * Contract for pooled objects: reset runs on release, init runs with arguments on obtain.
 */
package app.pool;

public interface Poolable {

    /**
     * 数据清理
     */
    void reset();

    /**
     * 初始化数据
     */
    void init(Object... args);
}
