package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

/**
 * Whether the data layer's container is built (KodeinConfig.addConfig has run).
 */
object FudaoDataSource {
    fun isInitialized(): Boolean = try {
        DataSourceKodeinHolder.module.baseKodein
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
}
