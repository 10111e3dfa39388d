/*
 * Holds one process-wide map of integer task IDs keyed by string. The getter returns the live map,
 * not a copy.
 */
package com.drarilin.publiclib.utils;

import java.util.HashMap;
import java.util.Map;

public class PublicDataUtils {
    private static Map<String, Integer> mTaskIDs = new HashMap<>();

    public static Map<String, Integer> getTaskIDs() {
        return mTaskIDs;
    }
}
