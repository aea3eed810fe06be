/*
 * Kodein binding function producing a new PracticeShowQuestionDataSourceImpl on every invocation;
 * the class takes no constructor arguments, so the binding context is never read.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PracticeShowQuestionDataSourceImpl
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object PracticeShowQuestionDataSourceImplProvider : (NoArgBindingKodein<*>) -> PracticeShowQuestionDataSourceImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): PracticeShowQuestionDataSourceImpl {
        return PracticeShowQuestionDataSourceImpl()
    }
}
