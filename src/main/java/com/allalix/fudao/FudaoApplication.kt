/*
 * Sets up the application's process-wide services at startup, leaving app-specific values such as
 * device, keys, push, router APIs and login state to subclasses through abstract hooks. Every
 * process first sets a WebView data suffix and the framework core; processes other than the main
 * one stop there. The main process then runs base, DI, RxJava error handling, logging, router,
 * network, lifecycle and log setup in a fixed order before calling the subclass init(). Crash
 * reporting, push and full analytics wait in lazyInit until a stored flag is true, and each of
 * those three runs on the RxJava io scheduler through aSync.
 */
package com.allalix.fudao

import android.app.Application
import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex
import android.webkit.WebView
import app.log.AppLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.mellarel.logger.BossLogger
import com.didichuxing.doraemonkit.kit.network.okhttp.interceptor.DoraemonInterceptor
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.allalix.base.YxBase
import com.allalix.base.YxBaseHandler
import com.allalix.commonlog.YxLogger
import com.allalix.commonlog.printer.OnLogPrinterListener
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.fudao.bussiness.users.LoginStatusWatcher
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.bosslog.BossLogTemplateHolder
import com.allalix.fudao.common.check.LoginState
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudao.common.lifecycle.AppLifecycleManager
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.util.EyeProtectManager
import com.allalix.fudao.kitTools.HiddenFunctionTool
import com.allalix.fudao.kitTools.TestSettingTool
import com.allalix.fudao.kitTools.VersionControlTool
import com.allalix.fudao.process.ProcessNameHelper
import com.allalix.fudao.startup.StartUpTimeUtil
import com.allalix.fudaoutil.extensions.versionCode
import com.allalix.fudaoutil.extensions.orDefault
import com.allalix.fudaoutil.util.plantLogTree
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.di.KodeinConfig
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.kit.Kit
import com.allalix.kit.server.film.FilmTransportManager
import com.allalix.kit.server.film.FilmType
import com.allalix.yxsp.YxSP
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import okhttp3.Interceptor
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * Also serves as the YxBaseHandler, so onRxJavaError sends errors to the same handler that
 * RxJavaPlugins uses.
 */
abstract class FudaoApplication : Application(), YxBaseHandler {

    /**
     * Becomes true once lazyInit passes its flag check, and is never reset, so later calls return
     * at once.
     */
    private var lazyInitialized = false

    /**
     * Reading this builds AppInfo on first use and then returns the same instance.
     */
    private val appInfo: AppInfo
        get() = appInfoLazy.value

    abstract fun childLazyInit()

    abstract fun initRouterApi()

    abstract fun init()

    abstract fun checkVersionId(): String

    abstract fun device(): Device

    abstract fun deviceType(): DeviceType

    abstract fun getUmengKey(): String?

    abstract fun getBugLyId(): String

    abstract fun getAppId(): String

    abstract fun getLoginStateImpl(): LoginState

    abstract fun getAppLifecycleCallbackListeners(): List<AppLifecycleCallback>

    abstract fun initPackageNg(): String

    abstract fun initJpush()

    abstract fun initJPushParam()

    /**
     * The first read happens when onCreate assigns the channel, so checkVersionId, device and
     * deviceType must already work at that point.
     */
    private val appInfoLazy = lazy {
        AppInfo(
            packageName,
            checkVersionId(),
            device = device(),
            version = "5.4.1.11",
            versionCode = versionCode,
            type = deviceType()
        )
    }

    /**
     * Not cached: each read calls initPackageNg again, in onCreate and in lazyInit.
     */
    private val packageNg: String
        get() = initPackageNg()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed before anything else runs, so classes in secondary dex files load during the
        // rest of startup.
        MultiDex.install(base)
        // Both startup timers begin here, the earliest application callback, before onCreate.
        StartUpTimeUtil.beginTimeCalculate("apm_startup_launchscenetime")
        StartUpTimeUtil.beginTimeCalculate("apm_startup_mainscenetime")
    }

    /**
     * Open so a subclass can add settings; the base strategy sets only the channel.
     */
    open fun getBuglyStrategy(channel: String): CrashReport.UserStrategy {
        val strategy = CrashReport.UserStrategy(this)
        strategy.setAppChannel(channel)
        return strategy
    }

    /**
     * bugly 初始化
     */
    private fun initBugly(strategy: CrashReport.UserStrategy?) {
        // Bugly's debug output follows AppConfig.isLogEnabled rather than the debug-mode flag.
        CrashReport.initCrashReport(this, getBugLyId(), AppConfig.isLogEnabled(), strategy)
    }

    /**
     * 初始化图片压缩
     */
    private fun initImageCompressor() {
        ImageCompressor.initialize(this)
    }

    /**
     * 实时
     */
    private fun initRtLog() {
        // navigation yields null when no provider is registered, and the safe call then skips the
        // flush.
        ARouter.getInstance().navigation(
            FudaoRTLogApi::class.java
        )?.flush()
    }

    /**
     * 初始化 dependency injection
     */
    private fun initDI() {

        // Singleton bindings run their blocks on first injection, so AppInfo and LoginState are
        // not built here.
        KodeinConfig.addConfig {
            bind<Context>() with singleton {
                this@FudaoApplication
            }
            bind<AppInfo>() with singleton {
                appInfo
            }

            bind<LoginState>() with singleton {
                getLoginStateImpl()
            }
        }
    }

    /**
     * 初始化 RxJava 的异常处理出理器
     */
    private fun initRxJavaErrorHandler() {
        // Receives errors that RxJava cannot deliver to a subscriber, including failures from
        // aSync jobs.
        RxJavaPlugins.setErrorHandler(::rxJavaError)
    }

    override fun onRxJavaError(error: Throwable) {
        rxJavaError(error)
    }

    private fun rxJavaError(e: Throwable) {
        // In debug mode the error goes to the default uncaught-exception handler on the current
        // thread; in release it is reported to Bugly as caught and the app continues.
        if (AppConfig.isDebugMode()) {
            e.printStackTrace()
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e)
        } else {
            CrashReport.postCatchedException(e)
            e.printStackTrace()
        }
    }

    /**
     * 懒加载
     */
    fun lazyInit() {
        if (lazyInitialized) {
            return
        }
        // Until this stored flag is true nothing is initialised and lazyInitialized stays false,
        // so a later call can try again.
        val yxSP = DataSourceKodeinHolder.module.direct.instance<YxSP>()
        val showDialog = yxSP.getBoolean("key_show_the_privacy_dialog", false)
        if (showDialog) {
            AppLogger.i("Application lazyInit")
            // Set before the jobs start, so a second call cannot queue them again.
            lazyInitialized = true
            // The three jobs run on io threads with no set order between them, while childLazyInit
            // runs at once on the calling thread.
            aSync {
                initBugly(getBuglyStrategy(packageNg))
            }
            aSync {
                initJpush()
            }
            aSync {
                initUmeng()
            }
            childLazyInit()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run in every process, before any WebView is created there.
        setWebViewDataSuffix()
        initFrameworkCore()
        // Only the main process goes past this point.
        if (!ProcessNameHelper.isMainProcess(this)) {
            AppLogger.i("process: notMainProgress")
            return
        }
        initJPushParam()
        initBase()
        initDI()
        initRxJavaErrorHandler()

        initLogEnabled()
        // Reads packageNg again for the channel, which initUmeng later passes to UMConfigure.init.
        appInfo.channel = packageNg.orDefault("")
        aSync {
            preInitUmeng(packageNg)
        }
        // The router must be ready before initRouterApi and initRtLog look up providers through
        // it.
        this.initRouter()
        this.initNetwork()
        this.initImageCompressor()
        registerLifecycleCallbacks()

        initUserManager()
        initLog()
        initRouterApi()
        initCommonUtil()

        initRtLog()
        init()
        // Called here for launches where the flag is already set; otherwise a later call does the
        // deferred setup.
        lazyInit()
        // Real-time logging is flushed near the start of this sequence and stopped only after init
        // and lazyInit have run.
        ARouter.getInstance().navigation(
            FudaoRTLogApi::class.java
        )?.stopLog()
    }

    /**
     * Wraps a lambda as a Callable; call returns Kotlin's Unit, which satisfies the Any result.
     */
    private class CallableAction(private val method: () -> Unit) : Callable<Any> {
        override fun call() {
            runMethod()
        }

        fun runMethod() {
            method()
        }
    }

    /**
     * Fire and forget: with no error consumer on subscribe, a thrown exception reaches the
     * RxJavaPlugins error handler.
     */
    fun aSync(method: () -> Unit) {
        Flowable.fromCallable(CallableAction(method))
            .subscribeOn(Schedulers.io()).subscribe()
    }

    private fun initBase() {
        YxBase.init(this)
    }

    private fun initRouter() {
        if (AppConfig.isDebugMode()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // Route tables are registered before ARouter.init so that init can see them.
        RouteTables.register()
        ARouter.init(this)
    }

    private fun initCommonUtil() {
        EyeProtectManager.init(this)
    }

    private fun initLogEnabled() {
        plantLogTree(AppConfig.isDebugMode())
    }

    private fun registerLifecycleCallbacks(){
        // AppLifecycleManager observes activities, and then each subclass listener is added to it.
        registerActivityLifecycleCallbacks(AppLifecycleManager)
        getAppLifecycleCallbackListeners().forEach {
            AppLifecycleManager.addCallback(it)
        }
    }
    /**
     * log 初始化
     */
    private fun initLog() {
        EventCollector.init2(this, AppConfig.isDebugMode())
        YxLogger.getInstance().init(this, AppConfig.isDebugMode(), true, null);
        // BossLogger output goes through BossLogPrinter to the film transport.
        BossLogger.getInstance().init(this, BossLogTemplateHolder(this, getAppId()).getBaseLogTemplate(), BossLogPrinter)
    }

    private fun initUserManager() {
        LoginStatusWatcher.subscribeLoginStatus()
    }

    private object BossLogPrinter : OnLogPrinterListener {
        /**
         * content is forwarded unchanged to the boss-log transport.
         */
        override fun printLog(content: String) {
            FilmTransportManager.getInstance().getTransport(FilmType.BOSS_LOG).send(content)
        }

    }

    private fun initNetwork() {

        // Stays empty in release, so NetConfig receives no extra interceptors.
        val interceptors = mutableListOf<Interceptor>()
        // In debug mode the Kit tools are set up, and their Stetho, Chuck and Doraemon
        // interceptors are added to the network stack.
        if (AppConfig.isDebugMode()) {
            val kit = Kit.getInstance()
            // 初始化Kit
            kit.initKitApp(this)

            kit.setH5DoorCallBack(object : Kit.H5DoorCallBack {})
            kit.initKit(this, TestSettingTool())
            kit.initKit(this, VersionControlTool())
            kit.initKit(this, HiddenFunctionTool())
            interceptors.add(Kit.getInstance().createStethoInitializer())
            interceptors.add(Kit.getInstance().createChuckInterceptor(this, packageName))
            interceptors.add(DoraemonInterceptor())
        }

        NetConfig.initialize(this, appInfo, interceptors = interceptors)
    }

    private fun initUmeng() {
        // Skips setup if UMConfigure already reports it is initialised.
        if (com.umeng.commonsdk.UMConfigure.getInitStatus()) {
            return
        }
        UMConfigure.setLogEnabled(AppConfig.isDebugMode())
        UMConfigure.init(
            this, getUmengKey(),
            appInfo.channel, 1, ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    private fun preInitUmeng(packageChannel: String?) {
        // Runs on an io thread from onCreate, before the full init that lazyInit may trigger
        // later.
        UMConfigure.preInit(this, getUmengKey(), packageChannel);
    }

    private fun initFrameworkCore() {
        AppointmentLayouts.init()
    }

    private fun setWebViewDataSuffix() {
        // From API 28, processes other than the main one get a WebView data directory suffix named
        // after their process, since separate processes cannot share one directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}
