package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PackagePlanRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new PackagePlanRepository, and its PackagePlanService is looked up through
 * kodein.
 */
object PackagePlanRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> PackagePlanRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): PackagePlanRepository {
        // Resolves the untagged PackagePlanService instance from the container.
        return PackagePlanRepository(kodein.dkodein.Instance(TT(PackagePlanServiceType()), null))
    }
}
