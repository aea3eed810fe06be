package com.allalix.fudao.start

import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.view.View
import com.allalix.fudao.common.download.DownloadApkUtils
import com.allalix.fudao.web.FudaoJsInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.bussiness.main.MainActivity
import com.module.ViewIds
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import androidx.test.platform.app.InstrumentationRegistry
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.message.MessageIds
import com.allalix.fudao.download.NetEnableActivity
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.liulishuo.okdownload.DownloadContext
import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment
import com.allalix.hfs.fudao.datasource.AppConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.user.entrance.PhoneUsersActivity
import com.allalix.hfs4p.start.launcher.ParentTransActivity
import standin.Release
import standin.Seed
import standin.StandInServer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.allalix.push.PushManager
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.allalix.fudao.App
import com.allalix.fudao.api.setting.VersionCheckApi
import io.reactivex.disposables.CompositeDisposable
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.guide.GuideActivity
import com.allalix.fudao.bussiness.launch.LauncherActivity
import com.allalix.fudao.bussiness.launch.PrivacyDialogFragment
import com.allalix.fudao.user.entrance.PadUsersActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.commonlog.YxLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app as its manifest starts it (App, then the launcher) against
 * the stand-ins, following the screens it opens; screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = AppStart.standIns()
    }

    @After
    fun tearDown() {
        // The app's logger lives once a process and numbers at most 15 printers; each test's App adds its two again.
        val registry = YxLogger.getInstance().registry
        val printers = registry.javaClass.getDeclaredField("printers").apply { isAccessible = true }.get(registry)
        printers.javaClass.getDeclaredField("counter").apply { isAccessible = true }.setInt(printers, 0)
        // The file provider keeps its roots once a process, under the first test's folders; each test's App has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun a_firstStartAsksForConsentThenShowsGuideAndIdentityChoice_secondStartSkipsTheDialog() {
        val launcher = AppStart.launch() as FragmentActivity
        assertTrue(launcher is LauncherActivity)
        val privacy = launcher.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName) as PrivacyDialogFragment
        AppStart.screenshot(launcher, "1_privacy")
        // Nothing goes on before the user accepts.
        AppStart.idle(1000)
        assertTrue(AppStart.follow().isEmpty())

        privacy.view!!.findViewById<TextView>(R.id.tvAgree).performClick()
        AppStart.idle(1000)
        // The launcher closes; the login check opens the identity choice, and the first start the guide over it.
        val opened = AppStart.follow()
        assertTrue(launcher.isFinishing)
        val users = opened.filterIsInstance<PadUsersActivity>().single()
        assertTrue(users.findViewById<TextView>(R.id.studentTv).isShown)
        AppStart.screenshot(users, "2_login_identity")
        AppStart.screenshot(opened.filterIsInstance<GuideActivity>().single(), "3_guide")

        // A second start asks nothing and has no guide: straight to the identity choice.
        val second = AppStart.launch() as FragmentActivity
        assertNull(second.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName))
        AppStart.idle(1000)
        assertEquals(listOf(PadUsersActivity::class.java), AppStart.follow().map { it.javaClass })
    }

    @Test
    fun b_studentChoosesIdentityLogsInAndReachesTheHomeScreen_nextStartGoesStraightThere() {
        StandInServer.gate!!.keep("teacher01", "student01", "明天的课记得预习第三章")
        // Accepted already when the first-start test ran before in this process.
        val users = AppStart.launchPastConsent().filterIsInstance<PadUsersActivity>().single()
        users.findViewById<View>(R.id.studentTv).performClick()
        AppStart.idle(500)
        users.findViewById<EditText>(R.id.usernameEt).setText(Seed.STUDENT_PHONE)
        users.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
        users.findViewById<View>(R.id.privacyImg).performClick()
        AppStart.screenshot(users, "4_login")
        users.findViewById<View>(R.id.loginTv).performClick()
        var opened: List<android.app.Activity> = emptyList()
        AppStart.waitFor { AppStart.follow().also { opened = opened + it }.isNotEmpty() || opened.isNotEmpty() }
        val main = opened.filterIsInstance<MainActivity>().single()
        AppStart.idle(1000)
        AppStart.screenshot(main, "5_home")
        assertEquals(Seed.STUDENT_PHONE, main.findViewById<TextView>(ViewIds.userDisplayName).text.toString())

        // The messages tab: a contact opens the chat beside the list (its keyboard watcher needs the manifest's adjustResize).
        main.findViewById<View>(R.id.messageTab).performClick()
        AppStart.idle(300)
        val contacts = PracticeEnv.views(main.window.decorView).single { it.id == MessageIds.recyclerView && it.isShown } as RecyclerView
        AppStart.waitFor { (contacts.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        contacts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppStart.waitFor { main.findViewById<View?>(R.id.chatRv)?.isShown == true }

        // A playback download that the network broke off is offered again when a mobile network comes.
        val app = RuntimeEnvironment.getApplication()
        DownloadManager.hadErrorDownloadContexts["L1"] = DownloadManager.LessonDownloadContext(HistoryLessonInfo(lessonId = "L1"), DownloadContext.QueueSet().commit().build())
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        AppStart.idle(300)
        assertEquals(NetEnableActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        DownloadManager.hadErrorDownloadContexts.clear()
        // Nothing toasted over the home screen meanwhile (the statistics SDK finds its companion library).
        assertNull(ShadowToast.getTextOfLatestToast())

        // The personal centre's 课程旁听 page: its 下载家长端 button (the bridge's DownloadHFSApp) fetches the parent app.
        main.findViewById<View>(ViewIds.userIcon).performClick()
        AppStart.idle(300)
        main.findViewById<View>(R.id.byStandBar).performClick()
        AppStart.idle(300)
        val bridge = shadowOf(PracticeEnv.views(main.window.decorView).single { it is WebView } as WebView)
                .getJavascriptInterface("androidTest") as FudaoJsInterface
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without the package at the stand-in the download fails, and says where to go instead.
        val id = DownloadApkUtils.HFSClientType.PARENT.releaseUrl.substringAfterLast("/")
        val apk = StandInServer.store.packages.remove(id)!!
        bridge.DownloadHFSApp()
        fun Dialog.texts() = PracticeEnv.views(window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
        val failed = "下载${DownloadApkUtils.HFSClientType.PARENT.appName}App失败"
        AppStart.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.texts()?.contains(failed) == true }
        assertEquals(listOf(failed, "请到官网下载", "取消", "进官网"), ShadowDialog.getLatestDialog().texts())
        ShadowDialog.getLatestDialog().dismiss()
        // With the package back, the download hands it to the installer.
        StandInServer.store.packages[id] = apk
        bridge.DownloadHFSApp()
        var install: Intent? = null
        AppStart.waitFor { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        // As an APK, through the app's file provider: the installer reads the downloaded bytes.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(app.contentResolver.openInputStream(install!!.data!!)!!.use { it.readBytes() }.contentEquals(apk))

        // Logged in, the next start goes straight to the home screen.
        AppStart.launch()
        AppStart.idle(1000)
        assertEquals(listOf(MainActivity::class.java), AppStart.follow().map { it.javaClass })
    }

    /** The offers of the release whose note is [note] showing: the app's own (更新提醒) or the channel check's. */
    private fun offersOf(note: String) = ShadowDialog.getShownDialogs().filter { dialog ->
        dialog.isShowing && PracticeEnv.views(dialog.window!!.decorView).any { it is TextView && it.text.toString() == note }
    }

    /** The app started again, its user logged in: the home screen it opens. */
    private fun homeAtStart(): MainActivity {
        return AppStart.launchPastConsent().filterIsInstance<MainActivity>().single()
    }

    /** A push [extra], as the push library hands it to the app's handler when it is tapped; returns the intent [main] takes. */
    private fun tapPush(main: MainActivity, extra: String): Intent {
        PushManager.handler!!.handleNotification(main.applicationContext, JSONObject(extra))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The home screen is its task's one instance: the system hands it the push (Robolectric does not).
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent)
        AppStart.idle(300)
        return intent
    }

    @Test
    fun c_aTappedPushBringsTheHomeScreenBackOnItsTab() {
        val main = homeAtStart()
        // A chat message push.
        assertTrue(tapPush(main, """{"target": 1, "data": {"page": 10003, "username": "teacher01"}}""").getBooleanExtra("tabMessage", false))
        assertTrue(main.findViewById<View>(R.id.messageTab).isSelected)
    }

    @Test
    fun ca_aTuitionPushOpensTheStudentAccountOnItsTuition_aPeriodPushOnItsPeriods() {
        val main = homeAtStart()
        fun accountPage() = main.supportFragmentManager.findFragmentByTag("UserInfoContainerFragment")!!
                .childFragmentManager.findFragmentByTag("StudentAccountFragment")!!
        // 10006 (tuition) and then 10007 (lesson periods): the account opens on that page, the title's switch on its word.
        for ((page, item, word) in listOf(Triple(10006, 1, "学费"), Triple(10007, 0, "课时"))) {
            tapPush(main, """{"target": 1, "data": {"page": $page}}""")
            val account = accountPage()
            AppStart.screenshot(main, "push_$page")
            assertEquals(item, account.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
            assertEquals(listOf(word), PracticeEnv.views(account.view!!.findViewById(R.id.switchButton))
                    .filterIsInstance<TextView>().filter { it.isSelected }.map { it.text.toString() })
        }
        // On 课时 the lesson periods' records show, not the error page's 重新加载.
        val account = accountPage()
        val records = account.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<PeriodRecordsFragment>().single().recyclerView.adapter as BaseQuickAdapter<*, *>
        fun reload() = PracticeEnv.views(account.view!!).any { it is TextView && it.isShown && it.text.toString() == "重新加载" }
        AppStart.waitFor { records.data.isNotEmpty() || reload() }
        AppStart.screenshot(main, "push_10007_records")
        assertTrue(!reload() && records.data.isNotEmpty())
    }

    @Test
    fun d_anExpiredSessionAsksToLogInAgain() {
        AppStart.launchPastConsent().filterIsInstance<PadUsersActivity>().singleOrNull()?.let { users ->
            users.findViewById<View>(R.id.studentTv).performClick()
            AppStart.idle(500)
            users.findViewById<EditText>(R.id.usernameEt).setText(Seed.STUDENT_PHONE)
            users.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
            users.findViewById<View>(R.id.privacyImg).performClick()
            users.findViewById<View>(R.id.loginTv).performClick()
            AppStart.waitFor { AppStart.follow().isNotEmpty() }
        }

        // The server forgets the session; the home screen's next requests are refused.
        StandInServer.reset()
        AppStart.launch()
        AppStart.idle(1000)
        val main = AppStart.follow().filterIsInstance<MainActivity>().single()
        AppStart.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val relogin = dialog.window!!.decorView.let { root ->
            val found = ArrayList<View>()
            root.findViewsWithText(found, "重新登录", View.FIND_VIEWS_WITH_TEXT)
            found.single { (it as TextView).text.toString() == "重新登录" }
        }
        relogin.performClick()
        AppStart.idle(500)
        assertEquals(listOf(PadUsersActivity::class.java), AppStart.follow().map { it.javaClass })
    }

    @Test
    fun e_aNewerReleaseIsOfferedAtStart_cancelSkipsIt_aForcedOneOnlyLetsTheUserLeave() {
        fun offerAtStart(): Dialog? {
            val before = ShadowDialog.getLatestDialog()
            AppStart.launchPastConsent()
            AppStart.idle(1500)
            return ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing }
        }
        fun Dialog.texts() = PracticeEnv.views(window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
        StandInServer.store.releases[""] = Release(600000, "6.0.0", "https://appvm.vendor.example/dl/fudao-6.0.0.apk", "课堂更流畅")
        try {
            // The app's own offer (the class system's upgrade info for the version it runs); cancel skips this release.
            val offer = offerAtStart()!!
            assertEquals(listOf("更新提醒", "课堂更流畅", "取消", "下载"), offer.texts())
            PracticeEnv.views(offer.window!!.decorView).single { it is TextView && it.text.toString() == "取消" }.performClick()
            AppStart.idle(500)
            assertNull(offerAtStart())

            // A forced release has no "later": the only other button leaves the app.
            // (The downloader asks the address as it is: here the stand-in's.)
            StandInServer.store.releases[""] = Release(600001, "6.0.1", AppConfig.hostUrl("https://appvm.example/version"), "必须更新", minVersionCode = 600001)
            val forced = offerAtStart()!!
            assertEquals(listOf("更新提醒", "必须更新", "退出", "下载"), forced.texts())
            forced.onBackPressed()
            assertTrue(forced.isShowing)
            // The download goes to the installer through the app's file provider.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PracticeEnv.views(forced.window!!.decorView).single { it is TextView && it.text.toString() == "下载" }.performClick()
            var install: Intent? = null
            AppStart.waitFor { install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; install != null }
            assertEquals("application/vnd.android.package-archive", install!!.type)
            assertEquals("content", install!!.data!!.scheme)
        } finally {
            StandInServer.store.releases[""] = Release(1, "1.0.0", "", "")
        }
    }

    @Test
    fun ea_aReleaseSkippedOnTheLoginScreenIsNotOfferedAgainAfterLogin() {
        fun offers() = offersOf("修复已知问题")
        StandInServer.store.releases[""] = Release(600002, "6.0.2", "https://appvm.vendor.example/dl/fudao-6.0.2.apk", "修复已知问题")
        try {
            val users = AppStart.launchPastConsent().filterIsInstance<PadUsersActivity>().single()
            AppStart.idle(1500)
            PracticeEnv.views(offers().single().window!!.decorView).single { it is TextView && it.text.toString() == "取消" }.performClick()
            AppStart.idle(500)
            // The home screen asks again for the same device: the skipped release is not offered.
            AppStart.logIn(users, R.id.studentTv, Seed.STUDENT_PHONE)
            AppStart.idle(1500)
            assertTrue(offers().isEmpty())
        } finally {
            StandInServer.store.releases[""] = Release(1, "1.0.0", "", "")
        }
    }

    @Test
    fun eb_anUpdateOnlyTheChannelOffersEndsTheCheckWhenTheUserTakesIt() {
        // A rebuild of the running version: the class system (by name) offers nothing, the channel check (by code) offers it.
        fun offers() = offersOf("重新打包")
        StandInServer.store.releases[""] = Release(541012, "5.4.1.11", "https://appvm.vendor.example/dl/fudao-5.4.1.11.apk", "重新打包")
        try {
            val screen = AppStart.launchPastConsent().last()
            val check = ARouter.getInstance().navigation(VersionCheckApi::class.java).checkUpdateFlowable(screen, CompositeDisposable()).test()
            // The start's own check offers it too; the user takes each offer.
            AppStart.waitFor { offers().size == 2 }
            for (offer in offers()) PracticeEnv.views(offer.window!!.decorView).single { it is TextView && it.text.toString() == "立即更新" }.performClick()
            AppStart.idle(300)
            check.assertValues(true).assertComplete()
        } finally {
            StandInServer.store.releases[""] = Release(1, "1.0.0", "", "")
        }
    }

    @Test
    fun f_thePhoneLoginShellLogsInAndOpensTheHomeScreen() {
        AppStart.launch()
        AppStart.idle(500)
        AppStart.follow()
        ARouter.getInstance().build("/fd_user/phoneUserActivity").navigation()
        val users = AppStart.follow().filterIsInstance<PhoneUsersActivity>().single()
        users.findViewById<View>(R.id.studentTv).performClick()
        AppStart.idle(500)
        users.findViewById<EditText>(R.id.usernameEt).setText(Seed.STUDENT_PHONE)
        users.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
        users.findViewById<View>(R.id.privacyImg).performClick()
        users.findViewById<View>(R.id.loginTv).performClick()
        var intent: android.content.Intent? = null
        AppStart.waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(MainActivity::class.java.name, intent!!.component!!.className)
        assertEquals("main_from_login", intent!!.getStringExtra("main_from"))
    }

    @Test
    fun g_aParentNotificationGoesThroughTheTransferScreenToTheMessageTab() {
        AppStart.launch()
        AppStart.idle(500)
        AppStart.follow()
        val tapped = android.content.Intent(RuntimeEnvironment.getApplication(), ParentTransActivity::class.java)
                .putExtra("extra", """{"target": 1, "data": {"page": 10003, "username": "teacher01"}}""")
        val transfer = AppStart.start(tapped)
        assertTrue(transfer.isFinishing)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("tabMessage", false))
    }
}
