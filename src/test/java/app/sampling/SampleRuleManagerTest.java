package app.sampling;

import android.app.Application;

import com.alibaba.mtl.appmonitor.a.f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SampleRuleManagerTest {

    private SampleRuleManager manager;

    @Before
    public void setUp() {
        // A new instance, not the singleton, so one test's config never reaches another.
        manager = new SampleRuleManager();
    }

    private boolean sampled(int seed, String module, String point, Map<String, String> dims) {
        // A fixed seed makes the outcome deterministic. It is sampled when the seed is below the
        // rate that applies.
        manager.sampleSeed = seed;
        return manager.shouldSampleType(f.COUNTER, module, point, dims);
    }

    @Test
    public void typeModuleAndPointRatesDecideInTurn() {
        // Rates: 5000 for the type, 100 for module net, 9000 for point upload.
        manager.updateConfig("{\"COUNTER\":{\"sampling\":5000,\"metrics\":[{\"module\":\"net\",\"sampling\":100,"
                + "\"monitorPoints\":[{\"monitorPoint\":\"upload\",\"sampling\":9000}]}]}}");

        // Unknown modules: the type's rate, an exclusive bound.
        assertTrue(sampled(4999, "other", "x", null));
        assertFalse(sampled(5000, "other", "x", null));
        // A configured module: its own rate, whatever the type's rate.
        assertTrue(sampled(99, "net", "download", null));
        assertFalse(sampled(100, "net", "download", null));
        // A configured point within it: the point's rate.
        assertTrue(sampled(8999, "net", "upload", null));
        assertFalse(sampled(9000, "net", "upload", null));
    }

    @Test
    public void inAndNotInFiltersPickTheRuleOfTheDimensions() {
        // The point's own rate is 0. Each extra rule raises it to 10000 only when its filter
        // matches.
        manager.updateConfig("{\"COUNTER\":{\"metrics\":[{\"module\":\"net\",\"monitorPoints\":[{\"monitorPoint\":\"upload\","
                + "\"sampling\":0,\"extra\":["
                + "{\"sampling\":10000,\"filters\":{\"city\":{\"mode\":\"IN\",\"values\":[\"hz\",\"sh\"]}}},"
                + "{\"sampling\":10000,\"filters\":{\"os\":{\"mode\":\"NOT_IN\",\"values\":[\"ios\"]}}}]}]}]}}");

        // IN: a listed value takes the rule's rate.
        assertTrue(sampled(500, "net", "upload", Collections.singletonMap("city", "hz")));
        // Not listed, and no value for the NOT_IN rule: the point's rate of 0.
        assertFalse(sampled(500, "net", "upload", Collections.singletonMap("city", "bj")));
        // NOT_IN: any value but the listed ones takes the rule's rate.
        assertTrue(sampled(500, "net", "upload", Collections.singletonMap("os", "android")));
        // "ios" is listed, so the NOT_IN rule does not apply and the point's rate of 0 does.
        assertFalse(sampled(500, "net", "upload", Collections.singletonMap("os", "ios")));
        // Without dimensions the rules are skipped.
        assertFalse(sampled(500, "net", "upload", null));
    }

    @Test
    public void alarmsWeighSuccessAndFailureApart() {
        manager.updateConfig("{\"ALARM\":{\"sampling\":10000,\"successSampling\":10,\"failSampling\":10000,"
                + "\"metrics\":[{\"module\":\"pay\",\"sampling\":0}]}}");
        // Seed 500 is at or above successSampling of 10 and below failSampling of 10000.
        manager.sampleSeed = 500;

        assertFalse(manager.checkAlarm("login", "submit", true, null));
        assertTrue(manager.checkAlarm("login", "submit", false, null));
        // With the outcome given as null, these rates still sample it.
        assertTrue(manager.checkAlarm("login", "submit", null, null));
        // A configured module decides for both outcomes.
        assertFalse(manager.checkAlarm("pay", "submit", false, null));
    }
}
