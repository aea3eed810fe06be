/*
 * Holds a SoftwareCheckDataSource that is resolved lazily from the data-source injector.
 */
package com.allalix.fudaoagora.core.softwarecheck.im

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource

class FudaoToolIMDataImpl {
    /**
     * The Kodein lookup by type with a null tag runs only on the first read of dataRepository.
     */
    private val dataRepository: SoftwareCheckDataSource by lazy {
        DataSourceInjector.di().Instance().instance(object : TypeReference<SoftwareCheckDataSource>() {}, null)
    }
}
