package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PackagePlanRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new PackagePlanRepository, and its PackagePlanService is looked up through
 * p1.
 */
object PackagePlanRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> PackagePlanRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): PackagePlanRepository {
        // Resolves the untagged PackagePlanService instance from the container.
        return PackagePlanRepository(p1.dkodein.Instance(TT(PackagePlanServiceType()), null))
    }
}
