/*
 * Kodein binding function that takes a teacher id argument and returns a TeacherRepository
 * constructed with that id; the context goes unused.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.TeacherRepository
import org.kodein.di.bindings.BindingKodein

@Suppress("UNCHECKED_CAST")
internal object TeacherRepositoryByIdProvider : (BindingKodein<*>, String) -> TeacherRepository {
    override fun invoke(kodein: BindingKodein<*>, teacherId: String): TeacherRepository {
        return TeacherRepository(teacherId)
    }
}
