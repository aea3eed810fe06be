/*
 * Runs one live class session over an RTM messaging channel and an RTC audio/video channel, and
 * turns their callbacks into calls on a ClassSession.Listener. start() registers the listener
 * objects, starts the heartbeat and the audio-message thread, then joins the RTM channel and the
 * RTC channel without waiting for either. Remote users are tracked by RTC uid in userRoles, filled
 * lazily by a server role lookup. A dropped user gets a 60-second OfflineTimeoutTask that a rejoin
 * cancels. Listener calls are mostly posted through handler, and fatal paths go through setState,
 * which stops the heartbeat, asks the server to leave and tears down RTC and RTM.
 */
package com.allalix.fudao.v4.classroom

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.HandlerThread
import android.util.Log
import android.view.WindowManager

import com.allalix.fudao.agoraclient.AgoraRTMClientHolder
import com.allalix.fudao.media.core.AudioEffectPlayer
import com.allalix.fudao.media.core.MediaResourceManager
import com.allalix.fudao.monitor.core.MonitorHelper
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomException
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.ClassroomWarningCode
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.HeartBeatManager
import com.allalix.fudao.v4.RetryHelper
import com.allalix.fudao.v4.SessionTracker
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.UserStateService
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.JoinRtcReq
import com.allalix.fudao.v4.api.entity.LeaveRoomReq
import com.allalix.fudao.v4.api.entity.LessonType
import com.allalix.fudao.v4.api.entity.MicOperateResp
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.api.entity.RtcTokenReq
import com.allalix.fudao.v4.api.entity.UserRoleInfoReq
import com.allalix.fudao.v4.api.entity.UserRoleInfoResp
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.network.YxHttpResult

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

/**
 * The role argument only seeds clientRole and broadcaster. rtmOnly decides whether leaving also
 * logs out of RTM (see unregisterRtmListeners) and is passed on to the transport and the ops
 * recorder.
 */
class ClassSessionRtcImpl(val rtm: YxRTM,
                          val rtc: YxRTC,
                          drawPlate: DrawPlate,
                          private val config: YxFudaoConfig,
                          roomResp: JoinRoomResp,
                          role: ClientRole,
                          private val rtmOnly: Boolean,
                          private val listener: ClassSession.Listener) : ClassSession {
    /**
     * Only role is kept as a property; the uid constructor parameter is not stored, so callers key
     * the maps by uid themselves.
     */
    class UserRole(uid: Int, val role: String)

    /**
     * Created and acquired by acquireWifiLock after the RTM join, and released and nulled by
     * releaseWifiLock during close; it stays null if creation threw.
     */
    private var wifiLock: WifiManager.WifiLock? = null
    /**
     * Wall-clock millis of the last join notification that was passed on, used for the 2-second
     * debounce in the joinRoomNotify callback.
     */
    private var lastJoinNotifyTime = 0L
    /**
     * Counts sendJoinRtcCmd attempts since the last success; success resets it to 0 and retries
     * stop once it reaches 3.
     */
    private var rtcJoinCount = 0

    /**
     * Changed only by onClientRoleChanged; joinRtcChannel reads it to pick the role used for
     * joining.
     */
    private var clientRole: ClientRole = role
    /**
     * Gates most broadcaster-only behaviour. The transport, whiteboard and state reporter receive
     * its value when they are built, so later role changes must be pushed to them explicitly, as
     * onClientRoleChanged does.
     */
    private var broadcaster = role == ClientRole.BROADCASTER

    /**
     * Holds the HTTP subscriptions and the heartbeat's subscriptions; cleared in
     * releaseCrashHandler during close.
     */
    private val disposables = CompositeDisposable()

    private val roomService: RoomService by lazy { ApiServiceFactory.create(RoomService::class.java) }

    /**
     * Mutable session data: rtcRole and rtcToken are rewritten while the session runs.
     */
    private val roomInfo: RoomInfo = RoomInfo.from(roomResp)
    /**
     * Started in start() and quit in close(); the transport receives it for audio message work.
     */
    private val audioMessageThread = HandlerThread("audio-message-thread")
    /**
     * Cache scoped to this session id; its zoomLevel is the starting point for history resyncs.
     */
    private val classCache = ClassCacheImpl(roomInfo.sessionId, config.context, config.classCacheName)
    private val handler = BoardOpsHandler(drawPlate)
    private val whiteboardHelper = RoomScaleHolder(drawPlate.context, handler, classCache)

    private val sessionVideo: YxRTC.Video by lazy { rtc.video }
    private val sessionAudio: YxRTC.Audio by lazy { rtc.audio }

    private val classStatusTracker = OpsFileRecorder(config, rtmOnly, roomInfo, disposables)
    private val sessionTracker = SessionTracker()
    /**
     * Captured on the thread that builds this object. setupCrashHandler delegates to it and
     * releaseCrashHandler puts it back.
     */
    private val defaultExceptionHandler = Thread.currentThread().uncaughtExceptionHandler
    /**
     * Kept separate from disposables and handed to the transport; both are cleared together on
     * close.
     */
    private val rtmDisposables = CompositeDisposable()

    /**
     * Besides its plain collaborators, the transport gets two callbacks: one for RTM join-room
     * notifications and one for remote users seen by the transport.
     */
    private val classTransport = ClassTransportImpl(rtm, roomInfo, rtmDisposables, listener, sessionTracker, whiteboardHelper,
            classStatusTracker, broadcaster, rtmOnly, audioMessageThread,
            joinRoomNotify@{ userName: String ->
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "JoinRoomNotify userName == $userName")
                }
                // Only a broadcaster reacts, and only to the student or teacher account. Ignored
                // notifications do not move the timestamp, so the window runs from the last
                // accepted one: accepted at 1000 ms, then 2500 ms is dropped (1500 < 2000), then
                // 3100 ms is accepted.
                if (broadcaster && (userName == roomInfo.studentAccount || userName == roomInfo.teacherAccount)) {
                    // ignore repeated join notifications within 2 seconds
                    if (System.currentTimeMillis() - lastJoinNotifyTime < 2000) {
                        return@joinRoomNotify
                    }
                    lastJoinNotifyTime = System.currentTimeMillis()
                    handler.post { listener.onJoinRoomNotify() }
                }
            },
            { rtmUid: String, uid: Int ->
                YxFudao.clientLogApi?.logNetCode(uid)
                // The lookup's subscribe callbacks are empty because getUserRoleByRtcUid itself
                // stores a successful result in userRoles and localStreams.
                if (!userRoles.containsKey(uid) || userRoles[uid] == null) {
                    getUserRoleByRtcUid(uid).subscribe({ }, { }).addTo(disposables)
                }
                if (broadcaster) {
                    YxFudao.clientLogApi?.logBroadcasterJoined()
                    handler.post { listener.onRemoteUserJoined() }
                }
            })

    private val richMedia = RichMediaForwarder(classTransport)
    private val whiteboard = WhiteboardImpl(drawPlate, classTransport, handler, roomInfo, classCache, whiteboardHelper,
            YxFudao.config, broadcaster, listener)
    /**
     * Registered in start() and unregistered in close(), both against the whiteboard context.
     */
    private val phoneStateReceiver = PhoneStateReceiver(this)
    private val stateReport = StateReporter(classTransport, broadcaster)

    /**
     * Remote RTC uid to role, in insertion order. Filled only by successful lookups and emptied by
     * the offline handlers and OfflineTimeoutTask; hasStudentUser, hasTeacherUser and
     * notifyUserDropped count on its contents.
     */
    private val userRoles: MutableMap<Int, UserRole> = LinkedHashMap()
    /**
     * Pending drop timeout per uid. onUserJoined cancels the posted runnable, and a later drop of
     * the same uid replaces the entry.
     */
    private val offlineTasks: MutableMap<Int, Runnable> = LinkedHashMap()
    /**
     * Receives the same uid-to-role writes as userRoles, but the offline handlers remove entries
     * only from userRoles, so this map keeps every uid that was ever looked up.
     */
    private val localStreams: MutableMap<Int, UserRole> = LinkedHashMap()
    /**
     * Returns the live map, so callers see later additions and removals.
     */
    override fun getRemoteStreams(): Map<Int, UserRole> = userRoles

    override fun getLocalStreams(): Map<Int, UserRole> = localStreams

    override fun getRoomInfo(): RoomInfo = roomInfo

    override fun getWhiteboard(): ClassSession.Whiteboard = whiteboard

    override fun getRichMedia(): ClassSession.RichMedia = richMedia

    override fun getStateReport(): ClassSession.StateReport = stateReport

    override fun getVideo(): YxRTC.Video = sessionVideo

    override fun getAudio(): YxRTC.Audio = sessionAudio

    private val userStateService: UserStateService by lazy { ApiServiceFactory.create(UserStateService::class.java) }

    /**
     * Only an audience member reacts: the student or teacher account joining RTM reports which one
     * arrived, and onBroadcasterJoined then checks whether both are present.
     */
    private val onRtmChannelMemberChangeListener = object : YxRTM.OnChannelMemberChangeListener {
        override fun onMemberJoined(userName: String?) {
            if (!broadcaster) {
                if (userName == roomInfo.studentAccount) {
                    onBroadcasterJoined(ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED)
                } else if (userName == roomInfo.teacherAccount) {
                    onBroadcasterJoined(ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED)
                }
            }
        }

        override fun onMemberLeft(userName: String?) {
        }

        override fun onMemberCountUpdated(count: Int) {
        }
    }

    private val onRTMClientListener = object : YxRTM.OnRTMClientListener {
        // Fetches a fresh RTM token on the io scheduler, renews it on the main thread and reports
        // failures as listener errors. A renew failure with null errorInfo is logged as -1 but
        // reported as 0; a failed request is reported with code 9999.
        override fun onTokenExpired() {
            YxFudao.clientLogApi?.logExitInfo("inclass")
            val disposable = userStateService.getRtmToken(config.clientInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result.code == 0 && result.data != null) {
                            YxFudao.clientLogApi?.logLoadInfo("inclass")
                            AgoraRTMClientHolder.renewToken(result.data!!.rtmToken, object : ResultCallback<Void> {
                                override fun onSuccess(responseInfo: Void?) {
                                    YxFudao.clientLogApi?.logYieldInfo("inclass")
                                }

                                override fun onFailure(errorInfo: ErrorInfo?) {
                                    YxFudao.clientLogApi?.logLoadFailed(errorInfo?.errorCode ?: -1, "inclass")
                                    listener.onError(ClassRoomError(ClassRoomErrorCode.CLASS_RTM_RENEW_TOKEN_ERROR,
                                            errorInfo?.errorCode ?: 0))
                                }
                            })
                        } else {
                            YxFudao.clientLogApi?.logUidName(result.code, "inclass")
                            listener.onError(ClassRoomError(ClassRoomErrorCode.CLASS_RTM_GET_TOKEN_ERROR, result.code))
                        }
                    }, {
                        YxFudao.clientLogApi?.logUidName(-1, "inclass")
                        listener.onError(ClassRoomError(ClassRoomErrorCode.CLASS_RTM_GET_TOKEN_ERROR, 9999))
                    })
            disposable.addTo(disposables)
        }
    }

    private val onConnectionStateChangeListener = object : YxRTM.OnConnectionStateChangeListener {
        // Starts as DISCONNECTED so that the first CONNECTED does not count as a reconnect; only a
        // RECONNECTING to CONNECTED step triggers the resync below.
        private var lastState = YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED

        override fun onConnectionStateChanged(state: YxRTM.ConnectionState, reason: YxRTM.ConnectionChangeReason) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "onConnectionStateChange $state reason $reason")
            }
            when (state) {
                // The 60-second netErrorTask is scheduled from inside the posted block, and the
                // CONNECTED branch removes it, so it only fires if RTM stays away for a full
                // minute.
                YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED -> {
                    handler.post {
                        YxFudao.clientLogApi?.logZoom()
                        listener.onRtmDisconnected(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 4))
                        handler.postDelayed(netErrorTask, 60000L)
                    }
                }
                // Each abort tears the session down through setState with a code that depends on
                // the reason. For a remote login the listener hears the error before teardown; for
                // the other reasons teardown runs first.
                YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> {
                    when (reason) {
                        YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER -> {
                            handler.post {
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                setState(1013)
                                listener.onError(ClassRoomError(ClassRoomErrorCode.RTM_BANNED, reason.code))
                            }
                        }
                        YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN -> {
                            handler.post {
                                listener.onError(ClassRoomError(ClassRoomErrorCode.RTM_KICKOUT, reason.code))
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                setState(3001)
                            }
                        }
                        else -> {
                            handler.post {
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                setState(1013)
                                listener.onError(ClassRoomError(ClassRoomErrorCode.RTM_CONNECTION_ERROR, reason.code))
                            }
                        }
                    }
                }
                // Cancels the pending netErrorTask, so a reconnect within 60 s keeps the session
                // alive.
                YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> {
                    handler.post {
                        listener.onRtmConnected()
                        handler.removeCallbacks(netErrorTask)
                    }
                }
                else -> {
                    YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED
                }
            }
            // after an RTM reconnect, resync the transport
            if (lastState == YxRTM.ConnectionState.CONNECTION_STATE_RECONNECTING
                    && state == YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED) {
                // Waits 1 s, then resyncs history from classCache.zoomLevel with fromRelease =
                // true; resync() uses false.
                handler.postDelayed({ joinRtcChannelWithTransport(true) }, 1000L)
            }
            // Recorded after the reconnect check so that check compares against the previous
            // state.
            lastState = state
        }
    }

    private val onChannelListener = object : YxRTC.OnChannelListener {
        override fun onUserOffline(uid: Int, reason: Int) {
            // A user turning into an audience member is not handled as leaving. For other reasons
            // dispatch follows roomInfo.rtcRole: 0 uses handleUserOffline, 1 uses
            // handleUserOfflineByRole, and any other value uses neither.
            if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code) {
                if (config.userInfo.onlineRole == OnlineRole.TEACHER || config.userInfo.onlineRole == OnlineRole.STUDENT) {
                }
            } else {
                if (roomInfo.rtcRole == 0) {
                    handleUserOffline(uid, reason)
                } else if (roomInfo.rtcRole == 1) {
                    handleUserOfflineByRole(uid, reason)
                }
                // Planners and consultants also get onUserQuit, but only for a real quit, not a
                // drop.
                if (config.userInfo.onlineRole == OnlineRole.PLANNER || config.userInfo.onlineRole == OnlineRole.CONSULTANT) {
                    handler.post {
                        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                            listener.onUserQuit(uid)
                        }
                    }
                }
            }
        }

        // A broadcaster announces itself again after rejoining, and the rtcTimeoutTask posted by
        // onConnectionLost is cancelled so the session survives.
        override fun onRejoinChannelSuccess(channel: String?) {
            if (broadcaster) {
                sendJoinRtcCmd(roomInfo.rtcUid)
            }
            handler.post { listener.onRtcRejoined() }
            handler.removeCallbacks(rtcTimeoutTask)
        }

        override fun onConnectionLost() {
            YxFudao.clientLogApi?.logAudio()
            handler.post { listener.onRtcConnectionLost(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 1)) }
            // Unless onRejoinChannelSuccess removes it first, this ends the session after 60 s
            // without RTC.
            handler.postDelayed(rtcTimeoutTask, 60000L)
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "RTC onTokenPrivilegeWillExpire")
            }
            handler.post { listener.onRtcTokenWillExpire() }
        }

        // newRole 1 counts as broadcaster and any other value as audience. A consultant or planner
        // demoted while the student or teacher is not yet known stops its local preview. The new
        // flag is then pushed to the whiteboard dock, state reporting and the transport, which
        // captured the old value.
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            val role: ClientRole
            if (newRole == 1) {
                roomInfo.rtcRole = 1
                role = ClientRole.BROADCASTER
            } else {
                if ((config.userInfo.onlineRole == OnlineRole.CONSULTANT || config.userInfo.onlineRole == OnlineRole.PLANNER)
                        && (!hasStudentUser() || !hasTeacherUser())) {
                    rtc.stopLocalPreview()
                }
                roomInfo.rtcRole = 0
                role = ClientRole.AUDIENCE
            }
            clientRole = role
            setBroadcaster(clientRole == ClientRole.BROADCASTER)
            whiteboard.setDockVisible(broadcaster)
            stateReport.enable = broadcaster
            classTransport.setBroadcaster(broadcaster)
            handler.post { listener.onClientRoleChanged(oldRole, newRole) }
        }

        override fun onError(code: Int) {
            // Codes are sorted into video warnings, general warnings, token expiry or fatal
            // errors; only the fatal branch tears down via setState(1014). For example 17 gives
            // RTC_WARNING, 109 gives RTC_TOKEN_EXPIRED and 110 ends the session.
            if (code == 8 || code == 16 || code == 1003 || code == 1004 || code == 1501) {
                handler.post { listener.onWarning(ClassroomWarning(ClassroomWarningCode.RTC_VIDEO_WARNING, code)) }
            } else if (code == 17 || code == 18 || code == 1005 || code == 1012) {
                handler.post { listener.onWarning(ClassroomWarning(ClassroomWarningCode.RTC_WARNING, code)) }
            } else if (code == 109) {
                handler.post { listener.onError(ClassRoomError(ClassRoomErrorCode.RTC_TOKEN_EXPIRED, code)) }
            } else {
                handler.post {
                    YxFudao.clientLogApi?.logZipCode(code)
                    setState(1014)
                    listener.onError(ClassRoomError(ClassRoomErrorCode.RTC_AUDIO_ERROR, code))
                }
            }
        }

        override fun onUserJoined(uid: Int) {
            if (!userRoles.containsKey(uid) || userRoles[uid] == null) {
                getUserRoleByRtcUid(uid).subscribe({ }, { }).addTo(disposables)
            }
            // A rejoin within 60 s of a drop cancels that uid's pending OfflineTimeoutTask.
            if (offlineTasks.containsKey(uid)) {
                val runnable = offlineTasks[uid]
                if (runnable != null) {
                    handler.removeCallbacks(runnable)
                }
            }
            if (broadcaster) {
                YxFudao.clientLogApi?.logBroadcasterJoined()
                handler.post { listener.onRemoteUserJoined() }
            }
            if (broadcaster) {
                // The 1-second delay gives the role lookup started above time to fill userRoles;
                // if it has not finished, role is null and the user counts as not a broadcaster.
                // In a software-check lesson consultant, planner and student count; otherwise only
                // teacher and student, so a planner gives true only in the former.
                handler.postDelayed({
                    val isBroadcasterUser: Boolean
                    if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) {
                        isBroadcasterUser = userRoles[uid]?.role == "consultant"
                                || userRoles[uid]?.role == "planner"
                                || userRoles[uid]?.role == "student"
                    } else {
                        isBroadcasterUser = userRoles[uid]?.role == "teacher"
                                || userRoles[uid]?.role == "student"
                    }
                    listener.onUserJoined(uid, isBroadcasterUser)
                }, 1000L)
            }
        }

        override fun onConnectionStateChanged(state: YxRTC.ConnectionState, reason: YxRTC.ConnectionReason) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "RTC onConnectionStateChanged state == $state, reason == $reason")
            }
            // Only CONNECTED is reported among the non-failure states; DISCONNECTED and FAILED
            // both report onRtcDisconnected with the reason code.
            if (state != YxRTC.ConnectionState.CONNECTION_STATE_DISCONNECTED
                    && state != YxRTC.ConnectionState.CONNECTION_STATE_FAILED) {
                if (state == YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED) {
                    handler.post { listener.onRtcConnected() }
                }
            } else {
                handler.post {
                    listener.onRtcDisconnected(ClassRoomError(ClassRoomErrorCode.RTC_DISCONNECTED_ERROR, reason.code))
                }
            }
        }

        override fun onConnectionInterrupted() {
        }

        override fun onJoinChannelSuccess(channel: String?) {
        }
    }

    /**
     * Runs on handler after the 60-second delay set in onConnectionLost, tears down with 1014 and
     * then posts the reconnect-failed callback.
     */
    private val rtcTimeoutTask = Runnable {
        YxFudao.clientLogApi?.logInit()
        setState(1014)
        handler.post {
            listener.onRtcReconnectFailed(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 2))
        }
    }

    /**
     * Scheduled by the RTM DISCONNECTED branch; tears down with 1013 and then posts the RTM
     * reconnect-failed callback.
     */
    private val netErrorTask = Runnable {
        YxFudao.clientLogApi?.logAckAll()
        setState(1013)
        handler.post {
            listener.onRtmReconnectFailed(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 5))
        }
    }

    private val onMediaListener = object : YxRTC.OnMediaListener {
        override fun onRemoteAudioMuted(uid: Int, muted: Boolean) {
            handler.post { listener.onRemoteAudioMuted(muted, uid) }
        }

        override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) {
            handler.post { listener.onRemoteVideoEnabled(enabled, uid) }
        }

        override fun onRemoteVideoMuted(uid: Int, muted: Boolean) {
            handler.post { listener.onRemoteVideoMuted(muted, uid) }
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        }

        override fun onCameraReady() {
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int) {
        }

        override fun onVideoStopped() {
        }

        override fun onLocalAudioEnabled(enabled: Boolean) {
        }

        override fun onAudioRouteChanged(routing: Int) {
        }

        override fun onVideoSizeChanged(uid: Int, width: Int, height: Int) {
        }

        override fun onFirstLocalAudioFrame() {
        }

        override fun onFirstRemoteAudioFrame() {
        }
    }

    private val audioQualityListener = object : YxRTC.OnAudioQualityListener {
        override fun onAudioQuality(quality: Int) {
            // A quality of 0 is sent as 1; every other value is forwarded unchanged.
            classTransport.sendAudioQuality(if (quality == 0) 1 else quality)
        }
    }

    private val networkQualityListener = object : YxRTC.OnNetworkQualityListener {
        override fun onNetworkQuality(quality: Int, userName: String) {
            // Values 1 to 4 are reported as Good and 5 or 6 as Bad; anything else, such as 0, is
            // dropped. userName is parsed with toInt to look up the role by RTC uid, so it must be
            // numeric text, and an unknown uid is reported with the role "unknow".
            when (quality) {
                1, 2, 3, 4 -> {
                    handler.post {
                        listener.onRemoteNetworkQuality(ClassSession.AudioQuality.Good, userName,
                                userRoles[userName.toInt()]?.role ?: "unknow")
                    }
                }
                5, 6 -> {
                    handler.post {
                        listener.onRemoteNetworkQuality(ClassSession.AudioQuality.Bad, userName,
                                userRoles[userName.toInt()]?.role ?: "unknow")
                    }
                }
                else -> {
                }
            }
        }

        override fun onLocalNetworkQuality(quality: Int) {
            when (quality) {
                1, 2, 3, 4 -> {
                    handler.post { listener.onLocalNetworkQuality(ClassSession.AudioQuality.Good) }
                }
                5, 6 -> {
                    handler.post { listener.onLocalNetworkQuality(ClassSession.AudioQuality.Bad) }
                }
                else -> {
                }
            }
        }
    }

    fun isBroadcaster(): Boolean {
        return broadcaster
    }

    /**
     * Only changes the flag; collaborators that captured the old value are updated separately in
     * onClientRoleChanged.
     */
    fun setBroadcaster(broadcaster: Boolean) {
        this.broadcaster = broadcaster
    }

    /**
     * An audience member gets the shorter playout delay before joining. FLAGS is cleared so
     * requestLeaveRoom can run for this session. All listeners are registered before the joins so
     * early callbacks reach them. A heartbeat expiry tears down with 1017 and a heartbeat error
     * with 1016.
     */
    override fun start() {
        if (!broadcaster) {
            setRtcPlayoutDelay()
        }
        ClassSession.FLAGS.setFlag(false)
        YxFudao.clientLogApi?.logSyncCall(roomInfo.sessionId.toString())
        classStatusTracker.start()
        sessionTracker.start(classTransport.userMap)
        phoneStateReceiver.register(whiteboardHelper.context)
        rtm.addReceiveMessageListener(classTransport)
        rtm.addChannelMemberListener(onRtmChannelMemberChangeListener)
        rtm.addConnectionStateListener(onConnectionStateChangeListener)
        rtm.addClientListener(onRTMClientListener)
        rtc.addChannelListener(onChannelListener)
        rtc.addMediaListener(onMediaListener)
        rtc.addAudioQualityListener(audioQualityListener)
        rtc.addNetworkQualityListener(networkQualityListener)
        HeartBeatManager.start(roomInfo.sessionId, { heartBeatResp ->
            handler.post { listener.onHeartBeat(heartBeatResp) }
        }, {
            setState(1017)
            handler.post { listener.onSessionExpired() }
        }, { classRoomError ->
            setState(1016)
            handler.post { listener.onError(classRoomError) }
        }, disposables)
        audioMessageThread.start()
        YxFudao.config.currentSession.setSessionId(roomInfo.sessionId.toString())
        // Both joins are asynchronous and independent; the crash handler, wifi lock and member
        // query follow only from the RTM join's success.
        joinRtmChannel()
        joinRtcChannel()
    }

    override fun updateMonitorState(state: Int) {
        MonitorHelper.updateState(state)
    }

    /**
     * setState(code) does the network teardown only while the heartbeat is running. RTC listeners
     * are cleared here, but RTM listeners are removed only inside setState. The final
     * removeCallbacksAndMessages(null) drops any posts still queued on handler, including ones
     * queued during this method and pending timeout tasks.
     */
    override fun close(code: Int) {
        YxFudao.clientLogApi?.logUid(code)
        phoneStateReceiver.unregister(whiteboardHelper.context)
        setState(code)
        MonitorHelper.release()
        AudioEffectPlayer.release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaResourceManager.getInstance().release()
        }
        whiteboardHelper.executor.shutdown()
        sessionTracker.finish(classTransport.userMap.keys)
        classStatusTracker.stop()
        releaseCrashHandler()
        audioMessageThread.quit()
        rtc.clearChannelListeners()
        rtc.clearMediaListeners()
        rtc.clearAudioQualityListeners()
        rtc.clearNetworkQualityListeners()
        handler.removeCallbacksAndMessages(null)
        YxFudao.config.currentSession.setSessionId("")
    }

    override fun syncClassState() {
        classTransport.syncClassState()
    }

    override fun playEffect(soundId: Int, filePath: String) {
        rtc.playEffect(soundId, filePath)
    }

    /**
     * Changes which offline handler onUserOffline uses; onClientRoleChanged also writes this
     * field.
     */
    override fun setRtcRole(role: Int) {
        roomInfo.rtcRole = role
    }

    override fun refreshClassStatus() {
        classStatusTracker.backup()
    }

    override fun sendInvite(userName: String, from: String, sessionId: String) =
            classTransport.sendInvite(userName, from, sessionId)

    override fun sendInviteAccepted(userName: String, from: String, sessionId: String) =
            classTransport.sendInviteAccepted(userName, from, sessionId)

    override fun sendInviteRejected(userName: String, from: String, sessionId: String) =
            classTransport.sendInviteRejected(userName, from, sessionId)

    override fun fetchUserRole(uid: Int): io.reactivex.Flowable<YxHttpResult<UserRoleInfoResp>> = getUserRoleByRtcUid(uid)

    /**
     * Resyncs history with fromRelease false, where the RTM reconnect path passes true.
     */
    override fun resync() {
        joinRtcChannelWithTransport(false)
    }

    /**
     * Tears down with the default state 1001.
     */
    override fun leave() {
        setState()
    }

    /**
     * Opening the mic calls the server through RetryHelper with an empty result block, then sends
     * the RTM message; when next is false only the message is sent. sessionId must be numeric text
     * because of toInt.
     */
    override fun studentMicOn(next: Boolean, userName: String, sessionId: String) {
        if (next) {
            RetryHelper.execute(roomService.openMic(MicOperateResp(sessionId.toInt()), config.clientInfo), disposables) { }
            classTransport.sendMicOn(next, userName, sessionId)
        } else {
            classTransport.sendMicOn(next, userName, sessionId)
        }
    }

    override fun studentMicOff(next: Boolean, userName: String, sessionId: String) {
        if (next) {
            RetryHelper.execute(roomService.closeMic(MicOperateResp(sessionId.toInt()), config.clientInfo), disposables) { }
            classTransport.sendMicOff(next, userName, sessionId)
        } else {
            classTransport.sendMicOff(next, userName, sessionId)
        }
    }

    override fun sendCommand(userName: String, type: Int, from: String) {
        classTransport.sendCommand(userName, type, from)
    }

    /**
     * The map step runs on the io scheduler and stores and renews the token there. It yields
     * (true, 0) on success, (false, 9999) when code is 0 but data is null, and (false, code)
     * otherwise. Stream errors go to UpdateTokenErrorConsumer.
     */
    override fun refreshToken(callback: ClassSession.UpdateTokenCallback) {
        val disposable = roomService.rtcToken(RtcTokenReq(roomInfo.rtcAccount, roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .map { result ->
                    EventReporter.reportError("rt_api_room_rtc_token", result.code)
                    val pair: Pair<Boolean, Int>
                    if (result.code == 0) {
                        if (result.data != null) {
                            val rtcToken = result.data!!.rtcToken
                            roomInfo.rtcToken = rtcToken
                            rtc.renewToken(rtcToken)
                            pair = Pair(true, 0)
                        } else {
                            pair = Pair(false, 9999)
                        }
                    } else {
                        pair = Pair(false, result.code)
                    }
                    pair
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateTokenSuccessConsumer(callback), UpdateTokenErrorConsumer(callback))
        disposable.addTo(disposables)
    }

    /**
     * Broadcaster maps to RTC role 1 and audience to 2, and the RTC result is returned.
     * onClientRoleChanged later treats every role other than 1 as audience.
     */
    override fun setClientRole(role: ClientRole): Int {
        YxFudao.clientLogApi?.logHost(if (role == ClientRole.BROADCASTER) "broadcaster" else "audience")
        return when (role) {
            ClientRole.BROADCASTER -> rtc.setClientRole(1)
            ClientRole.AUDIENCE -> rtc.setClientRole(2)
        }
    }

    /**
     * Acts only on a real quit and only removes a teacher or student entry; other roles stay and
     * no listener is called. An unknown uid is looked up first, and a successful lookup briefly
     * adds it before removal.
     */
    private fun handleUserOfflineForConsultant(uid: Int, reason: Int) {
        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
            val userRole = userRoles[uid]
            if (userRole != null) {
                if (userRole.role == "teacher") {
                    userRoles.remove(uid)
                } else if (userRole.role == "student") {
                    userRoles.remove(uid)
                }
            } else {
                val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                    if (result.code == 0 && result.data != null) {
                        if (result.data!!.role == "teacher") {
                            userRoles.remove(uid)
                        } else if (result.data!!.role == "student") {
                            userRoles.remove(uid)
                        }
                    }
                }, {})
                disposable.addTo(disposables)
            }
        }
    }

    /**
     * A teacher quitting notifies onUserLeft and is removed. A teacher dropping is reported and
     * gets a 60-second timeout, staying in userRoles until then. Consultants and planners are
     * removed for any reason without notice. Unknown uids go through the same rules after a role
     * lookup.
     */
    private fun handleUserOfflineForStudent(uid: Int, reason: Int) {
        val userRole = userRoles[uid]
        if (userRole != null) {
            if (userRole.role == "teacher") {
                if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                    handler.post { listener.onUserLeft("") }
                    userRoles.remove(uid)
                } else if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code) {
                    notifyUserDropped(uid, userRole)
                    val task = OfflineTimeoutTask()
                    task.uid = uid
                    offlineTasks[uid] = task
                    handler.postDelayed(task, 60000L)
                }
            } else if (userRole.role == "consultant" || userRole.role == "planner") {
                userRoles.remove(uid)
            }
        } else {
            val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                if (result.code == 0 && result.data != null) {
                    if (result.data!!.role == "teacher") {
                        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                            handler.post { listener.onUserLeft("") }
                            userRoles.remove(uid)
                        } else if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code) {
                            notifyUserDropped(uid, UserRole(uid, result.data!!.role))
                            val task = OfflineTimeoutTask()
                            task.uid = uid
                            offlineTasks[uid] = task
                            handler.postDelayed(task, 60000L)
                        }
                    } else {
                        if (result.data!!.role == "consultant" || result.data!!.role == "planner") {
                            userRoles.remove(uid)
                        }
                    }
                }
            }, {})
            disposable.addTo(disposables)
        }
    }

    /**
     * Mirrors handleUserOfflineForStudent with the student as the watched peer.
     */
    private fun handleUserOfflineForTeacher(uid: Int, reason: Int) {
        val userRole = userRoles[uid]
        if (userRole != null) {
            if (userRole.role == "student") {
                if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                    handler.post { listener.onUserLeft("") }
                    userRoles.remove(uid)
                } else if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code) {
                    notifyUserDropped(uid, userRole)
                    val task = OfflineTimeoutTask()
                    task.uid = uid
                    offlineTasks[uid] = task
                    handler.postDelayed(task, 60000L)
                }
            } else if (userRole.role == "consultant" || userRole.role == "planner") {
                userRoles.remove(uid)
            }
        } else {
            val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                if (result.code == 0 && result.data != null) {
                    if (result.data!!.role == "student") {
                        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                            handler.post { listener.onUserLeft("") }
                            userRoles.remove(uid)
                        } else if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code) {
                            notifyUserDropped(uid, UserRole(uid, result.data!!.role))
                            val task = OfflineTimeoutTask()
                            task.uid = uid
                            offlineTasks[uid] = task
                            handler.postDelayed(task, 60000L)
                        }
                    } else {
                        if (result.data!!.role == "consultant" || result.data!!.role == "planner") {
                            userRoles.remove(uid)
                        }
                    }
                }
            }, {})
            disposable.addTo(disposables)
        }
    }

    /**
     * Used when rtcRole is 0. Teachers and students are always reported. Consultants and planners
     * are reported only in a software-check lesson when this user is a student; other roles are
     * not reported. A quit also removes the reported entry.
     */
    private fun handleUserOffline(uid: Int, reason: Int) {
        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
            val userRole = userRoles[uid]
            if (userRole != null) {
                if (userRole.role != "teacher" && userRole.role != "student") {
                    if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code
                            && config.userInfo.onlineRole == OnlineRole.STUDENT
                            && (userRole.role == "consultant" || userRole.role == "planner")) {
                        notifyUserQuit(uid, userRole)
                        userRoles.remove(uid)
                    }
                } else {
                    notifyUserQuit(uid, userRole)
                    userRoles.remove(uid)
                }
            } else {
                val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                    if (result.code == 0 && result.data != null) {
                        if (result.data!!.role != "teacher" && result.data!!.role != "student") {
                            if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code
                                    && config.userInfo.onlineRole == OnlineRole.STUDENT) {
                                if (result.data!!.role == "consultant" || result.data!!.role == "planner") {
                                    notifyUserQuit(uid, UserRole(uid, result.data!!.role))
                                    userRoles.remove(uid)
                                }
                            }
                        } else {
                            notifyUserQuit(uid, UserRole(uid, result.data!!.role))
                            userRoles.remove(uid)
                        }
                    }
                }, {})
                disposable.addTo(disposables)
            }
        } else if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code) {
            val userRole = userRoles[uid]
            if (userRole != null) {
                if (userRole.role != "teacher" && userRole.role != "student") {
                    if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code
                            && config.userInfo.onlineRole == OnlineRole.STUDENT
                            && (userRole.role == "consultant" || userRole.role == "planner")) {
                        notifyUserDropped(uid, userRole)
                    }
                } else {
                    notifyUserDropped(uid, userRole)
                }
            } else {
                val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                    if (result.code == 0 && result.data != null) {
                        if (result.data!!.role != "teacher" && result.data!!.role != "student") {
                            if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code
                                    && config.userInfo.onlineRole == OnlineRole.STUDENT) {
                                if (result.data!!.role == "consultant" || result.data!!.role == "planner") {
                                    notifyUserDropped(uid, UserRole(uid, result.data!!.role))
                                }
                            }
                        } else {
                            notifyUserDropped(uid, UserRole(uid, result.data!!.role))
                        }
                    }
                }, {})
                disposable.addTo(disposables)
            }
            // Posted for every dropped uid whatever its role. For example a planner dropping in a
            // normal lesson is not reported now, but 60 s later OfflineTimeoutTask still finds its
            // entry, calls notifyUserOfflineTimeout and removes it.
            val task = OfflineTimeoutTask()
            task.uid = uid
            offlineTasks[uid] = task
            handler.postDelayed(task, 60000L)
        }
    }

    /**
     * First reports which single broadcaster arrived, then asks RTM for the member list and also
     * reports ALL_JOINED when both accounts are in it; a failed member query is ignored.
     */
    private fun onBroadcasterJoined(state: ClassSession.BroadcasterJoinState) {
        handler.post { listener.onBroadcasterJoinStateChanged(state) }
        rtm.getChannelMembers({ list: List<String>? ->
            if (list != null && list.contains(roomInfo.studentAccount) && list.contains(roomInfo.teacherAccount)) {
                handler.post { listener.onBroadcasterJoinStateChanged(ClassSession.BroadcasterJoinState.ALL_JOINED) }
            }
        }, { })
    }

    /**
     * Restores the handler on the calling thread, which matches the thread that installed it only
     * if both run on the same thread. It also releases the wifi lock and disposes of every
     * subscription in both sets.
     */
    private fun releaseCrashHandler() {
        Thread.currentThread().uncaughtExceptionHandler = defaultExceptionHandler
        releaseWifiLock()
        disposables.clear()
        rtmDisposables.clear()
    }

    /**
     * Runs via handler.post after the RTM join. On a crash it reports ProgramCrash, clears the
     * palette state, logs, passes a wrapping ClassroomException to the previous handler and then
     * sleeps 500 ms. The cast requires the draw plate's context to be an Activity.
     */
    private fun setupCrashHandler() {
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, throwable ->
            stateReport.reportState(ClientState.ProgramCrash)
            whiteboard.clearPaletteState()
            YxFudao.clientLogApi?.logFileUrl(throwable.toString())
            defaultExceptionHandler.uncaughtException(thread, ClassroomException(cause = throwable))
            Thread.sleep(500L)
        }
        (whiteboardHelper.context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        acquireWifiLock()
    }

    /**
     * A normal broadcaster hears onAllBroadcastersJoined only when both accounts are present; a
     * planner or consultant hears it in a software-check lesson once the student is present. An
     * audience member gets one of four presence states.
     */
    private fun queryUser() {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "queryUser")
        }
        rtm.getChannelMembers({ list: List<String>? ->
            if (list != null) {
                val studentAccount = roomInfo.studentAccount
                val teacherAccount = roomInfo.teacherAccount
                if (broadcaster) {
                    if (config.userInfo.onlineRole != OnlineRole.PLANNER
                            && config.userInfo.onlineRole != OnlineRole.CONSULTANT) {
                        if (list.contains(studentAccount) && list.contains(teacherAccount)) {
                            handler.post { listener.onAllBroadcastersJoined() }
                        }
                    } else if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code
                            && list.contains(studentAccount)) {
                        handler.post { listener.onAllBroadcastersJoined() }
                    }
                } else if (list.contains(studentAccount) && list.contains(teacherAccount)) {
                    handler.post { listener.onBroadcasterJoinStateChanged(ClassSession.BroadcasterJoinState.ALL_ALREADY_IN) }
                } else if (list.contains(studentAccount)) {
                    handler.post { listener.onBroadcasterJoinStateChanged(ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN) }
                } else if (list.contains(teacherAccount)) {
                    handler.post { listener.onBroadcasterJoinStateChanged(ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN) }
                } else {
                    handler.post { listener.onBroadcasterJoinStateChanged(ClassSession.BroadcasterJoinState.ALL_NOT_IN) }
                }
            }
        }, { errorInfo: ErrorInfo? ->
            handler.post {
                YxFudao.clientLogApi?.logOperationCode(-2)
                listener.onQueryUserFailed(errorInfo?.errorCode ?: -1, errorInfo?.errorDescription.orEmpty())
            }
            handler.postDelayed({ queryUser() }, 5000L)
        })
    }

    private fun releaseWifiLock() {
        val lock = wifiLock
        if (lock != null) {
            // A release error is swallowed and the field is nulled either way, so a later
            // acquireWifiLock creates a new lock.
            try {
                lock.release()
            } catch (exception: Exception) {
            } finally {
                wifiLock = null
            }
        }
    }

    /**
     * Only a broadcaster is told; the parameters do not change the outcome.
     */
    private fun notifyUserOfflineTimeout(uid: Int, userRole: UserRole) {
        if (broadcaster) {
            handler.post { listener.onUserLeft("") }
        }
    }

    /**
     * A broadcaster gets a generic peer bad-net error. An audience member with exactly two known
     * remote users gets a teacher or student specific state; any other count gives ALL_BAD. For
     * example, if only the teacher is known (size 1), a teacher drop reports ALL_BAD.
     */
    private fun notifyUserDropped(uid: Int, userRole: UserRole) {
        if (broadcaster) {
            YxFudao.clientLogApi?.logEnd()
            handler.post { listener.onPeerBadNet(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 3)) }
        } else if (userRoles.size == 2) {
            if (userRole.role == "teacher") {
                handler.post { listener.onBroadcasterBadNet(ClassSession.BroadcasterBadNetState.TEACHER_BAD) }
            } else if (userRole.role == "student") {
                handler.post { listener.onBroadcasterBadNet(ClassSession.BroadcasterBadNetState.STUDENT_BAD) }
            }
        } else {
            handler.post { listener.onBroadcasterBadNet(ClassSession.BroadcasterBadNetState.ALL_BAD) }
        }
    }

    private fun notifyUserQuit(uid: Int, userRole: UserRole) {
        if (broadcaster) {
            handler.post { listener.onUserLeft("") }
        }
    }

    /**
     * The counter rises before each send, and a failure retries after 3 s while it is below 3,
     * giving at most three sends: 1 fails, 2 fails, 3 fails, then 3 < 3 stops. Success resets it
     * to 0, so a later call starts a fresh cycle.
     */
    private fun sendJoinRtcCmd(uid: Int) {
        rtcJoinCount++
        classTransport.sendJoinRtc(uid, {
            YxFudao.clientLogApi?.logZip()
            rtcJoinCount = 0
        }, {
            handler.postDelayed({
                if (rtcJoinCount < 3) {
                    sendJoinRtcCmd(uid)
                }
            }, 3000)
        })
    }

    /**
     * Sets the RTC parameter rtc.min_playout_delay to 50; start() calls it only for audience
     * members.
     */
    private fun setRtcPlayoutDelay() {
        rtc.setParameters("{\"rtc.min_playout_delay\":50}")
    }

    private fun joinRtcChannelWithTransport(fromRelease: Boolean) {
        classTransport.syncHistory(classCache.zoomLevel, fromRelease = fromRelease)
    }

    /**
     * The lock is reference counted, so each acquire here needs its own release; releaseWifiLock
     * releases once and drops the lock. Any exception leaves the field null.
     */
    private fun acquireWifiLock() {
        try {
            if (wifiLock == null) {
                val wifiMgr = whiteboardHelper.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiLock = wifiMgr.createWifiLock("edusuite wifi lock")
                wifiLock!!.setReferenceCounted(true)
            }
            wifiLock!!.acquire()
        } catch (exception: Exception) {
            wifiLock = null
        }
    }

    /**
     * Planners and consultants are also told that RTC has closed.
     */
    private fun closeRtc(fromSetState: Boolean = true) {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionRtcImpl closeRtc")
        }
        rtc.leaveChannel(fromSetState)
        if (config.userInfo.onlineRole == OnlineRole.PLANNER ||
                config.userInfo.onlineRole == OnlineRole.CONSULTANT) {
            handler.post { listener.onRtcClosed() }
        }
    }

    /**
     * RTM logout is skipped only for an rtmOnly session that is not a software-check lesson.
     */
    private fun unregisterRtmListeners() {
        rtm.removeReceiveMessageListener(classTransport)
        rtm.removeChannelMemberListener(onRtmChannelMemberChangeListener)
        rtm.removeConnectionStateListener(onConnectionStateChangeListener)
        rtm.removeClientListener(onRTMClientListener)
        rtm.leaveChannel()
        if (!rtmOnly || roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) {
            rtm.logout()
        }
    }

    /**
     * Every teardown path goes through here, guarded by HeartBeatManager.isRunning: the heartbeat
     * is stopped with the given state, the server is asked to leave, then RTC is left and RTM is
     * unregistered. If the heartbeat is not running, nothing happens.
     */
    private fun setState(state: Int = 1001) {
        if (HeartBeatManager.isRunning) {
            HeartBeatManager.stop(state)
            requestLeaveRoom(state)
            closeRtc()
            unregisterRtmListeners()
        }
    }

    /**
     * Cold Flowable: nothing is requested until it is subscribed. The map step runs on the main
     * thread and stores a successful role in both maps; failed results pass through unchanged for
     * the caller to inspect.
     */
    private fun getUserRoleByRtcUid(uid: Int): io.reactivex.Flowable<YxHttpResult<UserRoleInfoResp>> =
            roomService.getUserInfoByRtc(UserRoleInfoReq(roomInfo.roomId, roomInfo.sessionId, uid), config.clientInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { result ->
                        if (result.code == 0 && result.data != null) {
                            userRoles[uid] = UserRole(uid, result.data!!.role)
                            localStreams[uid] = UserRole(uid, result.data!!.role)
                        }
                        result
                    }

    /**
     * False when no student role is known yet, including while a lookup is still in flight.
     */
    private fun hasStudentUser(): Boolean {
        if (!userRoles.isEmpty()) {
            userRoles.forEach { t ->
                if (t.value.role == "student") {
                    return true
                }
            }
        }
        return false
    }

    private fun hasTeacherUser(): Boolean {
        if (!userRoles.isEmpty()) {
            userRoles.forEach { t ->
                if (t.value.role == "teacher") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A join failure tears down with 1014 and reports the negated error code. On success only a
     * broadcaster reports onRtcJoined(false), registers the RTC join with the server and announces
     * itself; an audience member does nothing here.
     */
    private fun joinRtcChannel() {
        rtc.joinChannel(roomInfo.rtcToken, roomInfo.rtcChannel, roomInfo.rtcUid, clientRole, object : YxRTC.JoinRtcCallback {
            override fun onFailure(errorCode: Int, msg: String) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "ClassSessionImpl joinRtcFailure")
                }
                handler.post {
                    YxFudao.clientLogApi?.logZipCode(-1)
                    setState(1014)
                    listener.onError(ClassRoomError(ClassRoomErrorCode.RTC_JOIN_FAIL, -errorCode))
                }
                YxFudao.clientLogApi?.logMessage(errorCode, msg)
            }

            override fun onSuccess() {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "ClassSessionImpl joinRtcSuccess")
                }
                if (broadcaster) {
                    handler.post { listener.onRtcJoined(false) }
                    joinRtcRoom()
                    if (broadcaster) {
                        sendJoinRtcCmd(roomInfo.rtcUid)
                    }
                }
            }
        })
    }

    /**
     * A join failure tears down with 1013. On success a broadcaster that is not a planner or
     * consultant announces its own user name, then members are queried and the crash handler,
     * screen flag and wifi lock are set up through handler.
     */
    private fun joinRtmChannel() {
        rtm.joinChannel(roomInfo.rtmChannel, object : YxRTM.JoinRtmChannelCallBack {
            override fun onFailure(code: Int, errorMsg: String) {
                handler.post {
                    YxFudao.clientLogApi?.logOperationCode(-1)
                    setState(1013)
                    listener.onError(ClassRoomError(ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR, code))
                }
            }

            override fun onSuccess() {
                if (broadcaster && config.userInfo.onlineRole != OnlineRole.PLANNER &&
                        config.userInfo.onlineRole != OnlineRole.CONSULTANT) {
                    classTransport.sendJoinRoom(config.userInfo.userName)
                }
                queryUser()
                handler.post { setupCrashHandler() }
            }
        })
    }

    private fun requestLeaveRoom(heartbeatState: Int) {
        // Skipped while FLAGS is set; start() clears it. The subscription is not added to
        // disposables, so the clear in close() does not cancel this request.
        if (ClassSession.FLAGS.isFlagSet) return
        roomService.leaveRoom(LeaveRoomReq(heartbeatState, roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(LeaveRoomResultConsumer)
    }

    /**
     * Used when rtcRole is 1: students and teachers each watch their peer, parents have an empty
     * handler, and planners and consultants use the quit-only cleanup.
     */
    private fun handleUserOfflineByRole(uid: Int, reason: Int) {
        if (config.userInfo.onlineRole != OnlineRole.PLANNER && config.userInfo.onlineRole != OnlineRole.CONSULTANT) {
            if (config.userInfo.onlineRole == OnlineRole.STUDENT) {
                handleUserOfflineForStudent(uid, reason)
                YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code
            } else if (config.userInfo.onlineRole == OnlineRole.TEACHER) {
                handleUserOfflineForTeacher(uid, reason)
                YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code
            } else if (config.userInfo.onlineRole == OnlineRole.PARENT) {
                handleUserOfflineForParent(uid, reason)
            }
        } else {
            handleUserOfflineForConsultant(uid, reason)
        }
    }

    private fun handleUserOfflineForParent(uid: Int, reason: Int) {
    }

    /**
     * Fire-and-forget server call whose result goes to JoinRtcResultConsumer; called after a
     * broadcaster joins the RTC channel.
     */
    fun joinRtcRoom() {
        YxFudao.clientLogApi?.logReportJoinRtcChannel()
        val disposable = roomService.joinRtcRoom(JoinRtcReq(roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(JoinRtcResultConsumer)
        disposable.addTo(disposables)
    }

    // fires 60 seconds after a user dropped, unless the user rejoined meanwhile
    inner class OfflineTimeoutTask : Runnable {
        /**
         * -1 means the uid was never set, and run() then does nothing.
         */
        var uid = -1

        /**
         * A known uid is reported and removed whatever its role. An unknown uid is looked up, and
         * only a teacher or student is reported and removed, after the lookup has itself added the
         * entry.
         */
        override fun run() {
            if (uid == -1) {
                return
            }
            val userRole = userRoles[uid]
            if (userRole != null) {
                notifyUserOfflineTimeout(uid, userRole)
                userRoles.remove(uid)
            } else {
                val disposable = getUserRoleByRtcUid(uid).subscribe({ result ->
                    if (result.code == 0 && result.data != null) {
                        if (result.data!!.role == "teacher" || result.data!!.role == "student") {
                            notifyUserOfflineTimeout(uid, UserRole(uid, result.data!!.role))
                            userRoles.remove(uid)
                        }
                    }
                }, {})
                disposable.addTo(disposables)
            }
        }
    }
}
