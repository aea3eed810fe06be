package com.allalix.fudao.practice

import android.app.Application
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.exercise.OptionsLayout
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
import java.util.concurrent.TimeUnit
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

    /**
     * Lets the stand-in answer and the main thread deliver, until [done] holds (at most 15 s);
     * [passing] lets the main thread's clock run too, for delayed work.
     */
    fun waitFor(passing: Boolean = false, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            if (passing) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
    }

    /** Lets background work (the answer cache, the stand-in) finish for [ms] while the main thread delivers. */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() >= end }
    }

    /** The activity the app started last, if it started one since the last call. */
    fun nextStarted(): Intent? {
        var intent: Intent? = null
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent
    }

    /** Opens the started activity [intent], which must be a [type]. */
    fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Clicks the button [text] of the dialog showing last. */
    fun clickDialog(text: String) {
        var dialog: Dialog? = null
        waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true }
        views(dialog!!.window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()
    }

    /** Turns [pager] to question [index] and returns its page. */
    fun questionPage(pager: ViewPager, index: Int): PracticeBaseFragment {
        pager.currentItem = index
        idle()
        return (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, index) as PracticeBaseFragment
    }

    /** Chooses option [key] of the choice question on [page]. */
    fun choose(page: PracticeBaseFragment, key: String) {
        val options = page.view!!.findViewById<OptionsLayout>(R.id.optionLayout)
        waitFor { options.childCount > 0 }
        options.getChildAt(key[0] - 'A').performClick()
        idle()
    }
}
