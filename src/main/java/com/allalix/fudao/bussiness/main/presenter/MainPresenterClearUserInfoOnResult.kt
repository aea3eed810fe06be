/*
 * Result callback that passes null to both the username and avatar views, ignoring the result's
 * contents; the order matches the error callback.
 */
package com.allalix.fudao.bussiness.main.presenter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData

private class MainPresenterClearUserInfoOnResult(private val presenter: MainPresenter) : (HfsResult<UserBasicInfoData>) -> Unit {
    override fun invoke(it: HfsResult<UserBasicInfoData>) {
        presenter.view.showUsername(null)
        presenter.view.showAvatar(null)
    }

}
