/*
 * Holds the one shared, late-initialized Kodein container from which DataSourceInjector resolves
 * DataSource.
 */
package com.allalix.hfs.fudao.datasource.di;

import org.kodein.di.LateInitKodein;

public final class DataSourceKodeinHolder {
    public static final LateInitKodein getModule() {
        return module;
    }

    public static final LateInitKodein module = new LateInitKodein();
}
