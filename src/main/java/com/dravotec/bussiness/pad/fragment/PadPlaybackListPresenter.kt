package com.dravotec.bussiness.pad.fragment

import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.disposables.CompositeDisposable

class PadPlaybackListPresenter(override val view: PadPlaybackListContract.View,
                               dataSource: UserDataSource,
                               vararg types: Int) : PadPlaybackListContract.Presenter {

    /**
     * This runs before dataPagination, compositeDisposable and isLoading are initialised, so the
     * view must not read them inside setPresenter.
     */
    init {
        view.presenter = this
    }

    /**
     * Items are fetched once, at construction, for the given types.
     */
    override var dataPagination = dataSource.getPlaybackItems(*types)

    override var isLoading = false

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun loadFirstPage() = refresh()
}
