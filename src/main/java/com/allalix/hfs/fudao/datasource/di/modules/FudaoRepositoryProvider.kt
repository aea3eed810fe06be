/*
 * Kodein binding function that takes a PlaybacksService and a KSCloudDataSource from the container
 * and hands them to a new FudaoRepository.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.FudaoRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

@Suppress("UNCHECKED_CAST")
internal object FudaoRepositoryProvider : (NoArgBindingKodein<*>) -> FudaoRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): FudaoRepository {
        // Resolved at call time; if either type has no binding, this invocation fails before the
        // repository is built.
        val service = kodein.instance<PlaybacksService>()
        val ksClound = kodein.instance<KSCloudDataSource>()
        return FudaoRepository(service, ksClound)
    }
}
