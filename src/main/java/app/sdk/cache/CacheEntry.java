/*
 * Holds a cached string with a code, a tag and an expiry in epoch milliseconds.
 */
package app.sdk.cache;

public class CacheEntry {
    public int code;
    public long expiry;
    public String tag;
    public String value;

    /**
     * Expiry stays 0 here, so isValid() returns false until setExpiry sets a future time.
     */
    public CacheEntry(String value) {
        this.value = value;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isValid() {
        return this.expiry > System.currentTimeMillis();
    }

    public void expire() {
        this.expiry = 0;
    }
}
