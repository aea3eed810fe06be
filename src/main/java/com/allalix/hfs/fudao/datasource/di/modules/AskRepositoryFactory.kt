/*
 * Builds an AskRepository for a Kodein binding by resolving its two service dependencies from the
 * container that calls it.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import com.allalix.hfs.fudao.datasource.repositories.impl.AskRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object AskRepositoryFactory : (NoArgSimpleBindingKodein<*>) -> AskRepository {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): AskRepository {
        // Both lookups pass a null tag, so only untagged TeacherService and ConfigService bindings
        // match, and a missing one fails here.
        val teacherService: TeacherService = fd.dkodein.Instance(TT(TeacherServiceToken()), null)
        val configService: ConfigService = fd.dkodein.Instance(TT(ConfigServiceToken()), null)
        // Arguments follow constructor order: the teacher service first, then the config service.
        return AskRepository(
            teacherService,
            configService)
    }
}
