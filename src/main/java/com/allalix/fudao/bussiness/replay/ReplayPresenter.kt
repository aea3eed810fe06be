/*
 * Loads the replay total for one or more type codes from the user data source and sends it to the
 * view.
 */
package com.allalix.fudao.bussiness.replay

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The data source defaults to the Kodein module's instance, so callers pass only the view.
 */
class ReplayPresenter(override val view: ReplayContract.View,
                      private val dataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()) : ReplayContract.Presenter {

    override fun loadTotal(vararg types: Int) {
        val source: Flowable<HfsResult<Int>> = dataSource.getStatusCounts(*types)
        // Errors and failed results both show 0 instead of leaving the previous total.
        source.uiSubscribeBy(
                onError = { view.showTotal(0) },
                onFail = { view.showTotal(0) },
                onNext = { view.showTotal(it) }
        )
    }
}
