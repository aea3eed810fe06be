/*
 * Singleton that resolves the DataSource binding from the shared LateInitKodein held by
 * DataSourceKodeinHolder. That container must be initialized before getDataSource is first called.
 */
package com.allalix.hfs.fudao.datasource.di;

import com.allalix.hfs.fudao.datasource.DataSource;
import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;

public final class DataSourceInjector {
    public static final DataSourceInjector INSTANCE = new DataSourceInjector();

    private DataSourceInjector() {
    }

    /**
     * The type token keeps DataSource's generic type, and the null tag selects the untagged
     * binding.
     */
    public final DataSource getDataSource() {
        // Resolves the DataSource binding from the shared Kodein container.
        return KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new DataSourceTypeToken()), null);
    }
}
