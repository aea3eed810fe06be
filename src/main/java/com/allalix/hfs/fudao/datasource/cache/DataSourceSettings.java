/*
 * Process-wide data source settings held in static fields. Every caller that goes through INSTANCE
 * reads and writes the same enabled flag and page size.
 */
package com.allalix.hfs.fudao.datasource.cache;

public final class DataSourceSettings {
    /**
     * Starts as false until setEnabled is called.
     */
    private static boolean enabled = false;
    public static final DataSourceSettings INSTANCE = new DataSourceSettings();
    /**
     * Stays 2 until setPageSize is called. No range check is made, so zero or negative values are
     * stored as given.
     */
    private static int pageSize = 2;

    private DataSourceSettings() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setEnabled(boolean enabled) {
        DataSourceSettings.enabled = enabled;
    }

    public final void setExpireTime(long expireTime) {
    }

    public final void setPageSize(int pageSize) {
        DataSourceSettings.pageSize = pageSize;
    }

    public final void setDebugMode(boolean debugMode) {
    }
}
