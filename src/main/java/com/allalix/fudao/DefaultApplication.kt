/*
 * Supplies a phone-flavoured FudaoApplication with app id "hfsfd", empty strings for the channel
 * and SDK keys, and no lifecycle callbacks. Most hooks are left with empty bodies. Login checks go
 * through LoginStateImpl, which either lets a CheckChain continue or shows a toast.
 */
package com.allalix.fudao

import android.widget.Toast
import com.allalix.fudao.common.check.CheckChain
import com.allalix.fudao.common.check.LoginState
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudaoutil.extensions.metaData
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance
import android.content.Context

open class DefaultApplication : FudaoApplication() {
    override fun getAppId(): String {
        return "hfsfd"
    }

    override fun checkVersionId(): String {
        return metaData("CHECK_VERSION_ID", "")
    }

    override fun initJPushParam() {
    }

    /**
     * With an empty channel string, no channel value reaches the code that reads this hook.
     */
    override fun initPackageNg(): String {
        return ""
    }

    override fun init() {
    }

    override fun initRouterApi() {
    }

    override fun getBugLyId(): String {
        return ""
    }

    override fun getUmengKey(): String? {
        return ""
    }

    override fun initJpush() {
    }

    override fun childLazyInit() {
    }

    override fun device(): Device {
        return Device.PHONE
    }

    override fun deviceType(): DeviceType {
        return DeviceType.ANDROID_PHONE
    }

    /**
     * Acts as one link in a CheckChain. When the user is logged in it calls next(), and otherwise
     * it shows a short "未登录" toast and never calls next(), so the rest of the chain stops there.
     */
    object LoginStateImpl : LoginState {
        /**
         * The cache is fetched from DataSourceKodeinHolder on the first run() rather than when the
         * object loads.
         */
        private val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }

        override fun run(checkReply: CheckChain) {
            if (userInfoCache.isLoggedIn()) {
                checkReply.next()
            } else {
                Toast.makeText(DataSourceKodeinHolder.module.direct.instance<Context>(), "未登录", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The return type is narrowed to LoginStateImpl, which Kotlin allows as a covariant override.
     */
    override fun getLoginStateImpl(): LoginStateImpl {
        return LoginStateImpl
    }

    override fun getAppLifecycleCallbackListeners(): List<AppLifecycleCallback> {
        return listOf()
    }
}
