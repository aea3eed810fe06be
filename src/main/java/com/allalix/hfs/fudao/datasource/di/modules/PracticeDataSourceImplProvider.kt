package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.PracticeDataSourceImpl
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * p1 goes unused, and each invocation constructs a separate PracticeDataSourceImpl with no
 * arguments.
 */
object PracticeDataSourceImplProvider :
    (NoArgBindingKodein<*>) -> PracticeDataSourceImpl {
    override fun invoke(p1: NoArgBindingKodein<*>): PracticeDataSourceImpl {
        return PracticeDataSourceImpl()
    }
}
