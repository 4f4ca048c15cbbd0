/*
 * Stores a string value with an integer code and an absolute expiry in epoch milliseconds.
 */
package app.sdk.cache;

import android.text.format.DateUtils;

public class ValueData {
    public int code;
    public long expiry;
    public String value;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // Entries expire one day after creation.
        this.expiry = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public String toString() {
        // The expiry timestamp is printed under the label expired, as raw milliseconds.
        return "ValueData{value='" + this.value + "', code=" + this.code + ", expired=" + this.expiry + '}';
    }
}
