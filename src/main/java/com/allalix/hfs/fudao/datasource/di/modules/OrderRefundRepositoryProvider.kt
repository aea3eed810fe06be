package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.OrderRefundRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 goes unused, and each invocation constructs a separate OrderRefundRepository with no
 * arguments.
 */
object OrderRefundRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> OrderRefundRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): OrderRefundRepository {
        return OrderRefundRepository()
    }
}
