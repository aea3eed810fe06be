package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ReportRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate ReportRepository with no arguments.
 */
object ReportRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> ReportRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): ReportRepository {
        return ReportRepository()
    }
}
