/*
 * Creates one shared Gson lazily on first use. getInstance is synchronized, so simultaneous first
 * calls all receive the same instance.
 */
package com.bramelix.efairy.utils;

import com.google.gson.Gson;

/**
 * 全局Gson
 */
public class GsonHelper {

    private static Gson sGson;

    public static synchronized Gson getInstance() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }
}
