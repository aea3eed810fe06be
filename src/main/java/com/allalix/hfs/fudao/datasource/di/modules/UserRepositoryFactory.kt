package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object UserRepositoryFactory : (NoArgSimpleBindingKodein<Any>) -> UserRepository {
    override fun invoke(fd: NoArgSimpleBindingKodein<Any>): UserRepository {
        return UserRepository()
    }
}
