/*
 * Tablet entry screen that starts a version check on creation. When login completes,
 * showMainScreen marks the cached user as verified, routes to the main activity and then closes
 * this one.
 */
package com.allalix.fudao.user.entrance

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.user.MainNavigator
import com.allalix.fudaoutil.extensions.keyboard.hideKeyboard
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.rxkotlin.addTo
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

class PadUsersActivity : BaseUsersActivity(), MainNavigator {

    private class PadUserInfoCacheType : TypeReference<UserInfoCache>()

    private val versionCheckApi by lazy { getService(VersionCheckApi::class.java) }

    private fun checkVersion() {
        // If the service lookup returns null, the safe calls make this a no-op. Otherwise the
        // subscription is tied to the activity's composite disposable.
        versionCheckApi?.checkUpdateFlowable(this@PadUsersActivity, compositeDisposable())
                ?.uiSubscribeBy()
                ?.addTo(compositeDisposable())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkVersion()
    }

    override fun showMainScreen() {
        val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.dkodein
                .Instance(TT(PadUserInfoCacheType()), null)
        userInfoCache.isVerified = true
        ARouter.getInstance().build("/fd_main/mainActivity").navigation()
        hideKeyboard()
        // Finishing is delayed 500 ms on the main looper, so the routed main screen starts before
        // this activity closes.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 500L)
    }
}
