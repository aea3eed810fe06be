/*
 * Builds the data source's Kodein container by importing the caller's config module first, then
 * the api, hfs api, cache, ds and db modules. The result is stored on
 * DataSourceKodeinHolder.module.baseKodein. Calls after a successful build change nothing.
 */
package com.allalix.hfs.fudao.datasource.di

import com.allalix.hfs.fudao.datasource.di.modules.apiModule
import com.allalix.hfs.fudao.datasource.di.modules.cacheModule
import com.allalix.hfs.fudao.datasource.di.modules.dsModule
import com.allalix.hfs.fudao.datasource.di.modules.dbModule
import com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs

import org.kodein.di.Kodein

object KodeinConfig {
    /**
     * Volatile makes the cleared flag visible to other threads that read it.
     */
    @Volatile
    private var enabled = true

    fun addConfig(config: Kodein.Builder.() -> Unit) {
        // Only the first call builds the container
        if (enabled) {
            DataSourceKodeinHolder.module.baseKodein = Kodein {
                import(Kodein.Module("config", init = config))
                import(apiModule)
                import(apiModuleHfs)
                import(cacheModule)
                import(dsModule)
                import(dbModule)
            }
            // Cleared only after the container is assigned. If building throws, the flag stays
            // true and a later call builds again.
            enabled = false
        }
    }
}
