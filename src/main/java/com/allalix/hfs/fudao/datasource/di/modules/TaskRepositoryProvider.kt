package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.TaskRepository
import org.kodein.di.bindings.NoArgBindingKodein

/**
 * kodein is ignored, so every call returns a new TaskRepository with no dependencies.
 */
object TaskRepositoryProvider : (NoArgBindingKodein<*>) -> TaskRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): TaskRepository {
        return TaskRepository()
    }
}
