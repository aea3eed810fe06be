/*
 * Makes a new ConfigRepository on each invoke; the container argument goes unused because the
 * constructor takes no dependencies.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ConfigRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object ConfigRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> ConfigRepository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): ConfigRepository {
        return ConfigRepository()
    }
}
