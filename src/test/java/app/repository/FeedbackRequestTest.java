/*
 * Checks that RemoteDataSource.feedback returns ResulthData.Error when the server cannot be
 * reached. The test points the API host at an unused port through the app.api.host system
 * property, and tearDown clears that property so other tests are unaffected.
 */
package app.repository;

import static org.junit.Assert.assertTrue;

import app.repository.datasource.RemoteDataSource;
import com.rs.clean.specialist.bean.FeedYHbackBean;
import com.rs.clean.specialist.bean.base.ResulthData;
import java.net.InetAddress;
import java.net.ServerSocket;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed feedback call becomes ResulthData.Error (FeedbackTest covers the sent request). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRequestTest {

    @After
    public void tearDown() {
        System.clearProperty("app.api.host");
    }

    private Object feedback() throws Exception {
        FeedYHbackBean bean = new FeedYHbackBean();
        bean.setContent("hello");
        // runBlocking runs the suspend call from Java: the lambda passes its continuation on to
        // feedback and waits for the result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new RemoteDataSource().feedback(bean, cont));
    }

    @Test
    public void unreachableServerGivesError() throws Exception {
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves a
        // loopback port with nothing listening on it.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("app.api.host", "http://127.0.0.1:" + port + "/");
        assertTrue(feedback() instanceof ResulthData.Error);
    }
}
