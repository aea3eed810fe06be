package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ClassroomRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 goes unused, and each invocation constructs a separate ClassroomRepository with no arguments.
 */
object ClassroomRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> ClassroomRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): ClassroomRepository {
        return ClassroomRepository()
    }
}
