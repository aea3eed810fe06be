/*
 * On each app foreground, sends a hi request when a user is logged in and more than 150 s have
 * passed since the last one, measured with the monotonic elapsedRealtime clock.
 */
package com.allalix.fudao.bussiness.users

import android.os.SystemClock

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

class ActLifecycleCallbackForActive : AppLifecycleCallback {
    /**
     * Lazy, so the DI lookup waits until the first foreground rather than construction.
     */
    private val usersService: UserDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
    }
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    }
    /**
     * With -1, the first check needs more than 149 999 ms of uptime: at 100 000 ms the difference
     * is 100 001, so no hi is sent.
     */
    private var lastActiveTime = -1L
    override fun onForeground() {
        // Report activity at most once every 150 seconds while logged in
        if (userInfoCache.isLoggedIn() && SystemClock.elapsedRealtime() - lastActiveTime > 150 * 1000) {
            usersService.sendHi(HiParam("5.5.1"))
                    .uiSubscribeBy()
            // Stamped when the request fires, not when it succeeds, so a failed send still waits
            // the full interval.
            lastActiveTime = SystemClock.elapsedRealtime()
        }
    }

    override fun onBackground() {
    }
}
