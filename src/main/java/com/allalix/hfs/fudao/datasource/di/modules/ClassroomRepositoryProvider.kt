package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.ClassroomRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein goes unused, and each invocation constructs a separate ClassroomRepository with no arguments.
 */
object ClassroomRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> ClassroomRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): ClassroomRepository {
        return ClassroomRepository()
    }
}
