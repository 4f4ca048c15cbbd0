/*
 * Wraps one named SharedPreferences store, opened in private mode from the application context.
 * Each getInstance call builds a new wrapper, but Android returns the same SharedPreferences
 * object for a given name, so wrappers for one name see each other's writes.
 */
package com.rs.clean.specialist.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rs.clean.specialist.app.MyYHApplication;

/**
 * SharedPreferences by store name; the no-name instance is the "spUtils" store.
 */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = MyYHApplication.Companion.getCONTEXT().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read that
        // follows sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /** Reads -1 when unset. */
    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    /** Reads "" when unset. */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
