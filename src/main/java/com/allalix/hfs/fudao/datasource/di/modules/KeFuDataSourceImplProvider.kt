package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KeFuDataSourceImpl
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * kodein is ignored, so every call returns a new KeFuDataSourceImpl with no dependencies.
 */
object KeFuDataSourceImplProvider : (NoArgBindingKodein<*>) -> KeFuDataSourceImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): KeFuDataSourceImpl {
        return KeFuDataSourceImpl()
    }
}
