/*
 * Kodein binding function that constructs an EvaluationRepository with no dependencies each time
 * it is invoked, ignoring the supplied binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.EvaluationRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object EvaluationRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> EvaluationRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): EvaluationRepository {
        return EvaluationRepository()
    }
}
