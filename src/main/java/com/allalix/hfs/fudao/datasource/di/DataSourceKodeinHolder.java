package com.allalix.hfs.fudao.datasource.di;

import org.kodein.di.l;

/**
 * Holds one instance, created at class load and shared by every caller of getModule.
 */
public final class DataSourceKodeinHolder {
    public static final l getModule() {
        return module;
    }

    private static final l module = new l();
}
