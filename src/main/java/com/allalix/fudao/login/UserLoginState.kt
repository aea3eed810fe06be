/*
 * Acts as the login step of a check chain. When the cached user info reports a login, it hands
 * control on with next(). Otherwise it opens the user page route, and the chain does not continue.
 */
package com.allalix.fudao.login

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.common.check.CheckChain
import com.allalix.fudao.common.check.LoginState
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

object UserLoginState : LoginState {
    /**
     * Resolved once from the data-source Kodein module, when the object is first used.
     */
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    override fun run(checkReply: CheckChain) {
        if (userInfoCache.isLoggedIn) {
            checkReply.next()
        } else {
            ARouter.getInstance().build("/fd_user/padUserActivity").navigation()
        }
    }
}
