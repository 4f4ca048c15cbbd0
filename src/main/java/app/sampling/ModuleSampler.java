package app.sampling;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sampler of one module: a rate for the module, and optional rules per monitor point from the
 * "monitorPoints" array ({"monitorPoint": name, "sampling": rate, "extra": [...]}).
 */
public class ModuleSampler extends BaseSampler<JSONObject> {

    public Map<String, SampleRule> pointRules;

    public ModuleSampler(String module, int sampleRate) {
        super(sampleRate);
        // Synchronized, so lookups can run while a config load adds rules.
        this.pointRules = Collections.synchronizedMap(new HashMap<String, SampleRule>());
    }

    /**
     * A monitor point with its own rule is decided by that rule; any other by the module's rate.
     */
    public boolean isSampled(int seed, String eventName, Map<String, String> dims) {
        // A null event name always uses the module's rate.
        SampleRule rule = eventName == null ? null : pointRules.get(eventName);
        if (rule != null) {
            return rule.matches(seed, dims);
        }
        return shouldSample(seed);
    }

    public void loadConfig(JSONObject config) {
        // The module rate is read first, so point rules without their own rate start from it.
        updateFromConfig(config);
        JSONArray points = config.optJSONArray("monitorPoints");
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.length(); i++) {
            JSONObject pointConfig = points.optJSONObject(i);
            // Entries that aren't objects or have no monitorPoint name are skipped.
            String point = pointConfig == null ? null : pointConfig.optString("monitorPoint", null);
            if (point != null) {
                SampleRule rule = new SampleRule(point, sampleRate);
                rule.loadRules(pointConfig);
                // A later entry with the same name replaces the earlier rule; rules from an
                // earlier load stay unless replaced.
                pointRules.put(point, rule);
            }
        }
    }
}
