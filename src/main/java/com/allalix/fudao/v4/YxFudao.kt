/*
 * A process-wide singleton ties the classroom backend together. init stores the config, user info
 * and logging hooks and builds the RTM and RTC clients, so it must run before any member that
 * reads config, rtm, rtc or userInfo. login marks the user online, starts the heartbeat for some
 * roles and may log into RTM, then reports one outcome to its callback on the main thread, racing
 * a delayed timeout task. The create methods build calls and sessions around the shared rtm
 * client, and the listener methods turn RTM callbacks into main-thread calls. Every Rx
 * subscription made here goes into one CompositeDisposable, which the login timeout clears.
 */
package com.allalix.fudao.v4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.allalix.fudao.agoraclient.AgoraRTMClientHolder
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.UserStateService
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.OnlineReq
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.classcall.AcceptQAClassCall
import com.allalix.fudao.v4.classcall.AttendClassCall
import com.allalix.fudao.v4.classcall.CallEntity
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classcall.NormalClassCall
import com.allalix.fudao.v4.classcall.QAClassCall
import com.allalix.fudao.v4.classcall.SuperviseClassCall
import com.allalix.fudao.v4.classroom.BackupHelper
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClassSessionRtcImpl
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudao.v4.rtc.YxRTCImpl
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudao.v4.rtm.YxRTMImpl
import com.allalix.fudao.v4.util.LoginException
import com.allalix.fudao.v4.util.RtmRoomHelper
import com.allalix.network.GsonHolder
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

object YxFudao {

  /**
   * Created on first use, so ApiServiceFactory is not touched until the first request.
   */
  private val userStateService: UserStateService by lazy {
    ApiServiceFactory.create(UserStateService::class.java)
  }
  /**
   * Shared by every request made here, so clearing it on a login timeout also drops token
   * renewals, network reports and offline requests still in flight.
   */
  private val compositeDisposable by lazy { CompositeDisposable() }
  lateinit var config: YxFudaoConfig
  internal lateinit var rtm: YxRTM
  internal lateinit var rtc: YxRTC
  /**
   * Used both to schedule the login timeout and to deliver listener callbacks on the UI thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  var clientLogApi: FDClientLogApi? = null
    private set
  var umengEventApi: UmengEventApi? = null
    private set
  private lateinit var userInfo: UserInfo
  var debugMode: Boolean = false
    private set

  /**
   * Fire-and-forget: both the result and any error are ignored. It reads config, so init must have
   * run.
   */
  fun reportNetworkState() {
    userStateService.uploadNetwork(config.clientInfo).subscribeOn(Schedulers.io()).subscribe({}, {}).addTo(compositeDisposable)
  }

  /**
   * Registered with AgoraRTMClientHolder in init and run when the RTM token expires.
   */
  private val rtmTokenListener = object : AgoraRTMClientHolder.AgoraRTMClientListener {
    override fun onTokenExpired() {
      // While the client still reports a connection, no new token is fetched.
      if (rtm.isConnected()) {
        return
      }
      clientLogApi?.logExitInfo("outclass")
      userStateService.getRtmToken(config.clientInfo)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            // A new token is applied only for code 0 with data. Any other code is logged and ends
            // in an RTM logout.
            if (it.code == 0 && it.data != null) {
              clientLogApi?.logLoadInfo("outclass")
              AgoraRTMClientHolder.renewToken(
                  it.data!!.rtmToken,
                  object : ResultCallback<Void> {
                    override fun onSuccess(result: Void?) {
                      clientLogApi?.logYieldInfo("outclass")
                    }

                    override fun onFailure(info: ErrorInfo?) {
                      clientLogApi?.logLoadFailed(info?.errorCode ?: -1,
                          "outclass")
                      // A failed renewal logs out of RTM, and -1 is logged when no error info
                      // comes back.
                      AgoraRTMClientHolder.logout(null)
                    }
                  })
            } else {
              clientLogApi?.logUidName(it.code, "outclass")
              AgoraRTMClientHolder.logout(null)

            }
          }, {
            // A failed request, such as a network error, is logged as -1 and also ends in an RTM
            // logout.
            clientLogApi?.logUidName(-1, "outclass")
            AgoraRTMClientHolder.logout(null)
          }).addTo(compositeDisposable)
    }

  }


  /**
   * Read when each posted block runs, so clearing it also drops invitation and failure notices
   * that are already queued.
   */
  private var dialListener: OnReceiveDialListener? = null

  fun login(fudaoToken: String, needRtmLogin: Boolean, role: OnlineRole,
            callback: LoginFudaoCallback, timeoutMillis: Long = 60_000) {
    // Clearing the disposables cancels the pending online request before LOGIN_TIMEOUT is
    // reported. With the default, this fires 60,000 ms after login is called.
    val timeoutTask = Runnable {
      compositeDisposable.clear()
      LoginError(LoginErrorCode.LOGIN_TIMEOUT, LoginErrorCode.LOGIN_TIMEOUT.code).apply {
        callback.onError(this)
        clientLogApi?.logLoginError(this)
      }
    }
    clientLogApi?.logRoom(fudaoToken)
    // Posted before the request starts. Whichever runs first on the main thread, this task or a
    // result handler, cancels or removes the other.
    mainHandler.postDelayed(timeoutTask, timeoutMillis)
    userStateService.online(OnlineReq(fudaoToken, role.value), config.clientInfo).subscribeOn(
        Schedulers.io()).flatMap {
      EventReporter.reportError("rt_api_user_online", it.code)
      if (it.code == 0) {
        // Only these four roles start the heartbeat; any other role goes online without one.
        if (role == OnlineRole.STUDENT || role == OnlineRole.TEACHER
            || role == OnlineRole.CONSULTANT || role == OnlineRole.PLANNER) {
          HeartBeatManager.startHeartBeat()
        }
        if (needRtmLogin) {
          // The RTM login stream becomes the result. When needRtmLogin is false, a single 0 is
          // emitted, so success fires right after the online call.
          RtmRoomHelper.login(rtm, userInfo.userName, false)

        } else {
          Flowable.just(0)
        }
      } else {
        // A code of -1 gives the NETWORK_ERROR kind with ONLINE_ERROR.code + 9999. Any other
        // non-zero code gives ONLINE_ERROR with ONLINE_ERROR.code plus the server code; for
        // example, server code 5 gives ONLINE_ERROR.code + 5.
        val error = if (it.code == -1) {
          LoginError(LoginErrorCode.NETWORK_ERROR,
              LoginErrorCode.ONLINE_ERROR.code + 9999)
        } else {
          LoginError(LoginErrorCode.ONLINE_ERROR,
              LoginErrorCode.ONLINE_ERROR.code + it.code)
        }
        // Wrapping the error in LoginException lets the error handler pass it on unchanged instead
        // of mapping it to NETWORK_ERROR.
        Flowable.error<Int>(LoginException(error))
      }

    }.observeOn(AndroidSchedulers.mainThread()).subscribe({
      mainHandler.removeCallbacks(timeoutTask)
      callback.onSuccess()
      clientLogApi?.logPlayAll()
      // After a successful login, leftover backup operations are uploaded on the same disposable,
      // so a later timeout clear would cancel the upload too.
      BackupHelper.uploadStaleOps(compositeDisposable)
    }, {
      // Both outcomes remove the pending timeout task. A LoginException reaches the callback with
      // its own error; any other failure reaches it as a NETWORK_ERROR.
      mainHandler.removeCallbacks(timeoutTask)
      val error = if (it is LoginException) it.error
          else LoginError(LoginErrorCode.NETWORK_ERROR, LoginErrorCode.NETWORK_ERROR.code)
      callback.onError(error)
      clientLogApi?.logLoginError(error)
    }).addTo(compositeDisposable)
  }

  /**
   * The offline request runs in the background and stops the heartbeat on either outcome. The dial
   * listener is cleared, the channel is left and RTM logs out at once, without waiting for that
   * request.
   */
  fun logout() {
    userStateService.offline(config.clientInfo).subscribeOn(Schedulers.io()).subscribe({
      EventReporter.reportError("rt_api_user_offline", it.code)
      HeartBeatManager.stopHeartBeat()
    }, {
      HeartBeatManager.stopHeartBeat()
    }).addTo(compositeDisposable)
    clearDialListener()
    disconnectRtm()
    rtm.logout()

  }


  /**
   * init has run: the config, the RTM and RTC clients are there.
   */
  fun isInitialized(): Boolean = ::config.isInitialized

  /**
   * Once set it stays non-null, so startService registers a receiver only once; nothing here
   * unregisters it.
   */
  private var networkReceiver: BroadcastReceiver? = null

  /**
   * Reports each change of the network to the classroom server for the rest of the process.
   */
  fun startService() {
    if (networkReceiver != null) return
    networkReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        reportNetworkState()
      }
    }
    // Registering on the application context keeps the receiver independent of any activity's
    // lifecycle.
    config.context.applicationContext.registerReceiver(networkReceiver,
        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
  }

  /**
   * Puts the heartbeat's RTM flag in step with the client now; the client keeps it so on each
   * change (only the first connection listener added hears the changes: the kicked-out alert's).
   */
  fun startMonitor() {
    HeartBeatManager.setRtmConnected(rtm.isLoggedIn())
  }

  fun disconnectRtm() {
    rtm.leaveChannel()
  }


  /**
   * A QA call receives the whole userInfo; the other calls each take one field: attendUserId,
   * userId or userName.
   */
  fun createQAClassCall(uid: String): ClassCall = QAClassCall(rtm, uid, userInfo)

  fun createAttendClassCall(lessonToken: String): ClassCall {
    return AttendClassCall(rtm, lessonToken, userInfo.attendUserId)
  }

  fun createSuperviseClassCall(lessonToken: String): ClassCall {
    return SuperviseClassCall(rtm, lessonToken, userInfo.userId)
  }

  fun createNormalClassCall(lessonToken: String): ClassCall {
    return NormalClassCall(rtm, lessonToken, userInfo.userName)
  }

  /**
   * Each session shares the rtm and rtc clients built in init.
   */
  fun createClassSession(drawPlate: DrawPlate,
                         roomResp: JoinRoomResp,
                         role: ClientRole,
                         normalMode: Boolean,
                         listener: ClassSession.Listener)
      : ClassSession = ClassSessionRtcImpl(rtm, rtc, drawPlate, config, roomResp, role,
      normalMode, listener)

  fun clearDialListener() {
    this.dialListener = null
  }


  /**
   * The listener field is replaced, while a new CalledListener is added to the rtm call object
   * each time this runs.
   */
  fun registerDialListener(onReceiveDialListener: OnReceiveDialListener) {
    this.dialListener = onReceiveDialListener
    this.rtm.getCall().addCalledListener(object : YxRTM.CalledListener {
      // Holds the latest invitation so a later failure can be reported against it. A failure that
      // arrives with no current call is dropped.
      private var currentCall: ClassCall? = null
      override fun onCallInvited(userId: String, content: String) {
        val call = AcceptQAClassCall(rtm, userId)
        currentCall = call
        // The invitation body is parsed as a CallEntity, and its realname is passed on (or null if
        // the entity is null).
        val entity = GsonHolder.fromJson(content, CallEntity::class.java)
        mainHandler.post {
          dialListener?.onReceiveDial(call, entity?.realname)
        }
      }

      override fun onCallFailed(errorCode: Int, errorMsg: String) {
        currentCall?.let {
          mainHandler.post {
            // Error code 3 maps to CALLED_EXPRIE and 20 to CALLED_USER_CANCELED, each with its own
            // code. Any other code gives CALLED_OTHER_ERROR.code plus the RTM code; for example,
            // code 7 gives CALLED_OTHER_ERROR.code + 7.
            val error = when (errorCode) {
              3 -> {
                ClassCallStartError(ClassCallStartErrorCode.CALLED_EXPRIE,
                    ClassCallStartErrorCode.CALLED_EXPRIE.code)
              }
              20 -> {
                ClassCallStartError(ClassCallStartErrorCode.CALLED_USER_CANCELED,
                    ClassCallStartErrorCode.CALLED_USER_CANCELED.code)
              }
              else -> {
                ClassCallStartError(ClassCallStartErrorCode.CALLED_OTHER_ERROR,
                    ClassCallStartErrorCode.CALLED_OTHER_ERROR.code + errorCode)
              }
            }
            dialListener?.onCallError(it, error)
          }
          // Cleared at once, before the posted block runs; the block keeps its own reference to
          // the call.
          currentCall = null
        }
      }

    })
  }

  /**
   * 服务器封号：CONNECTION_STATE_ABORTED--CONNECTION_CHANGE_REASON_BANNED_BY_SERVER
   * 被踢：CONNECTION_STATE_ABORTED--CONNECTION_CHANGE_REASON_REMOTE_LOGIN
   */
  //监听RTM连接状态的变化
  fun observeConnectionState(listener: (RTMConnectedState) -> Unit) {
    // Each call adds another listener. States other than the three handled are ignored, and an
    // abort for any other reason is reported as DISCONNECTED.
    rtm.addConnectionStateListener(object : YxRTM.OnConnectionStateChangeListener {
      override fun onConnectionStateChanged(state: YxRTM.ConnectionState,
                                            reason: YxRTM.ConnectionChangeReason) {
        when (state) {
          YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED -> mainHandler.post { listener(RTMConnectedState.DISCONNECTED) }
          YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> mainHandler.post { listener(RTMConnectedState.CONNECTED) }
          YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> when (reason) {
            // 服务器封号
            YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER ->
              mainHandler.post { listener(RTMConnectedState.SERVER_BANNED) }

            // 被踢
            YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN ->
              mainHandler.post { listener(RTMConnectedState.KICK_OUT) }
            else ->
              mainHandler.post { listener(RTMConnectedState.DISCONNECTED) }

          }
          else -> {

          }
        }
      }
    })
  }

  /**
   * userInfo and config are set before the clients are built, and the token listener is registered
   * last. Calling init again replaces both clients and the stored settings.
   */
  fun init(config: YxFudaoConfig, clientLogApi: FDClientLogApi,
           umengEventApi: UmengEventApi, debugMode: Boolean) {
    this.userInfo = config.userInfo
    this.debugMode = debugMode
    this.config = config
    this.clientLogApi = clientLogApi
    this.umengEventApi = umengEventApi
    GlideBitmapPool.initPool(config.context)
    rtm = YxRTMImpl(config.context.applicationContext, config.appKey)
    rtc = YxRTCImpl(config.context.applicationContext, config.appKey)
    AgoraRTMClientHolder.setTokenListener(rtmTokenListener)
  }

  interface LoginFudaoCallback {
    fun onSuccess()
    fun onError(error: LoginError)
  }

  interface OnReceiveDialListener {
    fun onReceiveDial(call: ClassCall, userName: String?)
    fun onCallError(call: ClassCall, error: ClassCallStartError)
  }
}
