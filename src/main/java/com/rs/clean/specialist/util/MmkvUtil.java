/*
 * Static wrappers that read and write single values in the default MMKV instance, with one set
 * overload for each value type.
 */
package com.rs.clean.specialist.util;

import com.tencent.mmkv.MMKV;

/**
 * Key-value store on the default MMKV instance; numbers read 0 and strings null when unset.
 */
public final class MmkvUtil {
    /**
     * Each call fetches the default instance, so MMKV must be initialised before the first use.
     */
    public static void set(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * Read a key with the getter that matches the overload used to write it: getInt for int and
     * getLong for long.
     */
    public static void set(String key, long value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void set(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static String getString(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static int getInt(String key) {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    public static long getLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key);
    }
}
