/*
 * Creates a SmartPlansV2Repository for a Kodein binding by resolving the api_v2 SmartPlanV2Service
 * from the calling container.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v2.SmartPlanV2Service
import com.allalix.hfs.fudao.datasource.repositories.api_v2.impl.SmartPlansV2Repository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object SmartPlansV2RepositoryFactory : (NoArgSimpleBindingKodein<*>) -> SmartPlansV2Repository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): SmartPlansV2Repository {
        val provider = fd.dkodein
        // The null tag matches only an untagged SmartPlanV2Service binding, and a missing one
        // makes this lookup fail.
        val service: SmartPlanV2Service = provider.Instance(TT(SmartPlanV2ServiceToken()), null)
        return SmartPlansV2Repository(service)
    }
}
