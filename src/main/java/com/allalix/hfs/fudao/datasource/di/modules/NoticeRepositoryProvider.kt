package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.NoticeRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate NoticeRepository with no arguments.
 */
object NoticeRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> NoticeRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): NoticeRepository {
        return NoticeRepository()
    }
}
