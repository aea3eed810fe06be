/*
 * Success callback that copies the avatar and then the name from the received user info into the
 * view.
 */
package com.allalix.fudao.bussiness.main.presenter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData

private class MainPresenterShowUserInfo(private val presenter: MainPresenter) : (UserBasicInfoData) -> Unit {
    override fun invoke(it: UserBasicInfoData) {
        presenter.view.showAvatar(it.avatar)
        presenter.view.showUsername(it.name)
    }

}
