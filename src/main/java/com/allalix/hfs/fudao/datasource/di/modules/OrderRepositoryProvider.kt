package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.OrderRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate OrderRepository with no arguments.
 */
object OrderRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> OrderRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): OrderRepository {
        return OrderRepository()
    }
}
