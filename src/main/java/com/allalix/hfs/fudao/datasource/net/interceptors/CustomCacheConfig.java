/*
 * Lets a request supply its own okhttp Cache, a cache key and an on/off switch.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors;

public interface CustomCacheConfig {
    okhttp3.Cache getCacheControl();

    String getCacheKey();

    boolean isCacheEnabled();
}
