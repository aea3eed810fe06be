/*
 * Main screen of the app, which builds a tabbed layout whose content differs by whether the cached
 * user is VIP, and swaps pages into the pageContainer view. onCreate injects the routed services,
 * picks a teacher or student main view, wires the tab bar and side tabs, and subscribes to bus
 * events that add pages to the back stack or react to login, update and avatar changes. The last
 * subscriptions also set currentTabType, which the back-stack listener later passes on when a
 * homework list page comes back to the top. Wake, Wi-Fi and network resources taken in onCreate
 * are released in onDestroy.
 */
package com.allalix.fudao.bussiness.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.log.AppLogger
import com.vellevia.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.module.ViewIds
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.NotificationOpenHelper
import com.allalix.fudao.PadFDInit
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.bussiness.curriculum.TimetableTab
import com.allalix.fudao.bussiness.main.contract.CommonMainContact
import com.allalix.fudao.bussiness.main.contract.MainContract
import com.allalix.fudao.bussiness.main.presenter.MainPresenter
import com.allalix.fudao.bussiness.main.presenter.StudentMainPresenter
import com.allalix.fudao.bussiness.main.presenter.TeacherMainPresenter
import com.allalix.fudao.bussiness.main.view.StudentMainView
import com.allalix.fudao.bussiness.main.view.TeacherMainView
import com.allalix.fudao.bussiness.message.MessageIntentProvider
import com.allalix.fudao.bussiness.userInfo.UserInfoContainerFragment
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.common.event.CoursewareDetailEvent
import com.allalix.fudao.common.event.DoEvaluationEvent
import com.allalix.fudao.common.event.DoHomeworkEvent
import com.allalix.fudao.common.event.EvaluationEvent
import com.allalix.fudao.common.event.HomeworkReportEvent
import com.allalix.fudao.common.glide.transform.CircleBorderTransformation
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.rtlog.NetworkStateChangeReceiverForRTLog
import com.allalix.fudao.download.NetworkListener
import com.allalix.fudao.glide.showWithTransform
import com.allalix.fudao.startup.StartUpTimeUtil
import com.allalix.fudao.pdf.render.DecoderManager
import com.allalix.fudao.pdf.render.PdfSourceLoader
import com.allalix.fudao.user.bindphone.BindPhoneChecker
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudao.container.GrowthContainerFragment
import com.allalix.fudaoutil.extensions.addFragmentWithBacktask
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.isFalse
import com.allalix.fudaoutil.extensions.replaceFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsUserTypeDef
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.event.AvatarChangeEvent
import com.allalix.hfs.fudao.datasource.event.PadHomeworkListRefreshEvent
import com.allalix.hfs.fudao.datasource.event.VersionEvent
import com.allalix.hfs.fudao.datasource.accessibility.AccessInvalidEvent
import com.allalix.hfs.fudao.datasource.accessibility.NeedUpdateEvent
import com.allalix.push.PushManager
import com.allalix.yxdnaui.showDialogView1b

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.find
import org.kodein.di.direct
import org.kodein.di.generic.instance

class MainActivity : BaseActivity(), MainContract.View {
    /**
     * Created and restarted in onCreate; a LoginStatus.loggedIn event later calls resume(2) on it.
     */
    private lateinit var mainPopManager: MainPopManager
    override lateinit var presenter: MainContract.Presenter
    private lateinit var commonMainView: CommonMainContact.View

    /**
     * Filled by ARouter.getInstance().inject(this) at the start of onCreate, so every use goes
     * through a safe call and is skipped when no service was found.
     */
    @Autowired
    @JvmField
    var versionCheckApi: VersionCheckApi? = null
    @Autowired
    @JvmField
    var fudaoApi: FudaoApi? = null


    @Autowired
    @JvmField
    var lessonApi: LessonApi? = null

    /**
     * Resolved once from the data-source Kodein container on first access; isVip and isLoggedIn on
     * it decide most branches in this class.
     */
    private val userInfoCache: UserInfoCache by lazy {
        dataSourceKodein().direct.instance<UserInfoCache>()
    }

    private val tabBar: TabBar by lazy { find<TabBar>(R.id.tabBar) }

    /**
     * Created on first acquire and kept until releaseWakeLock sets it back to null in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    private val receiver: NetworkStateChangeReceiverForRTLog by lazy { NetworkStateChangeReceiverForRTLog() }
    /**
     * Started at the end of onCreate and stopped in onDestroy.
     */
    private val networkListener = NetworkListener(this)
    private fun startStartupTimer() {
        // Starts the "apm_startup_mainscenecost" timer that onWindowFocusChanged reads and logs on
        // the first focus gain.
        StartUpTimeUtil.beginTimeCalculate("apm_startup_mainscenecost")
    }

    private fun scheduleNotificationOpen() {
        // Posted on the main layout so the notification check runs 3000 ms later on the UI thread,
        // after the screen has been shown.
        find<ConstraintLayout>(ViewIds.mainLayout)
                .postDelayed({ NotificationOpenHelper.checkIsOpenedOrRequest(this@MainActivity) },
                        3000)

    }

    private fun initView() {
        // The tab bar is configured with the negation of isVip, so it gets true for non-VIP users.
        TabConfigurator(tabBar).configure(!userInfoCache.isVip)


        // Both branches clear the whole back stack with POP_BACK_STACK_INCLUSIVE before replacing
        // the page, so no earlier pushed page stays under the device check list; the VIP branch
        // also tracks an event, and the non-VIP branch also deselects the registration tab.
        find<TextView>(ViewIds.testDeviceTab).setOnClickListener {
            if (userInfoCache.isVip) {
                EventCollector.track("kf_sbjc_Bzdjc")
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                it.isSelected = true
                tabBar.reset()
                // The routed object is cast with as?, so a null or non-Fragment result is passed
                // on as null to fragmentOrEmpty.
                val fragment = (ARouter.getInstance()
                                .build("/fd_fudao_agora/checkDeviceListFragment")
                                .withBoolean("isShowBack", false)
                                .navigation() as? Fragment).fragmentOrEmpty()
                replaceFragment(fragment, R.id.pageContainer,
                        fragment.javaClass.simpleName)
            } else {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                it.isSelected = true
                find<TextView>(ViewIds.registrationTab).isSelected = false
                tabBar.reset()
                val fragment = (ARouter.getInstance()
                                .build("/fd_fudao_agora/checkDeviceListFragment")
                                .withBoolean("isShowBack", false)
                                .navigation() as? Fragment).fragmentOrEmpty()
                replaceFragment(fragment, R.id.pageContainer,
                        fragment.javaClass.simpleName)
            }

        }
        // Opens the routed settings dialog only when navigation returns a DialogFragment;
        // otherwise the click does nothing.
        find<TextView>(ViewIds.setupTab).setOnClickListener {
            (ARouter.getInstance().build("/fd_setting/settingDialogFragment").navigation() as? DialogFragment)?.show(supportFragmentManager, "settingFragment")
        }

        // Deselects the device tab and resets the tab bar so that only this tab shows as selected,
        // then loads a web page built from AppConfig.baseUrl.
        find<TextView>(ViewIds.registrationTab).onClick { view ->
            view.isSelected = true
            find<TextView>(ViewIds.testDeviceTab).isSelected = false
            tabBar.reset()
            val fragment = WebViewFragment.newInstance(
                    "备案内容承诺公示",
                    AppConfig.baseUrl, "/recordPublicity.html")
            replaceFragment(fragment, R.id.pageContainer,
                    fragment.javaClass.simpleName)
        }
        // Non-VIP users see the registration tab and lose the settings tab, while VIP users lose
        // the registration tab.
        if (!userInfoCache.isVip) {
            find<TextView>(ViewIds.setupTab).visibility = View.GONE
            find<TextView>(ViewIds.registrationTab).visibility = View.VISIBLE

        } else {
            find<TextView>(ViewIds.registrationTab).visibility = View.GONE
        }


    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called here, so this.intent still holds the launch intent and initTab
        // reads the new one from its parameter.
        MessageIntentProvider.handleIntent(intent, supportFragmentManager)
        initTab(intent)

    }

    /**
     * Set by the evaluation, homework and report events below (-1, 0 or the event's subject) and
     * sent out in PadHomeworkListRefreshEvent when the homework list is back on top.
     */
    private var currentTabType = -1
    private fun registerBusEvents() {
        val eventBus = EventBus


        // Each subscription is bound to this activity with bind(this), and every handler pushes
        // its fragment with a back-stack entry so the back key returns to the page beneath.
        eventBus.observe(EvaluationEvent::class.java)
                .uiSubscribeBy(onNext = {
                    currentTabType = 0
                    addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                })
                .bind(this)

        eventBus.observe(DoHomeworkEvent::class.java)
                .uiSubscribeBy(onNext = {
                    currentTabType = -1
                    addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                })
                .bind(this)

        eventBus.observe(DoEvaluationEvent::class.java)
                .uiSubscribeBy(onNext = {
                    currentTabType = it.subject
                    addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                })
                .bind(this)

        eventBus.observe(HomeworkReportEvent::class.java)
                .uiSubscribeBy(onNext = {
                    currentTabType = 0
                    addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                })
                .bind(this)

        // Dialog-style courseware events are ignored here and only page-style ones are pushed.
        eventBus.observe(CoursewareDetailEvent::class.java)
                .uiSubscribeBy(onNext = {
                    if (!it.asDialog) {
                        addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                    }
                })
                .bind(this)

        eventBus.observe(CommonPageChangeEvent::class.java)
                .uiSubscribeBy(onNext = {
                    addFragmentWithBacktask(it.fragment, R.id.pageContainer, it.tag)
                })
                .bind(this)

    }


    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
        // Intentionally does not call super: no instance state is saved

    }

    private fun releaseResources() {
        // The locks are released before the SDK, file cache and PDF loaders.
        releaseWakeLock()
        releaseWifiLock()

        fudaoApi?.release()
        FileCacheUtil.clearCache()
        PdfSourceLoader.release()
        // DecoderManager is released only on API 21 and above, the level where the platform
        // PdfRenderer exists.
        if (Build.VERSION.SDK_INT >= 21) {
            DecoderManager.getInstance().release()
        }

    }

    private fun releaseWakeLock() {

        try {
            // apply runs on the result of let, so wakeLock becomes null whether or not a lock
            // existed; if release throws, the assignment is skipped and the error is only logged.
            wakeLock?.let { it.release() }
                    .apply {
                        wakeLock = null
                    }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Reads flags from the given intent; several may be true at once and each one selects its tab
     * in the order below, so the last match shown wins.
     */
    private fun initTab(intent: Intent?) {
        //跳转作业tab
        if (!userInfoCache.isVip) {
            // The homework tab is only selected for non-VIP users.
            if (intent?.getBooleanExtra("tabHomework", false) == true) {
                tabBar.selectTab(R.id.homeworkTab)
            }
        }

        //跳转消息tab
        if (intent?.getBooleanExtra("tabMessage", false) == true) {
            tabBar.selectTab(R.id.messageTab)
        }

        //跳转课表tab
        if (intent?.getBooleanExtra("tabKeBiao", false) == true) {
            tabBar.selectTab(R.id.timetableTab)
            // Scrolls the timetable to lessonTime, falling back to the current time when the extra
            // is absent.
            find<TimetableTab>(ViewIds.timetableTab)
                    .scrollToTime(intent.getLongExtra("lessonTime", System.currentTimeMillis()))
        }

        //跳转个人中心
        if (intent?.getBooleanExtra("routePeriod", false) == true) {
            this.intent.putExtra("routePeriod", true)
            find<ImageView>(ViewIds.userIcon).performClick()
        } else {
            this.intent.removeExtra("routePeriod")
        }

        //跳转个人中心-学费查询tab
        if (intent?.getBooleanExtra("routeTuition", false) == true) {
            this.intent.putExtra("routeTuition", true)
            find<ImageView>(ViewIds.userIcon).performClick()
        } else {
            this.intent.removeExtra("routeTuition")
        }

        //跳转成长页
        if (intent?.getBooleanExtra("growth", false) == true) {
            // Shows the growth page in place of the current page and clears the tab bar selection,
            // since that page has no tab.
            replaceFragment(GrowthContainerFragment(), R.id.pageContainer, "GrowthContainerFragment")
            tabBar.reset()
        }
    }


    private fun releaseWifiLock() {

        try {
            // Same pattern as releaseWakeLock: the lock is released and wifiLock is set to null
            // unless release throws.
            wifiLock?.let { it.release() }
                    .apply {
                        wifiLock = null
                    }

        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    @SuppressLint("WrongConstant")
    private fun showReloginDialog() {
        showDialogView1b(this) {
            // The dialog cannot be cancelled, so the only way out is the button, which logs out
            // and starts the user activity with CLEAR_TASK and NEW_TASK, closing this task.
            dialog.setCancelable(false)
            setDialogTitle("提示")
            setContent("登录状态已过期，请重新登录")
            setPositiveButton("重新登录") {
                it.dismiss()
                UserSessionManager.instance.logout()
                ARouter.getInstance().build("/fd_user/padUserActivity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
            }
        }.show()
    }

    private var lastBackPressTime = 0L
    override fun onBackPressed() {
        // Only applies when no pushed page is left. lastBackPressTime starts at 0, so the first
        // press always shows the toast. Two presses at t=10000 and t=11500 are 1500 ms apart (not
        // over 2000), so the second press sends the app to the home screen instead of finishing
        // this activity; super.onBackPressed is used only if that launch throws.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val now = System.currentTimeMillis()
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now
                toast("再按一次退出应用")
            } else {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(intent)
                } catch (e: Exception) {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLock() {
        try {
            // The lock object is created once; it is acquired without a timeout and held until
            // onDestroy releases it.
            if (wakeLock == null) {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "myapp:mywakelocktag")
            }
            wakeLock?.let { it.acquire() }
        } catch (e: Exception) {
            AppLogger.error(e)
        }

    }

    private fun acquireWifiLock() {
        try {
            // Writing the Wi-Fi sleep policy can throw; the failure is only logged as a warning
            // and the Wi-Fi lock below is still acquired.
            Settings.System.putInt(contentResolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER)
        } catch (e: Exception) {
            AppLogger.warn("Wifi cannot keep alive.")
        }
        try {
            if (wifiLock == null) {
                val wifi: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiLock = wifi.createWifiLock("dravotec wifi lock")
                // Reference counted, so each acquire needs its own release; onCreate acquires once
                // and onDestroy releases once.
                wifiLock!!.setReferenceCounted(true)

            }
            wifiLock!!.acquire()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Autowired API fields are set before
        // anything in this method uses them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        startStartupTimer()
        setContentView(R.layout.activity_main)
        presenter = MainPresenter(this)

        lessonApi?.setLessonState(true, "好分数辅导")
        if (userInfoCache.isLoggedIn) {
            PadFDInit.bindActivity(this)
        }
        initView()
        // VIP users get the teacher view and the rest get the student view; only the student path
        // sets this user-icon listener, which clears the back stack and opens user info with
        // routeTuition and routePeriod read from this.intent.
        commonMainView = if (userInfoCache.isVip) {
            TeacherMainView(this, userInfoCache).apply { presenter = TeacherMainPresenter(this, compositeDisposable()) }
        } else {
            StudentMainView(this).apply { presenter = StudentMainPresenter(this) }.apply {
                this@MainActivity.find<ImageView>(ViewIds.userIcon).setOnClickListener {
                    this@MainActivity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    val fragment: Fragment = UserInfoContainerFragment()
                    fragment.arguments = Bundle().apply {
                        putBoolean("routeTuition", this@MainActivity.intent.getBooleanExtra("routeTuition", false))
                        putBoolean("routePeriod", this@MainActivity.intent.getBooleanExtra("routePeriod", false))
                    }
                    this@MainActivity.replaceFragment(fragment, R.id.pageContainer,
                            UserInfoContainerFragment::class.java.simpleName)
                    tabBar.reset()
                    this@MainActivity.find<TextView>(ViewIds.testDeviceTab).isSelected = false
                }

            }
        }
        commonMainView.onCreate()
        tabBar.initialize()
        tabBar.setOnCheckedListerner {
            find<TextView>(ViewIds.testDeviceTab).isSelected = false
            find<TextView>(ViewIds.registrationTab).isSelected = false
        }
        mainPopManager = MainPopManager(this)
        mainPopManager.restart()

        // The update dot appears only when an update is needed and isForceUpdate reads as false;
        // user type 1 uses the settings dot and every other type uses the user-icon dot, and the
        // same choice hides it otherwise.
        EventBus
                .observe(VersionEvent::class.java)
                .uiSubscribeBy(onError = {}) {
                    //显示小红点
                    if (it.needUpdate && versionCheckApi?.isForceUpdate.isFalse()) {
                        when (userInfoCache.userType) {
                            1 -> find<View>(ViewIds.tipPointSetting).visibility = View.VISIBLE
                            else -> find<ImageView>(ViewIds.tipPointUser).visibility = View.VISIBLE
                        }
                    } else {
                        when (userInfoCache.userType) {
                            1 -> find<View>(ViewIds.tipPointSetting).visibility = View.GONE
                            else -> find<ImageView>(ViewIds.tipPointUser).visibility = View.GONE
                        }
                    }
                }.bind(this)

        // throttleFirst keeps the first event in each 3-second window, so several expired-token
        // errors arriving together open only one dialog.
        EventBus.observe(AccessInvalidEvent::class.java)
                .throttleFirst(3, TimeUnit.SECONDS)
                .uiSubscribeBy(onError = {}) {
                    //token失效了，弹框提示用户重新登录
                    showReloginDialog()
                }.bind(this)

        // Also throttled to one event per 3 seconds; stops the tutoring session before the update
        // check starts.
        EventBus.observe(NeedUpdateEvent::class.java)
                .throttleFirst(3, TimeUnit.SECONDS)
                .uiSubscribeBy(onError = {}) {
                    //需要检查app升级
                    PadFDInit.stopFudao()
                    getService(VersionCheckApi::class.java)?.run {
                        checkUpdateFlowable(this@MainActivity, this@MainActivity.compositeDisposable()).uiSubscribeBy().bind(this@MainActivity)
                    }
                }.bind(this)

        EventBus.observe(AvatarChangeEvent::class.java)
                .uiSubscribeBy(onError = {}) {
                    showAvatar(it.url)
                }.bind(this)

        EventBus.observe(LoginStatus::class.java)
                .uiSubscribeBy {
                    if (it == LoginStatus.loggedIn) {
                        mainPopManager.resume(2)
                    }
                }.bind(this)

        // Registered after the view and presenter are ready because its handlers replace pages in
        // pageContainer.
        registerBusEvents()

        acquireWifiLock()
        acquireWakeLock()
        // The presenter only starts for a logged-in user, while the avatar and name below are
        // shown in every case.
        if (userInfoCache.isLoggedIn) {
            presenter.start()
        }


        showAvatar(userInfoCache.avatarUrl)

        showUsername(userInfoCache.userName)

        CrashReport.setUserId(userInfoCache.userId.toString())
        fudaoApi?.initSdk(this)


        PushManager.run {
            register()
            AppLogger.d("Jpush-RegId:${this.getRegId()}")

        }
        // Runs after the layout is set, because it posts to the main layout view.
        scheduleNotificationOpen()
        initTab(intent)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        this.registerReceiver(receiver, filter)
        networkListener.startListening()
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    /**
     * fragments.lastOrNull is the most recently added fragment; the refresh event goes out only
     * when that one is the homework list, carrying currentTabType from the event that opened the
     * page above it.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        val fragment = supportFragmentManager.fragments.lastOrNull()
        if (fragment != null && fragment.javaClass.simpleName == "PadHomeworkListFragment") {
            EventBus.post(PadHomeworkListRefreshEvent(currentTabType))
        }

    }

    override fun onStart() {
        super.onStart()
        // The phone binding check only runs for a logged-in user, each time the activity starts.
        if (userInfoCache.isLoggedIn) {
            BindPhoneChecker.check(supportFragmentManager)
        }
        commonMainView.onStart()
        // SDK logging stays on only between onStart and onStop.
        fudaoApi?.setLogEnabled(true)

    }

    override fun onStop() {
        super.onStop()
        commonMainView.onStop()

        fudaoApi?.setLogEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener first keeps teardown from triggering a homework refresh; the
        // receiver registered in onCreate is unregistered here.
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        releaseResources()
        BindPhoneChecker.release()
        commonMainView.onDestroy()
        unregisterReceiver(receiver)
        networkListener.stopListening()
    }

    override fun showAvatar(url: String?) {
        // A null url falls back to the default avatar; a non-null url is loaded with a circular
        // border of 1.5 dp in color c01, using the default avatar as the placeholder.
        if (url != null) {
            find<ImageView>(ViewIds.userIcon).showWithTransform(url, R.drawable.default_avatar, CircleBorderTransformation(dp(1.5f), ContextCompat.getColor(this, R.color.c01)))
        } else {
            find<ImageView>(ViewIds.userIcon).setImageResource(R.drawable.default_avatar)
        }
    }

    override fun showUsername(username: String?) {
        // A null userType uses the fixed fallback label; otherwise the type is parsed to its
        // message.
        val typeName = userInfoCache.userType?.let {
            HfsUserTypeDef.COMPANION.parseMsg(HfsUserTypeDef.COMPANION.parse2HfsUserTypeDef(it))
        } ?: "好分数辅导"

        // A null or blank name such as "  " is replaced by typeName.
        find<TextView>(ViewIds.userDisplayName).text = username
                ?.takeIf { it.isNotBlank() }
                ?: typeName
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            with(StartUpTimeUtil) {
                // Logging happens only while startTime is above -1, and reset() follows it, so the
                // elapsed times are reported once per started timing rather than on every focus
                // gain.
                if (startTime > -1) {
                    BossLogCollector.logTimedEvent("apm_startup_mainscenetime", "apm", "startup",
                            getElapsedTime("apm_startup_mainscenetime"))
                    BossLogCollector.logTimedEvent("apm_startup_mainscenecost", "apm", "startup",
                            getElapsedTime("apm_startup_mainscenecost"))
                    reset()
                }
            }

        }
    }
}
