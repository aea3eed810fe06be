package com.allalix.fudao.bussiness.aftersale

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleEntity
import io.reactivex.disposables.CompositeDisposable

/**
 * The after-sale list: the presenter holds the pages of the family's after-sale applications.
 */
interface AfterSaleContract {
    interface Presenter : BasePresenter<View> {
        var isLoading: Boolean

        var afterSaleList: Pagination<AfterSaleEntity>

        val disposables: CompositeDisposable
    }

    interface View : BaseView<Presenter>
}
