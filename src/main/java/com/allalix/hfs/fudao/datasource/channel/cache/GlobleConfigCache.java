/*
 * Declares a versioned global config written by one saveGlobalConfig call. Only some of its six
 * values have getters here.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

public interface GlobleConfigCache {
    long getConfigVersion();

    void saveGlobalConfig(long version, long retryInterval, long updateInterval, int retryCount, int timeout, int maxCacheSize);

    int getCacheSize();

    int getRetryCount();

    int getTimeoutSeconds();

    long getLastSyncTime();
}
