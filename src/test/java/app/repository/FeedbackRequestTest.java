package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.repository.datasource.RemoteDataSource;
import com.rs.clean.specialist.bean.FeedYHbackBean;
import com.rs.clean.specialist.bean.base.ResulthData;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feedback request carries the common head parameters; a failed call becomes ResulthData.Error. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRequestTest {
    private final Map<String, String> headers = new HashMap<>();

    @After
    public void tearDown() {
        System.clearProperty("app.api.host");
    }

    private Object feedback() throws Exception {
        FeedYHbackBean bean = new FeedYHbackBean();
        bean.setContent("hello");
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new RemoteDataSource().feedback(bean, cont));
    }

    @Test
    public void sendsCommonHeadParamsAndReturnsData() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("app.api.host", "http://127.0.0.1:" + server.getLocalPort() + "/");
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    int i = line.indexOf(':');
                    if (i > 0) headers.put(line.substring(0, i).toLowerCase(), line.substring(i + 1).trim());
                }
                byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":\"thanks\"}".getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (Exception ignored) {
            }
        });
        t.start();
        Object result = feedback();
        t.join(5000);
        server.close();
        assertEquals(new ResulthData.Success<>("thanks"), result);
        assertEquals("yhqlzj", headers.get("appsource"));
        assertEquals("yhqlzj", headers.get("reqappsource"));
        assertEquals("100", headers.get("appver"));
        assertEquals("100", headers.get("versionname"));
        assertTrue(headers.containsKey("brand") && headers.containsKey("reqtime") && headers.containsKey("channel"));
    }

    @Test
    public void unreachableServerGivesError() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("app.api.host", "http://127.0.0.1:" + port + "/");
        assertTrue(feedback() instanceof ResulthData.Error);
    }
}
