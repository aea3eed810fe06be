package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.InvoiceRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate InvoiceRepository with no arguments.
 */
object InvoiceRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> InvoiceRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): InvoiceRepository {
        return InvoiceRepository()
    }
}
