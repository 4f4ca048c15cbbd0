/*
 * Checks the query string and the signature of signed upload URLs against values set here. setUp
 * fixes the app key, channel and auth fields that the builder reads from static state, and
 * tearDown clears AppConfig.dk so it does not leak into other tests. query splits a URL into
 * decoded pairs. sign recomputes the expected signature on its own: it hex-encodes the joined
 * fields, feeds that hex to an HMAC, then hex-encodes the MAC.
 */
package app.analytics.util;

import android.app.Application;

import app.monitor.client.AppMonitorClient;
import app.stat.ut.AppConfig;
import app.stat.ut.UTEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUrlBuilderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UTEngine.getInstance().initialize(app);
        UTEngine.getInstance().setAppKey("key1");
        AppMonitorClient.channel = "ch 1";
        AppMonitorClient.requestAuthEnabled = false;
        AppMonitorClient.requestAuthAccessSecret = "s3cret";
        AppMonitorClient.requestAuthCode = null;
    }

    @After
    public void tearDown() {
        AppConfig.dk = null;
    }

    private static Map<String, String> query(String url) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        // Parses the part after the first '?'. Without a '?', indexOf gives -1 and the whole URL
        // is parsed.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            // The limit of -1 keeps an empty value: "av=" splits into "av" and "". Without it the
            // split gives one element and kv[1] throws.
            String[] kv = pair.split("=", -1);
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return query;
    }

    /** Hex of the MAC of the hex of the signed text, computed here independently. */
    private static String sign(String algorithm, String key, Map<String, String> q, String segments) throws Exception {
        // The fields are joined in this order: ak, c, av, p, the fixed SDK string, d, t, v, is,
        // then the segments. The values that setUp fixes are written inline.
        String text = "key1" + "ch 1" + q.get("av") + "android" + "2.6.4.13_for_bc" + q.get("d") + q.get("t") + "3.0"
                + q.get("is") + segments;
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
        return HexUtil.toHex(mac.doFinal(HexUtil.toHex(text.getBytes()).getBytes("UTF-8")));
    }

    @Test
    public void signedUrlCarriesThisInstallsFieldsAndTheirSignature() throws Exception {
        // "x=1" is placed right after '?' and before the builder's own fields, and the segment and
        // signature arguments join the signed text as "segsig".
        String url = RequestUrlBuilder.buildSignedUrl("http://host/up", "x=1", "seg", "sig");

        assertTrue(url.startsWith("http://host/up?x=1&ak="));
        Map<String, String> q = query(url);
        assertEquals("key1", q.get("ak"));
        assertEquals("1.0.0", q.get("av"));
        assertEquals("ch 1", q.get("c"));
        assertEquals("3.0", q.get("v"));
        assertEquals(DeviceIdStore.getStoredIdA(app), q.get("d"));
        assertEquals("android", q.get("p"));
        assertEquals("0", q.get("is"));
        assertEquals("1", q.get("k"));
        assertEquals(sign("HmacSHA1", "s3cret", q, "segsig"), q.get("s"));
    }

    @Test
    public void aMissingVersionIsSignedAsTheEmptyValueThatIsSent() throws Exception {
        // Nulling versionName in the shadow package info leaves the builder with no app version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;

        Map<String, String> q = query(RequestUrlBuilder.buildSignedUrl("http://host/up", null, null, null));

        assertEquals("", q.get("av"));
        // The signature covers the same empty av that the URL carries.
        assertEquals(sign("HmacSHA1", "s3cret", q, ""), q.get("s"));
    }

    @Test
    public void requestAuthSwitchesToTheSecureSigner() throws Exception {
        // With auth enabled, the URL carries is=1 and k=0 and is signed with HMAC-SHA256 keyed by
        // the auth code, instead of HMAC-SHA1 keyed by the access secret.
        AppMonitorClient.requestAuthEnabled = true;
        AppMonitorClient.requestAuthCode = "auth-code";

        Map<String, String> q = query(RequestUrlBuilder.buildSignedUrl("http://host/up", null, null, null));

        assertEquals("1", q.get("is"));
        assertEquals("0", q.get("k"));
        assertEquals(sign("HmacSHA256", "auth-code", q, ""), q.get("s"));
    }

    @Test
    public void signingParamsEnterTheSignatureInKeyOrderAndDkIsAppended() throws Exception {
        AppConfig.dk = "d k";
        Map<String, Object> signing = new HashMap<>();
        // Worked example: in key order, a with 0f and then b with 01 give the segment a0fb01, each
        // key followed by its bytes in hex, whatever the HashMap's order.
        signing.put("b", new byte[]{1});
        signing.put("a", new byte[]{15});

        String url = RequestUrlBuilder.buildUrlWithParams("http://host/up", null, signing);

        // dk comes last in the URL with its space encoded as '+', and sign shows that it is left
        // out of the signed text.
        assertTrue(url.endsWith("&dk=d+k"));
        Map<String, String> q = query(url);
        assertEquals(sign("HmacSHA1", "s3cret", q, "a0fb01"), q.get("s"));
    }
}
