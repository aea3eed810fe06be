/*
 * Makes a new UserRepository on each invoke; the container argument goes unused because the
 * constructor takes no dependencies.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object UserRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> UserRepository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): UserRepository {
        return UserRepository()
    }
}
