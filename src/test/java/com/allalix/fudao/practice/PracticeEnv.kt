package com.allalix.fudao.practice

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.KbpService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.yxsp.YxSP
import org.junit.Assert.assertTrue
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.Seed
import standin.StandInServer

/**
 * The app's network, DI and routes as the practice screens use them, against the stand-in
 * server, with the seeded student logged in.
 */
object PracticeEnv {
    private var started = false

    fun start() {
        val app: Application = RuntimeEnvironment.getApplication()
        if (!started) {
            System.setProperty("fudao.localServer", StandInServer.start())
            DataSourceKodeinHolder.module.baseKodein = Kodein {
                bind<YxSP>() with singleton { YxSP.getSharedPreferences(app, "practice", Context.MODE_PRIVATE) }
                bind<KbpService>() with singleton { ServiceFactory.create(KbpService::class.java) }
            }
            NetConfig.initialize(app, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
            RouteTables.register()
            ARouter.init(app)
            started = true
        }
        NetConfig.clearCookies()
        val login = ServiceFactory.create(UsersService::class.java)
            .login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)
    }

    /** Lets the stand-in answer and the main thread deliver, until [done] holds (at most 5 s). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
    }
}
