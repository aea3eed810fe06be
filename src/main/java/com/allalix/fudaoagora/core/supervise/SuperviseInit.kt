/*
 * Holds the teardown for a supervised session: release forwards to YxFudao.Companion.release and
 * is called when the dialog helper clears the user session.
 */
package com.allalix.fudaoagora.core.supervise

import com.github.salomonbrys.kodein.o
import com.allalix.fudao.v4.YxFudao
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector

object SuperviseInit {
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceInjector.kodein().a().c(object : o<UserInfoCache>() {}, null)
    }

    fun release() {
        YxFudao.Companion.release()
    }
}
