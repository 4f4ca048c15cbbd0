/*
 * Decides per event whether to sample, using the event's module sampler when there is one and this
 * sampler's own rate otherwise. loadConfig applies the top-level "sampling" rate and "cacheCount"
 * first. It then builds a fresh module map from the "metrics" array, feeding every entry with the
 * same "module" name into one ModuleSampler. A positive cacheCount is passed to the store.
 */
package app.sampling;

import com.alibaba.mtl.appmonitor.a.f;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.util.AnalyticsLog;
import util.StringUtil;

/**
 * 事件级采样器，按不同的代码段配置采样规则
 *
 */
public class EventTypeSampler extends BaseSampler<JSONObject>{

    /**
     * Keyed by module name, this map is replaced whole by each loadConfig and read without other
     * locking.
     */
    public Map<String,ModuleSampler> moduleSamplers;

    /**
     * 存储对象
     */
    public f store;

    public EventTypeSampler(f store,int sampleRate) {
        super(sampleRate);
        this.store = store;
        this.moduleSamplers = Collections.synchronizedMap(new HashMap<String, ModuleSampler>());
    }

    /**
     * 判断一个事件是否需要采样
     * @param blockName 代码段名称
     * @param eventName 事件名称
     * @param extend 扩展参数，用于采样规则匹配
     */
    public boolean isEventSampled(int randomVal, String blockName, String eventName, Map<String, String> extend) {
        if (moduleSamplers != null) {
            // An unknown or null block name finds no sampler and falls through to the rate.
            ModuleSampler moduleSampler = moduleSamplers.get(blockName);
            if (moduleSampler != null) {
                return moduleSampler.isSampled(randomVal, eventName, extend);
            }
        }

        // Same test as shouldSample: rate 10 samples values 0 through 9.
        return randomVal < sampleRate;
    }

    public void loadConfig(JSONObject config) {
        updateFromConfig(config);
        updateTriggerCount(config);
        // A new map drops modules absent from the new config and replaces the old one only once
        // built, so readers never see it half filled; if parsing throws, modules after the
        // failure are missing until the next load.
        Map<String, ModuleSampler> samplers = Collections.synchronizedMap(new HashMap<String, ModuleSampler>());
        try {
            JSONArray metricArray = config.optJSONArray("metrics");
            if (metricArray != null) {
                for (int i = 0; i < metricArray.length(); i++) {
                    JSONObject metricConfig = metricArray.getJSONObject(i);
                    String blockName = metricConfig.optString("module");

                    // optString returns an empty string for a missing "module", so entries without
                    // a name are skipped.
                    if (StringUtil.isNotBlank(blockName)) {
                        ModuleSampler blockSampler = samplers.get(blockName);
                        if (blockSampler == null) {
                            // Built after updateFromConfig, so each new module sampler starts from
                            // the freshly loaded top-level rate.
                            blockSampler = new ModuleSampler(blockName, sampleRate);
                            samplers.put(blockName, blockSampler);
                        }

                        // Later entries for a module load into the sampler created by the first
                        // one.
                        blockSampler.loadConfig(metricConfig);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        moduleSamplers = samplers;
    }

    /**
     * A rate set here is kept until the next loadConfig that carries "sampling", and module
     * samplers already built are unaffected.
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 更新缓存数量限制
     */
    public void updateTriggerCount(JSONObject config) {
        AnalyticsLog.debug("EventTypeSampling", "[updateEventTypeTriggerCount]", this, config);
        if (config == null) {
            return;
        }
        try {
            // optInt yields 0 for a missing or non-numeric value, so the store is left unchanged.
            int count = config.optInt("cacheCount");
            if (count > 0 && store != null) {
                store.b(count);
            }
        } catch (Throwable e) {
            AnalyticsLog.warnWithError("EventTypeSampling", "updateTriggerCount", e);
        }
    }
}
