/*
 * Kodein binding function that resolves a Context and a FudaoDao from the container and passes
 * both into a new FudaoClassRepository.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import android.content.Context
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao
import com.allalix.hfs.fudao.datasource.repositories.impl.FudaoClassRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

@Suppress("UNCHECKED_CAST")
internal object FudaoClassRepositoryProvider : (NoArgBindingKodein<*>) -> FudaoClassRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): FudaoClassRepository {
        // Both lookups run inside invoke, so the container must already bind Context and FudaoDao
        // or this call fails.
        val context = kodein.instance<Context>()
        val fudaoDao = kodein.instance<FudaoDao>()
        return FudaoClassRepository(context, fudaoDao)
    }
}
