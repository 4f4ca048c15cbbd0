/*
 * Holds one shared configuration map and a one-way loaded flag behind synchronized accessors.
 * setConfig stores the caller's map reference as it is.
 */
package app.stat.ut;

import java.util.Map;

public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    public ConfigStore() {

    }

    public static ConfigStore getInstance() {
        return instance;
    }

    public synchronized Map<String, String> getConfig() {
        return config;
    }

    public synchronized void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public Map<String, String> config = null;
    public boolean loaded = false;


    public synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * No method sets the flag back to false, so once marked it stays loaded for the life of the
     * instance.
     */
    public synchronized void markLoaded() {
        this.loaded = true;
    }
    public synchronized void notifyChange(String oldValue) {

    }
}
