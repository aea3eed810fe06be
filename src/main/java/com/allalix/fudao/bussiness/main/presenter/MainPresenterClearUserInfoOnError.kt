/*
 * Error callback that clears the shown username and avatar, whatever the throwable.
 */
package com.allalix.fudao.bussiness.main.presenter

private class MainPresenterClearUserInfoOnError(private val presenter: MainPresenter) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        presenter.view.showUsername(null)
        presenter.view.showAvatar(null)
    }

}
