/*
 * Holds a sample rate and decides by comparing a caller-supplied random value against it. A
 * config's integer "sampling" replaces the rate.
 */
package app.sampling;

import org.json.JSONObject;

public abstract class BaseSampler<T extends JSONObject> {

    /*
     * 采样率
     */
    public int sampleRate;

    public BaseSampler(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 更新采样率
     */
    public void updateFromConfig(T config) {
        try {
            // getInt throws when the key is missing or not numeric, and the catch then leaves the
            // rate unchanged.
            Integer samplingRate = config.getInt("sampling");
            if (samplingRate != null) {
                this.sampleRate = samplingRate;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     *
     * @param randomVal 随机数
     * @return true 需要采样，false 不需要采样
     */
    public boolean shouldSample(int randomVal) {
        // Strict comparison: with rate 30, value 29 is sampled and 30 is not.
        return randomVal < sampleRate;
    }

}
