package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.SmartPlansRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new SmartPlansRepository, and its SmartPlanService is looked up through kodein.
 */
object SmartPlansRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> SmartPlansRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): SmartPlansRepository {
        // Resolves the untagged SmartPlanService instance from the container.
        return SmartPlansRepository(kodein.dkodein.Instance(TT(SmartPlanServiceType()), null))
    }
}
