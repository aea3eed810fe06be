/*
 * Module-internal factory that makes a new LessonRepository on each invoke and ignores the
 * NoArgBindingKodein argument it receives.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.LessonRepository
import org.kodein.di.bindings.NoArgBindingKodein

internal object LessonRepositoryFactory : (NoArgBindingKodein<*>) -> LessonRepository {
    override fun invoke(fd: NoArgBindingKodein<*>): LessonRepository {
        return LessonRepository()
    }
}
