/*
 * Kodein binding function that builds a new UserDataSourceImpl on every invocation without
 * resolving anything from the binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.UserDataSourceImpl
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object UserDataSourceImplProvider : (NoArgSimpleBindingKodein<*>) -> UserDataSourceImpl {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): UserDataSourceImpl {
        return UserDataSourceImpl()
    }
}
