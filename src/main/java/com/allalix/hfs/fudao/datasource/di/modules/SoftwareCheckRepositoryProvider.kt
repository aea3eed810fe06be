package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.SoftwareCheckRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein is never read, and every call yields a new SoftwareCheckRepository built without arguments.
 */
object SoftwareCheckRepositoryProvider :
    (NoArgSimpleBindingKodein<*>) -> SoftwareCheckRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): SoftwareCheckRepository {
        return SoftwareCheckRepository()
    }
}
