/*
 * Holds one sampler per event type and answers sampling questions by delegating to that type's
 * sampler with one shared random seed. Callers use the lazily created singleton, and init must run
 * so resetSeed sets the seed; until then the seed is 0. updateConfig parses a JSON object keyed by
 * type name, hands each matching section to its sampler, and skips text equal to the last applied
 * config.
 */
package app.sampling;

import android.content.Context;

import com.alibaba.mtl.appmonitor.a.f;

import app.analytics.util.AnalyticsLog;
import util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class SampleRuleManager {
    public static volatile SampleRuleManager instance;
    public static final String TAG = null;
    /**
     * Filled in the constructor with one entry per value of f; ALARM gets an AlarmSampleRule so
     * that checkAlarm can cast it.
     */
    public Map<f, EventTypeSampler> rulesByType;
    /**
     * Raw text of the last config that was applied without an exception; an identical string is
     * ignored.
     */
    public String lastConfig;

    public SampleRuleManager() {
        rulesByType = new HashMap<f, EventTypeSampler>();
        for (f type : f.values()) {
            if (type == f.ALARM) {
                rulesByType.put(type, new AlarmSampleRule(type, type.e()));
            } else {
                rulesByType.put(type, new EventTypeSampler(type, type.e()));
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SampleRuleManager getInstance() {
        if (instance == null) {
            synchronized (SampleRuleManager.class) {
                if (instance == null) {
                    instance = new SampleRuleManager();
                }
            }
        }
        return instance;
    }

    public static boolean shouldSample(f type, String group, String tip) {
        return getInstance().shouldSampleType(type, group, tip, null);
    }

    public static boolean shouldSampleAlarm(String module, String monitorPoint, Boolean isSuccess, Map<String, String> dims) {
        return getInstance().checkAlarm(module, monitorPoint, isSuccess, dims);
    }

    public static boolean shouldSampleWithArgs(f type, String module, String monitorPoint, Map<String, String> dims) {
        return getInstance().shouldSampleType(type, module, monitorPoint, dims);
    }

    /**
     * Passed to every sampler call; resetSeed sets it to a value from 0 to 9999.
     */
    public int sampleSeed;

    public boolean checkAlarm(String module, String monitorPoint, Boolean isSuccess, Map<String, String> dims) {
        EventTypeSampler sampler = rulesByType.get(f.ALARM);
        // Returns false if ALARM is mapped to a sampler of some other class.
        if (sampler != null && sampler instanceof AlarmSampleRule) {
            return ((AlarmSampleRule) sampler).sampleAlarm(sampleSeed, module, monitorPoint, isSuccess, dims);
        }
        return false;
    }

    /**
     * you MUST init SampleRuleManager, so it can generate a random seed
     */
    public void init(Context context) {
        resetSeed();
    }

    /**
     * Sets the sample rate of the given event type.
     */
    public void setLimit(f type, int limit) {
        EventTypeSampler sampler = rulesByType.get(type);
        if (sampler != null) {
            sampler.setSampleRate(limit);
        }
    }

    public synchronized void updateConfig(String config) {
        AnalyticsLog.debug("SampleRules", "config:", config);
        // The whole update holds the lock, so two concurrent calls apply one after the other.
        synchronized (this) {
            if (StringUtil.isEmpty(config)
                    || (lastConfig != null && lastConfig.equals(config))) {
                return;
            }
        }
        try {
            // A parse error or a throwing sampler leaves lastConfig unchanged, so the same text is
            // tried again on the next call, while samplers updated before the failure keep their
            // new settings.
            JSONObject root = new JSONObject(config);
            f[] types = f.values();
            for (f type : types) {
                // Sections are found by the type's toString(); a type with no section keeps its
                // current settings.
                JSONObject typeConfig = root.optJSONObject(type.toString());
                EventTypeSampler sampler = rulesByType.get(type);
                if (typeConfig != null && sampler != null) {
                    AnalyticsLog.debug(TAG, type, typeConfig);
                    sampler.loadConfig(typeConfig);
                }
            }
            lastConfig = config;
        } catch (Throwable e) {
            //ignore
        }
    }


    public boolean shouldSampleType(f type, String module, String monitorPoint, Map<String, String> dims) {
        EventTypeSampler sampler = rulesByType.get(type);
        if (sampler != null) {
            return sampler.isEventSampled(sampleSeed, module, monitorPoint, dims);
        }
        return false;
    }

    public void resetSeed() {
        // nextInt(10000) yields 0 to 9999, and every sampler compares against this same seed until
        // the next reset.
        sampleSeed = new Random(System.currentTimeMillis()).nextInt(10000);
    }
}
