package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.SuperviseClassroomRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * p1 is never read, and every call yields a new SuperviseClassroomRepository built without
 * arguments.
 */
object SuperviseClassroomRepositoryProvider :
    (NoArgSimpleBindingKodein<*>) -> SuperviseClassroomRepository {
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): SuperviseClassroomRepository {
        return SuperviseClassroomRepository()
    }
}
