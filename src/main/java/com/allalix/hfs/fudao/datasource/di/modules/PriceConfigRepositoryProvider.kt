package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PriceConfigRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new PriceConfigRepository, and its PriceConfigService is looked up through
 * p1.
 */
internal object PriceConfigRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> PriceConfigRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): PriceConfigRepository {
        // Resolves the untagged PriceConfigService instance from the container.
        return PriceConfigRepository(p1.dkodein.Instance(TT(PriceConfigServiceType()), null))
    }
}
