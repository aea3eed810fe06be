/*
 * Callable object that resolves a SoftwareCheckDataSource from the Kodein container in
 * DataSourceKodeinHolder.module. The target type is inferred from invoke's return type.
 */
package com.allalix.fudaoagora.corev3.softwarecheck.im

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

private object FudaoToolGateRepositoryProvider : () -> SoftwareCheckDataSource {
    override fun invoke(): SoftwareCheckDataSource {
        val kodeinModel = DataSourceKodeinHolder.module.direct
        return kodeinModel.instance()
    }

}
