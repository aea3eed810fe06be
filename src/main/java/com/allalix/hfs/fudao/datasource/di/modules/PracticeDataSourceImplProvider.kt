package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PracticeDataSourceImpl
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate PracticeDataSourceImpl with no
 * arguments.
 */
object PracticeDataSourceImplProvider :
    (NoArgBindingKodein<*>) -> PracticeDataSourceImpl {
    override fun invoke(kodein: NoArgBindingKodein<*>): PracticeDataSourceImpl {
        return PracticeDataSourceImpl()
    }
}
