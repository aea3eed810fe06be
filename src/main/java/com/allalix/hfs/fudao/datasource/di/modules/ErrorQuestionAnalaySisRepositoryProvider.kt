/*
 * Kodein binding function producing a new ErrorQuestionAnalaySisRepository per invocation; the
 * repository takes no constructor arguments, so the binding context goes unused.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ErrorQuestionAnalaySisRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object ErrorQuestionAnalaySisRepositoryProvider : (NoArgBindingKodein<*>) -> ErrorQuestionAnalaySisRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): ErrorQuestionAnalaySisRepository {
        return ErrorQuestionAnalaySisRepository()
    }
}
