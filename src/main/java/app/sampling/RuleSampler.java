/*
 * Samples only events whose dimension values pass every configured filter. When all filters pass,
 * this sampler's own rate decides. A null result means the rule does not apply, which is kept
 * separate from false. loadConfig adds filters by dimension key, replacing a filter with the same
 * key and keeping the rest.
 */
package app.sampling;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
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
            return null;
        }

        // A dimension absent from values looks up null, which ListFilter rejects, so every
        // filtered key must be present. For example, with filter os IN [android], os=ios gives
        // null and os=android goes on to the rate check. With no filters at all, the rate alone
        // decides.
        for (String key : filters.keySet()) {
            ListFilter filter = filters.get(key);
            if (!filter.matches(values.get(key))) {
                return null;
            }
        }

        return shouldSample(randomNumber);
    }

    public void loadConfig(JSONObject config) {
        updateFromConfig(config);
        // "filters" maps a dimension to {"mode": "IN" or "NOT_IN", "values": [...]}.
        JSONObject filterConfig = config.optJSONObject("filters");
        if (filterConfig != null) {
            Iterator<String> keys = filterConfig.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = filterConfig.optJSONObject(key);
                ListFilter filter = new ListFilter();
                // valueOf throws for any mode other than IN or NOT_IN, which stops loading.
                // Filters already put stay in place, and the exception reaches the caller.
                filter.mode = ListFilter.FilterMode.valueOf(item.optString("mode", "IN"));
                filter.values = new HashSet<String>();
                JSONArray values = item.optJSONArray("values");
                for (int i = 0; values != null && i < values.length(); i++) {
                    // optString turns non-string elements into their string form, so numbers match
                    // by their text.
                    filter.values.add(values.optString(i));
                }
                filters.put(key, filter);
            }
        }
    }
}
