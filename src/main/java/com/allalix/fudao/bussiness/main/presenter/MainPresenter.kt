/*
 * Presenter for the main view: construction registers itself on the view, and start sends a hi
 * request through the user data source.
 */
package com.allalix.fudao.bussiness.main.presenter

import com.allalix.fudao.bussiness.main.contract.MainContract
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

internal class MainPresenter(override val view: MainContract.View,
                             private val userDataSource: UserDataSource
            = DataSourceKodeinHolder.module.direct.instance())
    : MainContract.Presenter {
    init {
        // Set during construction, so the view holds this presenter before any start call.
        view.presenter = this
    }

    override fun start() {
        userDataSource.sendHi(HiParam("5.5.1"))
                .uiSubscribeBy()
    }


}
