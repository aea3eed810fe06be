/*
 * Kodein binding function that returns a new SelfEvaluationRepository on each call and does not
 * use the binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.SelfEvaluationRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object SelfEvaluationRepositoryProvider : (NoArgBindingKodein<*>) -> SelfEvaluationRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): SelfEvaluationRepository {
        return SelfEvaluationRepository()
    }
}
