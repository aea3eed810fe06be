package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.AdRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein is ignored, so every call returns a new AdRepository with no dependencies.
 */
object AdRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> AdRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AdRepository {
        return AdRepository()
    }
}
