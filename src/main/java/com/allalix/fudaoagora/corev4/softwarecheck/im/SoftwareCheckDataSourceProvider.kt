/*
 * A function object that returns the SoftwareCheckDataSource bound in the shared Kodein module,
 * looking it up again on each invocation instead of caching it.
 */
package com.allalix.fudaoagora.corev4.softwarecheck.im

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

object SoftwareCheckDataSourceProvider : () -> SoftwareCheckDataSource {

    override fun invoke(): SoftwareCheckDataSource {
        return DataSourceKodeinHolder.module
            .direct
            .instance()
    }
}
