package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KbpRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 is ignored, so every call returns a new KbpRepository with no dependencies.
 */
object KbpRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> KbpRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): KbpRepository {
        return KbpRepository()
    }
}
