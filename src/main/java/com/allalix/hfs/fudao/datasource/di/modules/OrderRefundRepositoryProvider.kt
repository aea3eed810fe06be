package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.OrderRefundRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate OrderRefundRepository with no
 * arguments.
 */
object OrderRefundRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> OrderRefundRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): OrderRefundRepository {
        return OrderRefundRepository()
    }
}
