package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.BatchRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate BatchRepository with no arguments.
 */
object BatchRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> BatchRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): BatchRepository {
        return BatchRepository()
    }
}
