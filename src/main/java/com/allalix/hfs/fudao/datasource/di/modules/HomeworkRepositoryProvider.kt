/*
 * Kodein binding function that returns a new HomeworkRepository on every call and ignores the
 * binding context passed in.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.HomeworkRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress("UNCHECKED_CAST")
internal object HomeworkRepositoryProvider : (NoArgBindingKodein<*>) -> HomeworkRepository {
    override fun invoke(kodein: NoArgBindingKodein<*>): HomeworkRepository {
        return HomeworkRepository()
    }
}
