/*
 * Creates a StudentDataSourceImpl by resolving its StudentService from the container, taking
 * NoArgBindingKodein rather than the simple variant.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.repositories.impl.StudentDataSourceImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

object StudentDataSourceImplFactory : (NoArgBindingKodein<*>) -> StudentDataSourceImpl {
    override fun invoke(fd: NoArgBindingKodein<*>): StudentDataSourceImpl {
        val provider = fd.dkodein
        // The null tag matches only an untagged StudentService binding, and a missing one makes
        // this lookup fail.
        val service: StudentService = provider.Instance(TT(StudentServiceToken()), null)
        return StudentDataSourceImpl(service)
    }
}
