/*
 * Decides whether an event with a given seed and dimension map is sampled. Each extra rule from
 * the JSON config is asked in list order, and the first non-null answer wins; otherwise the base
 * sampler's rate decides.
 */
package app.sampling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleRule extends BaseSampler<JSONObject> {
    public List<RuleSampler> rules;

    /**
     * A null rule list or null dims goes straight to the rate check; a rule that returns null is
     * passed over.
     */
    public boolean matches(int seed, Map<String, String> dims) {
        if (rules != null && dims != null) {
            for (RuleSampler rule : rules) {
                Boolean status = rule.sampleMatching(seed, dims);
                if (status != null) {
                    return status.booleanValue();
                }
            }
        }

        return shouldSample(seed);
    }

    public SampleRule(String type, int rate) {
        super(rate);
    }

    public void loadRules(JSONObject config) {
        updateFromConfig(config);
        JSONArray extra = null;
        try {
            extra = config.optJSONArray("extra");
            if (extra != null) {
                for (int i = 0; i < extra.length(); i++) {
                    JSONObject value = extra.getJSONObject(i);
                    // Each rule is built with the rate as it stands after updateFromConfig above,
                    // and is added before loading, so an entry that throws stays in the list and
                    // later entries are skipped.
                    RuleSampler sampler = new RuleSampler(sampleRate);
                    if (rules == null) {
                        rules = new ArrayList<RuleSampler>();
                    }
                    rules.add(sampler);
                    sampler.loadConfig(value);
                }
            }
        } catch (Exception e) {
            //ignore
        }

    }
}
