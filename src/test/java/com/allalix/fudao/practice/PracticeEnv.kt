package com.allalix.fudao.practice

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.di.modules.apiModule
import com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs
import com.allalix.hfs.fudao.datasource.di.modules.cacheModule
import com.allalix.hfs.fudao.datasource.di.modules.dbModule
import com.allalix.hfs.fudao.datasource.di.modules.dsModule
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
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
 * server (started over for each test), with the seeded student logged in.
 */
object PracticeEnv {
    private var started = false

    /**
     * [device] decides how pages open: a phone opens each page as an activity of its own, a pad
     * hands pages to the host activity.
     */
    fun start(device: Device = Device.PHONE) {
        val app: Application = RuntimeEnvironment.getApplication()
        val appInfo = if (device == Device.PHONE) AppInfo("com.allalix.fudao", "phone", Device.PHONE, "1", 1, DeviceType.ANDROID_PHONE)
        else AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD)
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            import(Kodein.Module("config") {
                bind<Context>() with singleton { app }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(apiModule)
            import(apiModuleHfs)
            import(cacheModule)
            import(dsModule)
            import(dbModule)
        }
        if (!started) {
            System.setProperty("fudao.localServer", StandInServer.start())
            NetConfig.initialize(app, appInfo)
            RouteTables.register()
            ARouter.init(app)
            started = true
        } else {
            StandInServer.reset()
        }
        // ARouter starts pages from the application it was initialised with; each test has its own.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply {
            isAccessible = true
            set(null, app)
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

    /** Lets background work (the answer cache, the stand-in) finish for [ms] while the main thread delivers. */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() >= end }
    }
}
