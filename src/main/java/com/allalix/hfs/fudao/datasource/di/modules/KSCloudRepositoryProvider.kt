/*
 * Kodein binding function that creates a new KSCloudRepository each time it runs, taking nothing
 * from the binding context it receives.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.KSCloudRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object KSCloudRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> KSCloudRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): KSCloudRepository {
        return KSCloudRepository()
    }
}
