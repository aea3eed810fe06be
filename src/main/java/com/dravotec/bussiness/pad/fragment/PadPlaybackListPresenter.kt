package com.dravotec.bussiness.pad.fragment

import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.disposables.CompositeDisposable

class PadPlaybackListPresenter(override val view: PadPlaybackListContract.View,
                               dataSource: UserDataSource,
                               vararg types: Int) : PadPlaybackListContract.Presenter {

    /**
     * This runs before playbackItems, disposables and isLoading are initialised, so the view must
     * not read them inside setPresenter.
     */
    init {
        view.presenter = this
    }

    /**
     * Items are fetched once, at construction, for the given types.
     */
    override var playbackItems  = dataSource.getPlaybackItems(*types)

    override fun isLoading(): Boolean = isLoading
    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override val disposables: CompositeDisposable = CompositeDisposable()

    private var isLoading = false
}
