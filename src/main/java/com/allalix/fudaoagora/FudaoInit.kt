/*
 * Sets up the tutoring SDKs once per process and then drives them per device type. init builds a
 * scheduling ClientInfo and starts CoreManager (not on parent phones), then configures YxFudao
 * with user and app info providers for every device type. initByDeviceType and initWithActivity
 * use what init configured: parent phones skip core and IM work, and plain HFS phones skip the
 * YxFudao service, monitor and login. Provider methods read UserInfoCache each time they are
 * called, so the SDKs see the current login rather than a snapshot. Feature switches come from
 * YxSP once FudaoDataSource is initialized, with fixed defaults before that.
 */
package com.allalix.fudaoagora

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.v4.AppInfoProvider
import com.allalix.fudao.CoreLoggerImpl
import com.allalix.fudao.GateImpl
import com.allalix.fudao.GlobalAlertDialogManager
import com.allalix.fudao.IMDataImpl
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.RTMConnectedState
import com.allalix.fudao.v4.UserInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.core.CoreManager
import com.allalix.fudao.core.UserInfo as CoreUserInfo
import com.allalix.fudao.core.im.IMService
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.v4.FileCacheUtil
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.UmengEventReporter
import com.allalix.fudaoagora.corev4.fudao.dail.OnDialListenerImpl
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.FudaoDataSource
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance
import gen.ServiceOuterClass.Service
import java.util.UUID
import scheduling.ClientInfo
import scheduling.Room.APP
import scheduling.Room.Device
import scheduling.Room.Network

internal object FudaoInit {

    /**
     * Resolved as soon as the object is first touched, so the Kodein module must already provide
     * AppInfo by then; userInfoCache below is resolved only on first use.
     */
    private val deviceSource: AppInfo =
        DataSourceKodeinHolder.module.direct.instance<AppInfo>()
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    }
    /**
     * Set before any setup work and never reset, so a second call to init returns at once even if
     * the first one threw partway.
     */
    private var initialized = false

    fun init(
        context: Application,
        versionCode: Int,
        classCacheName: String
    ) {
        if (initialized) {
            return
        }
        initialized = true
        // Parent phones never configure CoreManager. This matches initByDeviceType and
        // initWithActivity, which also skip core and IM work on that device type.
        if (deviceSource.deviceType != DeviceType.ANDROID_HFS_P_PHONE) {
            initClientInfo(context)
        }
        // Runs for every device type, including parent phones.
        configureYxFudao(context, versionCode, classCacheName)
    }

    /**
     * Before FudaoDataSource is initialized, NetConfig is not consulted and the result is false.
     * After that, any env other than RELEASE or PRERELEASE counts as non-release. The result is
     * passed to both YxFudao.init and SdkConfig.
     */
    private fun isNonReleaseEnv(): Boolean {
        return if (FudaoDataSource.isInitialized()) {
            when (NetConfig.getEnv()) {
                ENV.RELEASE, ENV.PRERELEASE -> false
                else -> true
            }
        } else {
            false
        }
    }

    /**
     * Reads the "class_system_agora" switch, defaulting to true when the key is absent or the data
     * source is not ready. When it is false, loginFudao returns without logging in.
     */
    private fun isAgoraEnabled(): Boolean {
        return if (FudaoDataSource.isInitialized()) {
            DataSourceKodeinHolder.module.direct.instance<YxSP>()
                .getBoolean("class_system_agora", true)
        } else {
            true
        }
    }

    /**
     * Gates only CoreManager.login in initIm; the IM service is still registered when this is
     * false.
     */
    private fun isRtImEnabled(): Boolean {
        return if (FudaoDataSource.isInitialized()) {
            DataSourceKodeinHolder.module.direct.instance<YxSP>()
                .getBoolean("class_system_rt_im", true)
        } else {
            true
        }
    }

    /**
     * Defaults to false. getOnlineRole uses it to make a user who is neither student nor teacher a
     * PARENT.
     */
    fun isParentAttendEnabled(): Boolean {
        return if (FudaoDataSource.isInitialized()) {
            DataSourceKodeinHolder.module.direct.instance<YxSP>()
                .getBoolean("class_system_parent_attend", false)
        } else {
            false
        }
    }

    // Haofenshu apps always report 2; otherwise 1 stays 1 and anything else becomes 3
    private fun mapClientType(clientType: Int): Int {
        // Example: an HFS phone with clientType 1 gets 2, a Fudao device with 1 gets 1, and a
        // Fudao device with 5 gets 3.
        return if (deviceSource.deviceType == DeviceType.ANDROID_HFS_PHONE || deviceSource.deviceType == DeviceType.ANDROID_HFS_P_PHONE) 2 else when (clientType) {
            1 -> 1
            else -> 3
        }
    }

    // 2 = wifi, 1 = mobile, 0 = no network
    private fun queryNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Wifi is checked first, so a device with both wifi and mobile up reports 2, and
        // CONNECTING counts the same as CONNECTED. Returns 0 when no active network is available
        // or neither interface qualifies.
        if (info != null && info.isAvailable) {
            val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiInfo != null && wifiInfo.isAvailable) {
                val state = wifiInfo.state
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return 2
                }
            }

            val gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (gprsInfo != null && gprsInfo.isAvailable) {
                val state = gprsInfo.state
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return 1
                }
            }
        }
        return 0
    }

    /**
     * Uses the same checks as queryNetworkType but returns the scheduling enum, with every
     * no-connection case mapped to UnknownNet; keep the two in step.
     */
    private fun queryNetwork(context: Context): Network {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info != null && info.isAvailable) {
            val wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiInfo != null && wifiInfo.isAvailable) {
                val state = wifiInfo.state
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return Network.Wifi
                }
            }

            val gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (gprsInfo != null && gprsInfo.isAvailable) {
                val state = gprsInfo.state
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return Network.Mobile
                }
            }
            return Network.UnknownNet
        }
        return Network.UnknownNet
    }

    private fun getAppVersion(context: Context): String {
        var appVersion: String? = null
        try {
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns "NaN" when the package lookup throws or versionName is null.
        return appVersion ?: "NaN"
    }

    /**
     * Generates a random UUID on first use and stores it in "fd_device_info", so later calls and
     * both SDKs get the same id until app data is cleared.
     */
    private fun getDeviceId(context: Context): String {
        val sp = context.getSharedPreferences("fd_device_info", Context.MODE_PRIVATE)
        val deviceId = sp.getString("device_id", "")
        return if (deviceId.isNotEmpty()) {
            deviceId
        } else {
            val realDeviceId = UUID.randomUUID().toString()
            // apply writes asynchronously; the id is returned right away either way.
            sp.edit().putString("device_id", realDeviceId).apply()
            realDeviceId
        }
    }

    private fun queryDeviceType(context: Context) =
        if (context.isPad()) Device.AndroidPad else Device.AndroidPhone

    /**
     * The order of checks matters. A cached student flag wins over everything else, even on a
     * parent phone. Parent-phone and parent-attend checks apply only to users who are neither
     * student nor teacher, and anyone else falls back to STUDENT.
     */
    private fun getOnlineRole(): OnlineRole {
        return when {
            userInfoCache.isStudent() -> OnlineRole.STUDENT
            userInfoCache.isTeacher() -> OnlineRole.TEACHER
            deviceSource.deviceType == DeviceType.ANDROID_HFS_P_PHONE -> OnlineRole.PARENT
            isParentAttendEnabled() -> OnlineRole.PARENT
            else -> OnlineRole.STUDENT
        }
    }

    fun initByDeviceType() {
        // Parent phones never set up the core (see init); elsewhere it is reset here, and
        // initWithActivity registers IM and logs in again. Plain HFS phones never start the
        // YxFudao service or monitor.
        if (deviceSource.deviceType != DeviceType.ANDROID_HFS_P_PHONE) {
            shutdownCore()
        }
        if (deviceSource.deviceType != DeviceType.ANDROID_HFS_PHONE) {
            startYxFudaoServices()
        }
    }

    private fun startYxFudaoServices() {
        YxFudao.startService()
        YxFudao.startMonitor()
    }

    /**
     * Parent phones skip IM and plain HFS phones skip the Fudao login; other device types do both.
     * Both callbacks are empty, so the login result is ignored here.
     */
    fun initWithActivity(activity: YxBaseActivity) {
        if (deviceSource.deviceType != DeviceType.ANDROID_HFS_P_PHONE) {
            initIm()
        }
        if (deviceSource.deviceType != DeviceType.ANDROID_HFS_PHONE) {
            loginFudao(activity,
                object : YxFudao.LoginFudaoCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(error: LoginError) {
                    }
                })
        }
    }

    private fun configureYxFudao(
        application: Application,
        versionCode: Int,
        classCacheName: String
    ) {
        // Each getter reads the cache when called, so a token or account change after init reaches
        // YxFudao. The attend user id is the account prefixed with "p.".
        val userInfo = object : UserInfo {
            override fun getUserId(): String {
                return userInfoCache.userId.toString()
            }

            override fun getToken(): String {
                return userInfoCache.token
            }

            override fun getUserName(): String {
                return userInfoCache.account
            }

            override fun getNickname(): String {
                return userInfoCache.nickname
            }

            override fun getAttendUserId(): String {
                return "p.${userInfoCache.account}"
            }

            override fun getOnlineRole(): OnlineRole {
                return this@FudaoInit.getOnlineRole()
            }
        }
        // versionCode from init is passed in as clientType, which FudaoAppInfoProvider turns into
        // terminal and client types.
        val appInfo =
            FudaoAppInfoProvider(
                application,
                versionCode
            )
        val config = YxFudaoConfig(
            application,
            userInfo,
            appInfo,
            FileCacheUtil.getRootDir()?.absolutePath ?: "",
            classCacheName
        )
        YxFudao.init(
            config,
            RtcRtmLogger,
            UmengEventReporter,
            isNonReleaseEnv()
        )
        // Runs after YxFudao.init so the API and IM hosts are taken from the configured YxFudao.
        NetConfig.setUrls(
            listOf(
                YxFudao.config.apiHost,
                YxFudao.config.imHost
            )
        )
    }

    private fun initClientInfo(application: Application) {
        // Built once at init, so the network value is captured at that moment and not refreshed.
        // The app is Haofenshu only for HFS phones; parent phones never reach this code.
        val coreClientInfo = ClientInfo.newBuilder()
            .setDevice(
                queryDeviceType(application)
            )
            .setApp(
                when (deviceSource.deviceType) {
                    DeviceType.ANDROID_HFS_PHONE -> APP.Haofenshu
                    else -> APP.Fudao
                }
            )
            .setVersion(
                getAppVersion(
                    application
                )
            )
            .setDeviceId(
                getDeviceId(
                    application
                )
            )
            .setNetwork(
                queryNetwork(
                    application
                )
            )
            .setName(
                "${android.os.Build.MANUFACTURER}-${android.os.Build.MODEL}"
            )
            .setExtra(
                android.os.Build.VERSION.SDK_INT.toString()
            )
            .build()
        // Reads the cache on every call, like the YxFudao UserInfo above, so CoreManager sees the
        // current login state and token.
        val coreUserInfo = object : CoreUserInfo {
            override fun getUserId(): String {
                return userInfoCache.userId.toString()
            }

            override fun isLoggedIn(): Boolean {
                return userInfoCache.isLoggedIn
            }

            override fun getUserName(): String {
                return userInfoCache.account
            }

            override fun getToken(): String {
                return userInfoCache.token
            }
        }
        CoreManager.init(
            SdkConfig(
                application,
                coreUserInfo,
                coreClientInfo,
                FileCacheUtil.getRootDir()?.absolutePath ?: "",
                isNonReleaseEnv()
            ),
            GateImpl(), CoreLoggerImpl()
        )
    }

    private fun initIm() {
        // IM data is set before the service is registered, and login is attempted only when the
        // rt_im switch is on.
        IMContext.data = IMDataImpl()
        CoreManager.registerService(Service.IM, IMService)
        if (isRtImEnabled()) {
            CoreManager.login()
        }
    }

    private fun loginFudao(activity: YxBaseActivity, callback: YxFudao.LoginFudaoCallback) {
        if (!isAgoraEnabled()) {
            return
        }
        // Teacher features need both a teacher user and the teacher app. A teacher using another
        // app logs in as a non-teacher.
        val isTeacher =
            userInfoCache.isTeacher() && FudaoApiImpl.isTeacherApp()
        if (isTeacher) {
            YxFudao.registerDialListener(OnDialListenerImpl(activity))
            // Only teachers get the dial listener and the kick-out watcher, which shows a dialog
            // on the given activity when another device logs into the account.
            YxFudao.observeConnectionState { state ->
                if (state == RTMConnectedState.KICK_OUT) {
                    GlobalAlertDialogManager.showNewKickoutDialog(
                        activity,
                        "连接异常",
                        "其他设备登录了您的账号，请重新登录"
                    )
                }
            }
        }
        // The role passed here comes from getOnlineRole, which is evaluated at login time, not at
        // init.
        YxFudao.login(
            userInfoCache.token,
            isTeacher,
            getOnlineRole(),
            callback
        )
    }

    /**
     * Disconnects and then drops the registered services; initWithActivity registers IM again
     * afterwards.
     */
    private fun shutdownCore() {
        CoreManager.disconnect()
        CoreManager.clearServices()
    }

    /**
     * Supplies device and app details to YxFudao. Each method is computed when called, so the
     * network type reflects the current state, unlike the ClientInfo snapshot.
     */
    private class FudaoAppInfoProvider(
        private val application: Application,
        private val clientType: Int
    ) : AppInfoProvider {


        /**
         * Uses the same persisted id as the ClientInfo sent to CoreManager.
         */
        override fun deviceId(): String {
            return getDeviceId(
                application
            )
        }

        override fun appVersion(): String {
            return getAppVersion(
                application
            )
        }

        override fun deviceModel(): String {
            return "${Build.MANUFACTURER}-${Build.MODEL}"
        }

        override fun osVersion(): String {
            return Build.VERSION.SDK_INT.toString()
        }

        override fun networkType(): Int {
            return queryNetworkType(
                application
            )
        }

        /**
         * Example: versionCode 1 gives terminal type 2, and any other value gives 3. The result
         * does not depend on device type, unlike clientType().
         */
        override fun terminalType(): Int {
            return if (clientType == 1) {
                2
            } else {
                3
            }
        }

        override fun clientType(): Int {
            return mapClientType(
                clientType
            )
        }

    }
}
