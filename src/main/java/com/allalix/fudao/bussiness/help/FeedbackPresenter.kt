package com.allalix.fudao.bussiness.help

import com.allalix.fudao.setting.help.FeedbackContract
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Asks for the user's follow-up teacher (the head teacher) and hands name and phone to the view;
 * a failed request hands nothing, so the view keeps "no teacher found".
 */
class FeedbackPresenter(
        override val view: FeedbackContract.View,
        private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()
) : FeedbackContract.Presenter {

    override fun requestFollowInfo() {
        userDataSource.getFollowInfo().uiSubscribeBy(onFail = {}) {
            view.onGetFollowInfo(it.name, it.phone)
        }
    }
}
