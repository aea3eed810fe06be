/*
 * Holds a SoftwareCheckDataSource resolved from the data-source injector and a Gson instance, each
 * created lazily on first access.
 */
package com.allalix.fudaoagora.core.softwarecheck.im

import com.github.salomonbrys.kodein.TypeReference
import com.google.gson.Gson
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource

class FudaoToolGateImpl {
    /**
     * Resolved by type through Kodein with a null tag, only when first read.
     */
    private val repository: SoftwareCheckDataSource by lazy {
        DataSourceInjector.di().Instance().instance(object : TypeReference<SoftwareCheckDataSource>() {}, null)
    }

    private val gson: Gson by lazy {
        Gson()
    }

}
