/*
 * Configures the pad build of the app by filling in the FudaoApplication hooks. It sets the pad
 * device identity, the push handler, the channel read from the APK, the lifecycle callbacks and
 * the services reached through ARouter. initRouterApi starts real-time log printing through
 * RtLogPrinter, so each printed line is sent over the RT_LOG film transport. It then enables sound
 * and notifications on the message service, which it looks up inside an aSync block.
 */
package com.allalix.fudao

import com.alibaba.android.arouter.launcher.ARouter
import com.apk.channel.reader.ChannelReader
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.commonlog.printer.OnLogPrinterListener
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.bussiness.message.MessageIntentProvider
import com.allalix.fudao.bussiness.message.MessageNotifier
import com.allalix.fudao.bussiness.users.ActLifecycleCallbackForActive
import com.allalix.fudao.common.bosslog.BossLogLifecycleCallback
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudao.common.rtlog.RtLogLifecycleCallback
import com.allalix.fudao.common.rtlog.RtLogTemplateBuilder
import com.allalix.fudao.login.UserLoginState
import com.allalix.fudao.push.FudaoPushHandler
import com.allalix.fudaoutil.extensions.metaData
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.kit.server.film.FilmTransportManager
import com.allalix.kit.server.film.FilmType
import com.allalix.push.PushManager

class App : FudaoApplication() {
    override fun initJPushParam() {
        PushManager.initParam(this, FudaoPushHandler())
    }

    /**
     * The manifest meta-data value is returned, with an empty string passed as the fallback.
     */
    override fun checkVersionId(): String {
        return metaData("CHECK_VERSION_ID", "")
    }

    override fun childLazyInit() {
        PadFDInit.initialize(this)
    }

    override fun getAppLifecycleCallbackListeners(): List<AppLifecycleCallback> {

        // Each call builds new callback instances, including a new MessageNotifier bound to this
        // application.
        return listOf(MessageNotifier(this, MessageIntentProvider), BossLogLifecycleCallback(),
                ActLifecycleCallbackForActive(), RtLogLifecycleCallback()
        )
    }

    override fun device(): Device {
        return Device.PAD
    }

    override fun deviceType(): DeviceType {
        return DeviceType.ANDROID_PAD
    }

    override fun getLoginStateImpl(): UserLoginState {
        return UserLoginState
    }

    override fun init() {

    }

    override fun getAppId(): String {
        return "hfsfdhd"
    }

    override fun getBugLyId(): String {
        return "YOUR_BUGLY_APP_ID"
    }

    override fun getUmengKey(): String? {
        return "YOUR_UMENG_APP_KEY"
    }


    override fun initJpush() {
        PushManager.setDebug(AppConfig.isDebugMode())
        PushManager.init(this, FudaoPushHandler())
    }

    override fun initPackageNg(): String {
        // ChannelReader can return null, and the elvis operator turns that into an empty string so
        // the hook never returns null.
        return ChannelReader.getChannel(this) ?: ""
    }

    override fun initRouterApi() {
        /*-- rt log --*/
        val template = RtLogTemplateBuilder(this, getAppId()).build()
        // The safe call means that when ARouter finds no FudaoRTLogApi, no printing starts and no
        // error is raised.
        ARouter.getInstance().navigation(FudaoRTLogApi::class.java)?.startPrinting(this, AppConfig.isDebugMode(), template, RtLogPrinter)

        /*-- set debug mode for fudao api --*/
        ARouter.getInstance().navigation(FudaoApi::class.java)?.setDebugMode(AppConfig.isDebugMode())

        /*-- set message settings --*/
        aSync {
            try {
                // The path lookup returns an untyped object, and the as? cast means only a real
                // MessageApi gets its settings changed.
                val messageApi = ARouter.getInstance().build("/fd_message/default").navigation()
                (messageApi as? MessageApi)?.apply {
                    setSoundEnabled(true)
                    setNotifyEnabled(true)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun getBuglyStrategy(channel: String): CrashReport.UserStrategy {
        // The strategy starts from the base one for the channel and changes only native crash
        // monitoring, turning it off.
        return super.getBuglyStrategy(channel).apply {
            isEnableNativeCrashMonitor = false
        }
    }

    /**
     * As an object, a single printer is shared, and it forwards every message unchanged to the
     * RT_LOG transport.
     */
    private object RtLogPrinter : OnLogPrinterListener {
        override fun printLog(message: String) {
            FilmTransportManager.getInstance().getTransport(FilmType.RT_LOG).send(message)
        }
    }

}
