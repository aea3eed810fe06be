package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PriceConfigRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new PriceConfigRepository, and its PriceConfigService is looked up through
 * kodein.
 */
internal object PriceConfigRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> PriceConfigRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): PriceConfigRepository {
        // Resolves the untagged PriceConfigService instance from the container.
        return PriceConfigRepository(kodein.dkodein.Instance(TT(PriceConfigServiceType()), null))
    }
}
