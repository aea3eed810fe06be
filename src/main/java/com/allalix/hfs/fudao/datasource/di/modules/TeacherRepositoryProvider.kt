/*
 * Kodein binding function that creates a TeacherRepository through its no-argument constructor,
 * unlike the id-taking variant, ignoring the context.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.TeacherRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object TeacherRepositoryProvider : (NoArgBindingKodein<*>) -> TeacherRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): TeacherRepository {
        return TeacherRepository()
    }
}
