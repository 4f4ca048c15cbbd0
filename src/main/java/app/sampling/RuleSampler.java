package app.sampling;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 规则采样器
 *
 */
public class RuleSampler extends BaseSampler<JSONObject> {

    public Map<String,ListFilter> filters;

    public RuleSampler(int sampleRate) {
        super(sampleRate);
        this.filters = new HashMap<String, ListFilter>();
    }

    /**
     * 规则匹配采样
     * @param randomNumber 待采样数字
     * @param values 待匹配规则值
     */
    public Boolean sampleMatching(int randomNumber,Map<String,String> values) {
        // no values or filters, no result
        if (values == null || filters == null) {
            // Null means no decision; callers fall back to another rule.
            return null;
        }

        // Every filter must match; a key missing from values gives null, so an empty value fails.
        for (String key : filters.keySet()) {
            ListFilter filter = filters.get(key);
            if (!filter.matches(values.get(key))) {
                return null;
            }
        }

        // With no filters at all, every call reaches the rate check.
        return shouldSample(randomNumber);
    }

    public void loadConfig(JSONObject config) {
        updateFromConfig(config);
    }
}
