/*
 * Kodein binding function that returns a newly constructed ExamRepository per call without
 * resolving anything from the binding context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ExamRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress("UNCHECKED_CAST")
internal object ExamRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> ExamRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): ExamRepository {
        return ExamRepository()
    }
}
