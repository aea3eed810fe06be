package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KeFuDataSourceImpl
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * p1 is ignored, so every call returns a new KeFuDataSourceImpl with no dependencies.
 */
object KeFuDataSourceImplProvider : (NoArgBindingKodein<*>) -> KeFuDataSourceImpl {
    override fun invoke(p1: NoArgBindingKodein<*>): KeFuDataSourceImpl {
        return KeFuDataSourceImpl()
    }
}
