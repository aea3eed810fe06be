package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.SessionResourceRepository
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.TT

/**
 * Every call builds a new SessionResourceRepository, and its service comes only from kodein.
 */
internal object SessionResourceRepositoryProvider : (NoArgBindingKodein<*>) -> SessionResourceRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): SessionResourceRepository {
        // Resolves the untagged SessionResourceService instance from the container.
        return SessionResourceRepository(kodein.dkodein.Instance(TT(SessionResourceServiceType()), null))
    }
}
