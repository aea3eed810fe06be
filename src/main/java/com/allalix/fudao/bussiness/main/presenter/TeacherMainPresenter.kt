/*
 * Teacher presenter that sets the user's status through the data source, either with progress and
 * feedback or silently; both subscriptions join the caller-supplied composite, so disposing that
 * composite disposes both kinds of request.
 */
package com.allalix.fudao.bussiness.main.presenter

import com.vellevia.R
import com.allalix.fudao.bussiness.main.contract.TeacherMainContract
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.datasource.subscribeHttpResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

internal class TeacherMainPresenter(val view: TeacherMainContract.View,
                                    private val compositeDisposable: CompositeDisposable,
                                    private val userDataSource: UserDataSource
            = DataSourceKodeinHolder.module.direct.instance())
    : TeacherMainContract.Presenter {

    /**
     * The finally handler dismisses the progress shown here; on success the view is given the
     * status that was passed in, not anything read from the response.
     */
    override fun setStatus(status: Int) {
        view.showProgress(R.string.set_ing)
        userDataSource.setUserStatus(status)
                .subscribeHttpResult(
                        onFail = { view.showMessage(it.msg) },
                        onError = { view.showMessage("设置失败") },
                        onFinally = { view.dismissProgress() },
                        onNext = { view.changeStatus(status) }
                )
                .addTo(compositeDisposable)
    }

    // Sets status 2 without progress or feedback; results and errors are ignored.
    override fun setStatusSilently() {
        // The empty error lambda keeps a failed request from reaching RxJava's global error
        // handler.
        userDataSource.setUserStatus(2)
                .subscribe({}, {})
                .addTo(compositeDisposable)
    }


}
