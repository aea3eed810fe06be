package com.allalix.fudao.user.bindphone

import android.support.v4.app.FragmentManager
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Asks the server for the logged-in account's phone; an account without one is asked to bind a
 * phone before it goes on. A failed request asks nothing.
 */
object BindPhoneChecker {

    private const val TAG = "BindPhoneDialogFragment"

    private var disposable: Disposable? = null

    fun check(fragmentManager: FragmentManager) {
        release()
        val userDataSource = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
        disposable = userDataSource.getSessionKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.success && result.data.isNullOrEmpty() && !fragmentManager.isStateSaved
                            && fragmentManager.findFragmentByTag(TAG) == null) {
                        BindPhoneDialogFragment().show(fragmentManager, TAG)
                    }
                }, {})
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }
}
