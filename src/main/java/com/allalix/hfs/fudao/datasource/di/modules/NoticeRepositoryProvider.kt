package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.NoticeRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 goes unused, and each invocation constructs a separate NoticeRepository with no arguments.
 */
object NoticeRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> NoticeRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): NoticeRepository {
        return NoticeRepository()
    }
}
