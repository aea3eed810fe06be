/*
 * Ends the server session through UserService and, only when the response reports success, clears
 * local login state: NetConfig cookies, the crash reporter's user id and its "sid" entry, and the
 * cached user info. The result always carries the server's code and message, with true or false
 * mirroring success.
 */
package com.allalix.hfs.fudao.datasource.repositories.toolre.impl

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.toolapi.UserService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.toolre.UserDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both collaborators default to instances from the DataSourceKodeinHolder module, so callers such
 * as tests can pass their own.
 */
class UserDataSourceImpl(
    private val userService: UserService = DataSourceKodeinHolder.module.direct.instance(),
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
) : UserDataSource {

    override fun checkLoginState(): Flowable<HfsResult<Boolean>> {
        return userService.deleteSessions()
            .flatMap {
                if (it.success) {
                    NetConfig.clearCookies()
                    CrashReport.setUserId("")
                    CrashReport.removeUserData(DataSourceKodeinHolder.module.direct.instance<Context>(), "sid")
                    userInfoCache.clearUserInfo()
                    Flowable.just(HfsResult(it.code, it.msg, true))
                } else Flowable.just(HfsResult(it.code, it.msg, false))
            }
    }
}
