/*
 * Kodein binding function that returns a newly built PlaybackRepository per call without resolving
 * anything from the binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PlaybackRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object PlaybackRepositoryProvider : (NoArgBindingKodein<*>) -> PlaybackRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): PlaybackRepository {
        return PlaybackRepository()
    }
}
