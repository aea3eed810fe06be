/*
 * Creates a LeaveRecordDataSourceImpl for a Kodein binding by resolving its LeaveRecordsService
 * from the calling container.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.LeaveRecordsService
import com.allalix.hfs.fudao.datasource.repositories.impl.LeaveRecordDataSourceImpl
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object LeaveRecordDataSourceImplFactory : (NoArgSimpleBindingKodein<*>) -> LeaveRecordDataSourceImpl {
    override fun invoke(fd: NoArgSimpleBindingKodein<*>): LeaveRecordDataSourceImpl {
        val provider = fd.dkodein
        // The null tag matches only an untagged LeaveRecordsService binding, and a missing one
        // makes this lookup fail.
        val service: LeaveRecordsService = provider.Instance(TT(LeaveRecordsServiceToken()), null)
        return LeaveRecordDataSourceImpl(service)
    }
}
