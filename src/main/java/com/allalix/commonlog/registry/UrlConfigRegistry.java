/*
 * Maps keys to UrlConfigs; through LogRegistry, HostRewriteInterceptor resolves each request's
 * LogTag header here, and unknown keys return null.
 */
package com.allalix.commonlog.registry;

import android.support.v4.util.ArrayMap;

import com.allalix.commonlog.upload.UrlConfig;

class UrlConfigRegistry {

    private ArrayMap<String, UrlConfig> configs;

    UrlConfigRegistry() {
        configs = new ArrayMap<>();
    }

    void put(String key, UrlConfig config) {
        configs.put(key, config);
    }

    UrlConfig get(String key) {
        return configs.get(key);
    }
}
