/*
 * Checks that PoolManager reuses a recycled CountStat. obtain with new arguments returns the same
 * object with its counts cleared and its fields taken from those arguments, and the arg that is
 * left out comes back null. A second recycle of the same object does not add it to the pool twice,
 * so only the next obtain returns it and the one after gets a different object.
 */
package app.pool;

import android.app.Application;

import app.monitor.client.CountStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoolManagerTest {

    @Test
    public void recycledObjectComesBackResetAndInitialisedOnce() {
        PoolManager pool = new PoolManager();
        CountStat stat = pool.obtain(CountStat.class, 1, "home", "open", "arg");
        stat.recordSuccess();
        stat.recordError("E1", "timeout");
        pool.recycle(stat);

        CountStat again = pool.obtain(CountStat.class, 2, "list", "scroll");
        assertSame(stat, again);
        assertEquals(0, again.successCount);
        assertTrue(again.errorCounts.isEmpty());
        assertEquals(2, again.eventId);
        assertEquals("list", again.page);
        assertNull(again.arg);

        // Released twice, it is still handed out only once.
        pool.recycle(again);
        pool.recycle(again);
        assertSame(again, pool.obtain(CountStat.class, 3, "a", "b"));
        assertNotSame(again, pool.obtain(CountStat.class, 4, "c", "d"));
    }
}
