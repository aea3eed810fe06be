/*
 * Kodein binding function that creates a new AccountRepository each time it runs, taking nothing
 * from the binding context it is given.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.AccountRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object AccountRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> AccountRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): AccountRepository {
        return AccountRepository()
    }
}
