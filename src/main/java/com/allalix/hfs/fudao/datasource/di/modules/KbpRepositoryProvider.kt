package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KbpRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein is ignored, so every call returns a new KbpRepository with no dependencies.
 */
object KbpRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> KbpRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): KbpRepository {
        return KbpRepository()
    }
}
