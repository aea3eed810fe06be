/*
 * Kodein binding function that returns a new DoPractiseRepository on every call and ignores the
 * binding context passed in.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.DoPractiseRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object DoPractiseRepositoryProvider : (NoArgBindingKodein<*>) -> DoPractiseRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): DoPractiseRepository {
        return DoPractiseRepository()
    }
}
