/*
 * Drives the account-cancellation screen: each confirm method shows progress, loads account data
 * from an AccountDataSource obtained from DataSourceKodeinHolder, and reports the outcome to the
 * view. Progress is dismissed in onFinally, so every showProgress is paired with dismissProgress.
 */
package com.allalix.fudao.setting.privacy

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import io.reactivex.rxkotlin.Flowables
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CancelAccountPresenter(override val view: CancelAccountContract.View) :
        CancelAccountContract.Presenter {

    /**
     * Resolved lazily, on the first call to confirmCancelAccount.
     */
    private val accountDataSource: AccountDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<AccountDataSource>()
    }

    /**
     * Resolved at construction, so DataSourceKodeinHolder.module must be ready before the
     * presenter is created.
     */
    private val kodeinAccountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance<AccountDataSource>()
    override fun confirmCancelAccount() {
        view.showProgress()
        accountDataSource.loadPaymentBrief()
                .uiSubscribeBy(onError = {
                    view.onGetAccountFailure("操作失败")
                }, onFail = {
                    if (it.code == 1102) {
                        // A fail result with code 1102 opens the questionnaire instead of showing
                        // an error message.
                        view.onGoQuestionnaire()
                    } else {
                        view.onGetAccountFailure(it.msg)
                    }
                }, onFinally = {
                    view.dismissProgress()
                }) {
                    view.onGetAccountSuc(it)
                }
    }

    override fun confirmCancelAccountLimited() {
        view.showProgress()
        // Zip emits only after both balance loads have emitted, pairing point and deposit results.
        Flowables.zip(kodeinAccountDataSource.loadPointBalance().loadData(true),
                kodeinAccountDataSource.loadDepositBalance().loadData(false))
                .normalUiSubscribeBy(onError = {
                    view.onGetAccountFailure("操作失败")
                }, onFinally = {
                    view.dismissProgress()
                }) {
                    // Null balances become 0L, so the view gets two entries: points first,
                    // deposits second.
                    view.onGetTeacherBrief(arrayListOf(it.first.data
                            ?: 0L, it.second.data ?: 0L))
                }
    }
}
