/*
 * Presenter for the after-sale list, holding a loading flag, the loaded entries and a container
 * for disposables.
 */
package com.allalix.fudao.bussiness.aftersale

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleEntity
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import io.reactivex.disposables.CompositeDisposable

class AfterSalePresenter(private val dataSource: OrderDataSource, override val view: AfterSaleContract.View) : AfterSaleContract.Presenter {
    init {
        // Runs before the fields below are set, because Kotlin runs init blocks and property
        // initializers in declaration order.
        view.presenter = this
    }

    override var isLoading: Boolean = false

    override var afterSaleList: Pagination<AfterSaleEntity> = dataSource.loadAfterSaleEntries()

    override val disposables: CompositeDisposable = CompositeDisposable()
}
