/*
 * Creates a CapsuleEvaluationV2Repository for a Kodein binding by resolving the api_v2
 * CapsuleEvaluationV2Service from the calling container.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v2.CapsuleEvaluationV2Service
import com.allalix.hfs.fudao.datasource.repositories.api_v2.impl.CapsuleEvaluationV2Repository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object CapsuleEvaluationV2RepositoryFactory : (NoArgSimpleBindingKodein<*>) -> CapsuleEvaluationV2Repository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): CapsuleEvaluationV2Repository {
        val provider = fd.dkodein
        // The null tag matches only an untagged CapsuleEvaluationV2Service binding, and a missing
        // one makes this lookup fail.
        val service: CapsuleEvaluationV2Service = provider.Instance(TT(CapsuleEvaluationV2ServiceToken()), null)
        return CapsuleEvaluationV2Repository(service)
    }
}
