package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.FeedbackRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate FeedbackRepository with no arguments.
 */
object FeedbackRepositoryProvider :
    (NoArgSimpleBindingKodein<*>) -> FeedbackRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): FeedbackRepository {
        return FeedbackRepository()
    }
}
