package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.AdRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 is ignored, so every call returns a new AdRepository with no dependencies.
 */
object AdRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> AdRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): AdRepository {
        return AdRepository()
    }
}
