/*
 * Creates a CapsuleEvaluationRepository for a Kodein binding by resolving its single
 * CapsuleEvaluationService from the calling container.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.CapsuleEvaluationService
import com.allalix.hfs.fudao.datasource.repositories.impl.CapsuleEvaluationRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object CapsuleEvaluationRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> CapsuleEvaluationRepository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): CapsuleEvaluationRepository {
        val provider = fd.dkodein
        // The null tag matches only an untagged CapsuleEvaluationService binding, and a missing
        // one makes this lookup fail.
        val service: CapsuleEvaluationService = provider.Instance(TT(CapsuleEvaluationServiceToken()), null)
        return CapsuleEvaluationRepository(service)
    }
}
