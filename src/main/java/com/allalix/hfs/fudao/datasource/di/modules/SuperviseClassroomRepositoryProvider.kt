package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.SuperviseClassroomRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * kodein is never read, and every call yields a new SuperviseClassroomRepository built without
 * arguments.
 */
object SuperviseClassroomRepositoryProvider :
    (NoArgSimpleBindingKodein<*>) -> SuperviseClassroomRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): SuperviseClassroomRepository {
        return SuperviseClassroomRepository()
    }
}
