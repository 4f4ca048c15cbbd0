package app.sampling;

import com.alibaba.mtl.appmonitor.a.f;

import java.util.Map;

import org.json.JSONObject;

/**
 * Alarm sampler that can weigh successes and failures apart, by "successSampling" and
 * "failSampling" in its config.
 */
public class AlarmSampleRule extends EventTypeSampler {

    public Integer successRate;

    public Integer failRate;

    public AlarmSampleRule(f type, int sampleRate) {
        super(type, sampleRate);
    }

    /**
     * A configured module decides as for any event type; otherwise a configured success or failure
     * rate decides, and without one the type's rate.
     */
    public boolean sampleAlarm(int seed, String module, String monitorPoint, Boolean isSuccess, Map<String, String> dims) {
        // A null isSuccess skips both rates.
        if (moduleSamplers.get(module) == null && isSuccess != null) {
            Integer rate = isSuccess ? successRate : failRate;
            if (rate != null) {
                // Example: rate 30 samples seeds 0 to 29.
                return seed < rate;
            }
        }
        return isEventSampled(seed, module, monitorPoint, dims);
    }

    @Override
    public void loadConfig(JSONObject config) {
        super.loadConfig(config);
        // has() keeps a missing key apart from 0: missing falls back, while 0 passes no seed of 0
        // or more.
        successRate = config.has("successSampling") ? config.optInt("successSampling") : null;
        failRate = config.has("failSampling") ? config.optInt("failSampling") : null;
    }
}
