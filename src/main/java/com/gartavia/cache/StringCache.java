/*
 * Keeps string values in one static map for the whole process, with a read that turns a missing
 * key into an empty string.
 */
package com.gartavia.cache;

import java.util.HashMap;

/**
 * Static map shared by every caller in the process, holding string values by key.
 */
public class StringCache {
    private static HashMap entries = new HashMap();

    /**
     * Returns an empty string, never null, for a missing key or a stored null value.
     */
    public static String getValue(String key) {
        String result = "";
        if (entries.containsKey(key)) {
            result = (String) entries.get(key);
        }
        return result == null ? "" : result;
    }

    /**
     * A null value may be stored; getValue then returns an empty string for it as well.
     */
    public static void putValue(String key, String value) {
        entries.put(key, value);
    }
}
