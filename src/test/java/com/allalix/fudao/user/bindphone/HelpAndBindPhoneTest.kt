package com.allalix.fudao.user.bindphone

import android.content.Context
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.EditText
import android.widget.TextView
import com.allalix.base.CommonView
import com.allalix.base.CommonViewImpl
import com.allalix.fudao.bussiness.help.FeedbackPresenter
import com.allalix.fudao.setting.help.FeedbackContract
import com.allalix.fudao.user.R
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Seed
import standin.StandInServer

/**
 * The help page's head teacher and the phone-binding check, from a logged-in account against the
 * stand-in: student01 is followed up by teacher01 and has a phone; student02 has none, is asked to
 * bind one, and a wrong SMS code is refused before the right one binds it.
 */
@RunWith(RobolectricTestRunner::class)
class HelpAndBindPhoneTest {

    private lateinit var userDataSource: UserDataSource

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        StandInServer.stop()
        System.setProperty("fudao.localServer", StandInServer.start())
        val appInfo = AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD)
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            import(Kodein.Module("config") {
                bind<Context>() with singleton { context }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs)
            import(com.allalix.hfs.fudao.datasource.di.modules.cacheModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dsModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dbModule)
        }
        NetConfig.initialize(context, appInfo)
        NetConfig.clearCookies()
        userDataSource = DataSourceKodeinHolder.module.direct.instance()
    }

    private fun logIn(username: String) {
        val result = userDataSource.login(LoginParam(2, username, Seed.PASSWORD)).blockingFirst()
        assertEquals(result.msg, true, result.data)
    }

    /** Runs the main looper until [done] holds (the requests answer on other threads). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun helpPageGetsTheStudentsHeadTeacher() {
        logIn(Seed.STUDENT_PHONE)
        var contact: Pair<String, String>? = null
        val view = object : FeedbackContract.View, CommonView by CommonViewImpl(RuntimeEnvironment.getApplication()) {
            override lateinit var presenter: FeedbackContract.Presenter
            override fun onGetFollowInfo(name: String, phone: String) {
                contact = name to phone
            }
        }
        FeedbackPresenter(view).requestFollowInfo()
        idleUntil { contact != null }
        assertEquals("王老师" to Seed.TEACHER_PHONE, contact)
    }

    @Test
    fun accountWithPhoneIsNotAskedToBind() {
        logIn(Seed.STUDENT_PHONE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BindPhoneChecker.check(activity.supportFragmentManager)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("BindPhoneDialogFragment"))
    }

    @Test
    fun accountWithoutPhoneBindsOneWithTheSmsCode() {
        logIn("student02")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        BindPhoneChecker.check(fm)
        idleUntil { fm.findFragmentByTag("BindPhoneDialogFragment")?.view != null }
        val dialog = fm.findFragmentByTag("BindPhoneDialogFragment") as BindPhoneDialogFragment
        val view = dialog.view!!
        val error = view.findViewById<TextView>(R.id.bindErrorTv)

        view.findViewById<EditText>(R.id.bindPhoneEt).setText("13900000009")
        view.findViewById<TextView>(R.id.bindSendVCodeTv).performClick()
        idleUntil { error.text.toString() == "验证码已发送" }
        val code = StandInServer.vCodeFor("13900000009")
        assertNotNull(code)

        view.findViewById<EditText>(R.id.bindVCodeEt).setText("000000".takeIf { it != code } ?: "111111")
        view.findViewById<TextView>(R.id.bindConfirmTv).performClick()
        idleUntil { error.text.toString() == "验证码错误或已过期" }
        assertEquals("验证码错误或已过期", error.text.toString())

        view.findViewById<EditText>(R.id.bindVCodeEt).setText(code)
        view.findViewById<TextView>(R.id.bindConfirmTv).performClick()
        idleUntil { fm.findFragmentByTag("BindPhoneDialogFragment") == null }
        assertNull(fm.findFragmentByTag("BindPhoneDialogFragment"))
        assertEquals("13900000009", userDataSource.sessionKey.blockingFirst().data)
    }
}
