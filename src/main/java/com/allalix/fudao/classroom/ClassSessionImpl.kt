/*
 * Runs one live classroom session over a messaging channel (YxRTM) and a media channel (YxRTC),
 * turning their callbacks into ClassSession.Listener calls that are posted to the UI handler.
 * open() registers the listeners, starts the heartbeat and joins the messaging channel. Once both
 * the student and teacher usernames appear in the member list, joinRtc enters the media channel.
 * The fatal paths shown funnel through stopSessionWithCode, which acts only while the heartbeat is
 * running. close() then releases capture, threads and the media engine, and lastJoinTime is shared
 * by the join-notify callback and onMemberJoined.
 */
package com.allalix.fudao.classroom

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.HandlerThread
import android.util.Log
import android.view.WindowManager
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomException
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.ClassroomWarningCode
import com.allalix.fudao.v4.HeartBeatManager
import com.allalix.fudao.ILogService
import com.allalix.fudao.PacketDispatcher
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.JoinRtcReq
import com.allalix.fudao.v4.api.entity.LeaveRoomReq
import com.allalix.fudao.api.entity.LessonType
import com.allalix.fudao.v4.api.entity.RtcTokenReq
import com.allalix.fudao.classcall.ClientRole
import com.allalix.fudao.media.capture.CaptureManager
import com.allalix.fudao.media.capture.ScreenCapture
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.PaletteState
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudao.v4.rtm.YxRTM
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * role decides broadcaster mode and is passed to the media join; normalLesson decides which
 * participant's departure a broadcaster reports and whether unregisterListeners also calls
 * unregisterAll.
 */
class ClassSessionImpl(
    val rtm: YxRTM,
    val rtc: YxRTC,
    drawPlate: DrawPlate,
    private val config: YxFudaoConfig,
    roomResp: JoinRoomResp,
    private val role: ClientRole,
    private val normalLesson: Boolean,
    private val listener: ClassSession.Listener
) : ClassSession {

    /**
     * Time in ms of the last accepted join event. onMemberJoined refreshes it, so a member-joined
     * event followed 1500 ms later by a join notify triggers only one member query for a
     * broadcaster.
     */
    private var lastJoinTime: Long = 0
    /**
     * Held from installCrashHandler until releaseResources; it is null while not held or after
     * acquiring failed.
     */
    private var wifiLock: WifiManager.WifiLock? = null
    private val broadcaster: Boolean = role == ClientRole.BROADCASTER
    /**
     * Registered with rtc only for broadcasters, started after a broadcaster's media join
     * succeeds, and stopped by muteLocalAudio.
     */
    private val qosListener: YxRTCQoSListenerImpl = YxRTCQoSListenerImpl(
        config.userInfo.userId,
        roomResp.sessionId
    )
    /**
     * Holds the heartbeat, token-renewal and join-RTC subscriptions; releaseResources clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built by RoomServiceProvider on first use, so no service object exists until a network call
     * is made.
     */
    private val roomService by lazy(RoomServiceProvider)
    override val roomInfo: RoomInfo = RoomInfo.from(roomResp)
    /**
     * Started in open() and quit in close(); a HandlerThread cannot be started twice, so open()
     * can run only once per session.
     */
    private val audioThread = HandlerThread("audio-message-thread")
    private val classCache = ClassCacheImpl(roomInfo.sessionId, config.context, config.classCacheName)
    private val uiHandler = ClassroomHandler(drawPlate)
    private val mediaHelper =
        ClassContext(drawPlate.context, uiHandler, classCache, isBroadcaster = broadcaster)
    /**
     * Lazy, so rtc.video is read only on first access; audio below works the same way.
     */
    override val video: YxRTC.Video by lazy { rtc.video }
    override val audio: YxRTC.Audio by lazy { rtc.audio }
    private val lessonController = CollectOpsTask(config, normalLesson, roomInfo, disposables)
    private val memberTracker = PacketDispatcher()
    /**
     * Handler of the thread that builds the session; the crash handler forwards to it, and
     * releaseResources puts it back.
     */
    private val uncaughtHandler = Thread.currentThread().uncaughtExceptionHandler
    /**
     * Passed to the transport and cleared together with disposables in releaseResources.
     */
    private val joinDisposables = CompositeDisposable()
    private val transport = ClassTransportImpl(
        rtm,
        roomInfo,
        joinDisposables,
        listener,
        memberTracker,
        mediaHelper,
        lessonController,
        broadcaster,
        normalLesson,
        audioThread,
        onJoinNotify@{ username: String ->
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "JoinRoomNotify userName == $username")
            }
            if (isBroadcaster()) {
                // ignore join notifications arriving within 2 seconds of the previous one
                if (System.currentTimeMillis() - lastJoinTime < 2000) {
                    return@onJoinNotify
                }
                lastJoinTime = System.currentTimeMillis()
                // Only the student or teacher username leads to a member query.
                checkUser(username)
            }
        }
    )

    private val memberManager = MemberManager(transport)

    override val whiteboard = WhiteboardImpl(
        drawPlate,
        transport,
        uiHandler,
        roomInfo,
        classCache,
        mediaHelper,
        YxFudao.config,
        listener
    )

    private val phoneListener = PhoneStateReceiver(this)

    override val stateReport = PlaybackController(transport, broadcaster)

    override val richMedia: MemberManager
        get() = memberManager

    /**
     * Membership events from the messaging channel; registered in open() and removed in
     * unregisterListeners.
     */
    private val memberListener = object : YxRTM.OnChannelMemberChangeListener {
        override fun onMemberCountUpdated(i: Int) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "ClassSessionImpl onMemberCountUpdated count == $i")
            }
        }

        override fun onMemberJoined(userId: String) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "ClassSessionImpl onMemberJoined username == $userId")
            }
            // A broadcaster stamps the time so that a join notify arriving right after this event
            // is dropped.
            if (isBroadcaster()) {
                lastJoinTime = System.currentTimeMillis()
                checkUser(userId)
            } else {
                // An audience member maps the joined username to a one-sided join state; any other
                // username is ignored.
                if (userId == roomInfo.studentUsername) {
                    onBroadcasterJoined(ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED)
                } else if (userId == roomInfo.teacherUsername) {
                    onBroadcasterJoined(ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED)
                }
            }
        }

        override fun onMemberLeft(userId: String) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "ClassSessionImpl onMemberLeft username == $userId")
            }
            // Departures of anyone other than the student or teacher are ignored.
            if (userId == roomInfo.studentUsername || userId == roomInfo.teacherUsername) {
                if (isBroadcaster()) {
                    // In a normal lesson the broadcaster signals the student leaving, otherwise
                    // the teacher leaving, with an empty onMessage; in both cases it then leaves
                    // the media channel.
                    if (normalLesson) {
                        if (userId == roomInfo.studentUsername) {
                            uiHandler.post { listener.onMessage("") }
                        }
                    } else {
                        if (userId == roomInfo.teacherUsername) {
                            uiHandler.post { listener.onMessage("") }
                        }
                    }
                    muteLocalAudio(false)
                } else {
                    // The audience re-reads the member list to find out who is gone. If both are
                    // still listed, nothing is reported, and query errors are dropped.
                    rtm.getChannelMembers({ userList ->
                        if (userList != null && (!userList.contains(roomInfo.studentUsername)
                                    || !userList.contains(roomInfo.teacherUsername))
                        ) {
                            // Example: the list holds only the student, so the teacher left and
                            // TEACHER_LEFT is posted; a list with neither of them gives ALL_LEFT.
                            if (userList.contains(roomInfo.studentUsername)) {
                                muteLocalAudio(false)
                                uiHandler.post {
                                    listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.TEACHER_LEFT)
                                }
                            } else if (userList.contains(roomInfo.teacherUsername)) {
                                muteLocalAudio(false)
                                uiHandler.post {
                                    listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.STUDENT_LEFT)
                                }
                            } else {
                                muteLocalAudio(false)
                                uiHandler.post {
                                    listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.ALL_LEFT)
                                }
                            }
                        }
                    }, MemberLeftErrorIgnorer)
                }
            }
        }
    }

    /**
     * Remembers the previous state so that a RECONNECTING to CONNECTED transition can be detected.
     */
    private val messageListener = object : YxRTM.OnConnectionStateChangeListener {
        private var connectionState = YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED

        override fun onConnectionStateChange(
            newState: YxRTM.ConnectionState,
            reason: YxRTM.ConnectionChangeReason
        ) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "onConnectionStateChange $newState reason $reason")
            }
            when (newState) {
                // An aborted connection is fatal. A ban or any unlisted reason stops the session
                // with 1013 before reporting, while a remote login reports RTM_KICKOUT first and
                // then stops with 3001.
                YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> when (reason) {
                    YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER -> uiHandler.post({
                        YxFudao.logApi?.logRtmError(reason.code)
                        stopSessionWithCode(1013)
                        listener.onFatalError(
                            ClassRoomError(
                                ClassRoomErrorCode.RTM_BANNED,
                                reason.code
                            )
                        )
                    })
                    YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN -> uiHandler.post({
                        listener.onFatalError(
                            ClassRoomError(
                                ClassRoomErrorCode.RTM_KICKOUT,
                                reason.code
                            )
                        )
                        stopSessionWithCode(3001)
                    })
                    else -> uiHandler.post({
                        YxFudao.logApi?.logRtmError(reason.code)
                        stopSessionWithCode(1013)
                        listener.onFatalError(
                            ClassRoomError(
                                ClassRoomErrorCode.RTM_CONNECTION_ERROR,
                                reason.code
                            )
                        )
                    })
                }
                // Each connect re-runs the member query as a member-join trigger; queryUser
                // returns at once if the media channel is already joined.
                YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> uiHandler.post({
                    queryUser(true)
                    listener.onConnected()
                })
                YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED -> uiHandler.post({
                    listener.onError(ClassRoomError(ClassRoomErrorCode.RTM_CONNECTION_ERROR, reason.code))
                })
                else -> {
                    if (reason == YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED) {
                        uiHandler.post({
                            listener.onError(ClassRoomError(ClassRoomErrorCode.RTM_CONNECTION_ERROR, reason.code))
                        })
                    }
                }
            }
            // After a reconnect, a sync request carrying the cache's latest version is sent 1000
            // ms later with isReconnect true.
            if (connectionState == YxRTM.ConnectionState.CONNECTION_STATE_RECONNECTING && newState == YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED) {
                uiHandler.postDelayed({
                    sendJoinNotify(true)
                }, 1000)
            }
            // Assigned after the check above, so that check compares against the previous state.
            connectionState = newState
        }
    }

    private val playListener = object : YxRTC.OnChannelListener {
        override fun onRejoinChannelSuccess() {}

        override fun onLeaveChannel() {}

        override fun onUserJoined(uid: String?) {}

        override fun onUserOffline(uid: String?) {}

        override fun onConnectionLost() {}

        // The two listed groups of codes only raise warnings, and 109 is fatal without stopping
        // the session. Any unlisted code stops the session with 1014 before RTC_AUDIO_ERROR is
        // reported.
        override fun onError(code: Int) {
            when (code) {
                1005, 1012, 17, 18 -> uiHandler.post {
                    listener.onWarning(
                        ClassroomWarning(
                            ClassroomWarningCode.RTC_WARNING,
                            code
                        )
                    )
                }
                8, 16, 1003, 1004, 1501 -> uiHandler.post {
                    listener.onWarning(
                        ClassroomWarning(
                            ClassroomWarningCode.RTC_VIDEO_WARNING,
                            code
                        )
                    )
                }
                109 -> uiHandler.post {
                    listener.onFatalError(
                        ClassRoomError(
                            ClassRoomErrorCode.RTC_TOKEN_EXPIRED,
                            code
                        )
                    )
                }
                else -> uiHandler.post {
                    YxFudao.logApi?.logRtcError(code)
                    stopSessionWithCode(1014)
                    listener.onFatalError(
                        ClassRoomError(
                            ClassRoomErrorCode.RTC_AUDIO_ERROR,
                            code
                        )
                    )
                }
            }
        }

        // Only forwards the notice; the token is renewed when updateToken is called.
        override fun onTokenPrivilegeWillExpire(token: String?) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "RTC onTokenPrivilegeWillExpire")
            }
            uiHandler.post {
                listener.onTokenExpired()
            }
        }

        override fun onConnectionStateChanged(state: YxRTC.ConnectionState, reason: YxRTC.ConnectionReason) {
            if (YxFudao.isDebug) {
                Log.i("fudao-sdk", "RTC onConnectionStateChanged state == $state, reason == $reason")
            }
            // DISCONNECTED and FAILED both report onDisconnected, CONNECTED reports
            // onRtcConnected, and other states post nothing.
            if (state == YxRTC.ConnectionState.CONNECTION_STATE_DISCONNECTED || state == YxRTC.ConnectionState.CONNECTION_STATE_FAILED) {
                uiHandler.post {
                    listener.onDisconnected(
                        ClassRoomError(
                            ClassRoomErrorCode.RTC_DISCONNECTED_ERROR,
                            reason.code
                        )
                    )
                }
            } else if (state == YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED) {
                uiHandler.post {
                    listener.onRtcConnected()
                }
            }
        }
    }

    /**
     * Only remote audio and video mute changes are forwarded; every other callback here is empty.
     */
    private val mediaListener = object : YxRTC.OnMediaListener {
        override fun onLocalAudioStopped() {

        }

        override fun onLocalVideoStarted() {

        }

        override fun onUserMuteAudio(uid: Int, mute: Boolean) {
            uiHandler.post {
                listener.onSyncChanged(mute, uid)
            }
        }

        override fun onUserMuteVideo(mute: Boolean, uid: Int) {
            uiHandler.post {
                listener.onVideoToggled(mute, uid)
            }
        }

        override fun onLocalVideoStopped() {

        }

        override fun onLocalVideoEnabled(z: Boolean) {

        }

        override fun onLocalAudioEnabled(z: Boolean) {

        }

        override fun onFirstLocalVideoFrame(z: Int, h: Int, fps: Int) {

        }

        override fun onFirstRemoteVideoFrame(z: Int, h: Int, fps: Int) {

        }

        override fun onRemoteVideoSizeChanged(z: Int, h: Int, fps: Int) {

        }

        override fun onAudioRouteChanged(i: Int) {

        }

        override fun onLocalAudioStarted() {

        }
    }

    private val audioQualityListener = object : YxRTC.OnAudioQualityListener {
        override fun onAudioQuality(quality: Int) {
            // A quality of 0 is reported to the transport as 1; any other value passes through
            // unchanged.
            transport.reportAudioQuality(if (quality == 0) 1 else quality)
        }
    }

    private val networkQualityListener = object : YxRTC.OnNetworkQualityListener {
        override fun onDownlinkQuality(quality: Int) {
            // Values 1 to 4 map to Good and 5 to 6 to Bad; any other value, such as 0, posts
            // nothing. Uplink uses the same mapping but reports through onAudioQualityUpdated.
            when (quality) {
                1, 2, 3, 4 -> uiHandler.post {
                    listener.onAudioQuality(ClassSession.AudioQuality.Good)
                }
                5, 6 -> uiHandler.post {
                    listener.onAudioQuality(ClassSession.AudioQuality.Bad)
                }
            }
        }

        override fun onUplinkQuality(quality: Int) {
            when (quality) {
                1, 2, 3, 4 -> uiHandler.post {
                    listener.onAudioQualityUpdated(ClassSession.AudioQuality.Good)
                }
                5, 6 -> uiHandler.post {
                    listener.onAudioQualityUpdated(ClassSession.AudioQuality.Bad)
                }
            }
        }
    }

    /**
     * Detaches what open() attached to rtm and leaves the messaging channel; unregisterAll is
     * added for non-normal lessons and software-check lessons. Media listeners are left for
     * close() to clear.
     */
    private fun unregisterListeners() {
        rtm.unregisterTransport(transport)
        rtm.unregisterMemberListener(memberListener)
        rtm.unregisterConnectionListener(messageListener)
        rtm.unregisterChannel()
        if (!normalLesson || roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) {
            rtm.unregisterAll()
        }
    }

    /**
     * Restores the saved exception handler, drops the Wi-Fi lock and disposes the subscriptions in
     * both containers.
     */
    private fun releaseResources() {
        Thread.currentThread().uncaughtExceptionHandler = uncaughtHandler
        releaseWifiLock()
        disposables.clear()
        joinDisposables.clear()
    }

    /**
     * Runs through the UI handler after the messaging join succeeds, so the handler is set on that
     * thread. On a crash it reports ProgramCrash and flushes the whiteboard before passing a
     * wrapped ClassroomException on. It also keeps the screen on, and the cast requires the
     * drawing context to be an Activity.
     */
    private fun installCrashHandler() {
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread: Thread?, throwable: Throwable? ->
            stateReport.reportState(ClientState.ProgramCrash)
            whiteboard.flush()
            uncaughtHandler.uncaughtException(thread, ClassroomException(cause = throwable))
            Thread.sleep(500)
        }
        (mediaHelper.context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        acquireWifiLock()
    }

    /**
     * Errors from release are swallowed, and the field is cleared either way, so a later acquire
     * creates a fresh lock.
     */
    private fun releaseWifiLock() {
        if (wifiLock != null) {
            try {
                wifiLock!!.release()
            } catch (e: Exception) {
            } finally {
                wifiLock = null
            }
        }
    }

    /**
     * Sets a 50 ms minimum playout delay; open() applies it only for non-broadcasters.
     */
    private fun setPlayoutDelay() {
        rtc.setParameters("{\"rtc.min_playout_delay\":50}")
    }

    /**
     * Creates a reference-counted lock once and acquires it on each call; any failure leaves the
     * field null.
     */
    private fun acquireWifiLock() {
        try {
            if (wifiLock == null) {
                wifiLock = (mediaHelper.context.getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
                    "classroom wifi lock"
                )
                wifiLock!!.setReferenceCounted(true)
            }
            wifiLock!!.acquire()
        } catch (e: Exception) {
            wifiLock = null
        }
    }

    override fun isRtcConnected() = rtc.isJoined()

    fun isBroadcaster() = broadcaster

    private fun checkUser(username: String) {
        if (username == roomInfo.studentUsername || username == roomInfo.teacherUsername) {
            queryUser(true)
        }
    }

    /**
     * Shared teardown: it stops the heartbeat, asks the server to leave the room, leaves the media
     * channel and unregisters the rtm side. The isRunning guard makes later calls do nothing once
     * the heartbeat has stopped; reconnect() uses the default code 1001.
     */
    private fun stopSessionWithCode(code: Int = 1001) {
        if (HeartBeatManager.isRunning()) {
            HeartBeatManager.stop(code)
            leaveRoomRequest(code)
            muteLocalAudio()
            unregisterListeners()
        }
    }

    /**
     * Stops QoS reporting and leaves the media channel, passing mute on to rtc.leaveChannel; mute
     * defaults to true.
     */
    private fun muteLocalAudio(mute: Boolean = true) {
        qosListener.stop()
        rtc.leaveChannel(mute)
    }

    /**
     * Handlers, listeners and the heartbeat are set up before the messaging join so that events
     * caused by the join are observed. The heartbeat's first callback posts each beat, the second
     * stops with 1017 and reports recording stopped, and the third stops with 1016 and reports a
     * fatal error.
     */
    override fun open() {
        if (!broadcaster) {
            setPlayoutDelay()
        }
        YxFudao.logApi?.logOpen(roomInfo.sessionId.toString())
        lessonController.start()
        memberTracker.register(transport.handlers())
        phoneListener.register(mediaHelper.context)
        rtm.registerTransport(transport)
        rtm.registerMemberListener(memberListener)
        rtm.registerConnectionListener(messageListener)
        rtc.addChannelListener(playListener)
        rtc.addMediaListener(mediaListener)
        rtc.setAudioQualityListener(audioQualityListener)
        rtc.setNetworkQualityListener(networkQualityListener)
        if (broadcaster) {
            rtc.setQoSListener(qosListener)
        }
        HeartBeatManager.start(roomInfo.sessionId, {
            uiHandler.post { listener.onHeartBeat(it) }
        }, {
            stopSessionWithCode(1017)
            uiHandler.post { listener.onRecordingStopped() }
        }, {
            stopSessionWithCode(1016)
            uiHandler.post { listener.onFatalError(it) }
        }, disposables)
        audioThread.start()
        rtm.joinChannel(roomInfo.rtmChannel, object : YxRTM.JoinRtmChannelCallBack {
            override fun onFailure(errCode: Int, errorMsg: String) {
                uiHandler.post {
                    YxFudao.logApi?.logRtmError(-1)
                    stopSessionWithCode(1013)
                    listener.onFatalError(ClassRoomError(ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR, errCode))
                }
            }

            // Runs the initial member query, lets a broadcaster announce itself through the
            // transport, and then installs the crash handler on the UI thread.
            override fun onSuccess() {
                queryUser(false)
                if (isBroadcaster())
                    transport.notifyJoined(config.userInfo.userId)
                uiHandler.post { installCrashHandler() }
            }
        })
    }

    /**
     * Only tears the session down with code 1001; it does not rejoin anything.
     */
    override fun reconnect() {
        stopSessionWithCode()
    }

    override fun stop() {
        lessonController.stop()
    }

    /**
     * Stops the session first, which does nothing if the heartbeat already stopped. It then frees
     * capture, the executor, handlers and held resources, quits the audio thread, and finally
     * clears listeners and destroys the media engine after a broadcaster stops publishing.
     */
    override fun close(resultCode: Int) {
        YxFudao.logApi?.logClose(resultCode)
        phoneListener.unregister(mediaHelper.context)
        stopSessionWithCode(resultCode)
        PaletteState.reset()
        CaptureManager.release()
        // ScreenCapture is released only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            ScreenCapture.getInstance().release()
        }
        mediaHelper.executor.shutdown()
        memberTracker.unregister(transport.handlers().keys)

        lessonController.release()
        releaseResources()

        audioThread.quit()
        rtc.clearListeners()
        rtc.stopAudioMixing()
        rtc.disableVideo()
        if (broadcaster) {
            rtc.stopPublishing()
        }
        rtc.destroy()
    }

    /**
     * Sends the same sync request as after a reconnect, but with isReconnect false.
     */
    override fun release() {
        sendJoinNotify(false)
    }

    override fun leave() {
        transport.leave()
    }

    override fun enterRoom(roleType: Int) {
        PaletteState.update(roleType)
    }

    override fun enterRoomWithToken(roleType: Int, filePath: String) {
        rtc.playAudioFile(roleType, filePath)
    }

    private fun sendJoinNotify(joinType: Boolean) {
        transport.sendSyncRequest(classCache.latestVersion(), isReconnect = joinType)
    }

    /**
     * The subscription is not added to disposables, so clearing them does not cancel the leave
     * request; LeaveRoomConsumer only logs the result.
     */
    private fun leaveRoomRequest(reason: Int) {
        roomService.leaveRoom(LeaveRoomReq(reason, roomInfo.sessionId))
            .subscribeOn(Schedulers.io())
            .subscribe(LeaveRoomConsumer)
    }

    /**
     * Does nothing once the media channel is joined. A broadcaster joins media only when both the
     * student and teacher are listed, reporting onClassBegin for a member-join trigger and
     * onAllMembersReady for the initial query. An audience member acts only on the initial query,
     * and a query error stops the session with 1013.
     */
    private fun queryUser(isMemberJoined: Boolean) {
        if (YxFudao.isDebug) {
            Log.i("fudao-sdk", "queryUser")
        }
        if (isRtcConnected()) {
            return
        }
        rtm.getChannelMembers({ userList ->
            if (userList != null) {
                val studentUsername = roomInfo.studentUsername
                val teacherUsername = roomInfo.teacherUsername
                if (isBroadcaster()) {
                    if (userList.contains(studentUsername)
                        && userList.contains(teacherUsername)
                    ) {
                        joinRtc(isMemberJoined)
                        uiHandler.post {
                            if (isMemberJoined) {
                                listener.onClassBegin()
                            } else {
                                listener.onAllMembersReady()
                            }
                        }
                    }
                } else {
                    // Example: the initial list holds only the teacher, so TEACHER_ALREADY_IN is
                    // posted and media is not joined yet; a later member join goes through
                    // onBroadcasterJoined.
                    if (!isMemberJoined) {
                        if (userList.contains(studentUsername) && userList.contains(teacherUsername)) {
                            joinRtc(isMemberJoined)
                            uiHandler.post {
                                listener.onBroadcasterJoined(ClassSession.BroadcasterJoinState.ALL_ALREADY_IN)
                            }
                        } else if (userList.contains(studentUsername)) {
                            uiHandler.post {
                                listener.onBroadcasterJoined(ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN)
                            }
                        } else if (userList.contains(teacherUsername)) {
                            uiHandler.post {
                                listener.onBroadcasterJoined(ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN)
                            }
                        } else {
                            uiHandler.post {
                                listener.onBroadcasterJoined(ClassSession.BroadcasterJoinState.ALL_NOT_IN)
                            }
                        }
                    }
                }
            }
        }, { errorInfo ->
            uiHandler.post {
                YxFudao.logApi?.logRtmError(-2)
                stopSessionWithCode(1013)
                listener.onFatalError(
                    ClassRoomError(ClassRoomErrorCode.GET_RTM_MEMBER_ERROR, errorInfo?.errorCode ?: 0)
                )
            }
        })
    }

    /**
     * Fetches a token on the io scheduler, stores it in roomInfo and renews it in rtc. Code 0 with
     * data maps to (true, 0), code 0 without data to (false, 9999), and any other code to (false,
     * code). The pair reaches TokenUpdateSuccessConsumer on the main thread, and thrown errors go
     * to TokenUpdateErrorConsumer.
     */
    override fun updateToken(callback: ClassSession.UpdateTokenCallback) {
        roomService.rtcToken(RtcTokenReq(roomInfo.lessonToken, roomInfo.sessionId))
            .subscribeOn(Schedulers.io())
            .map {
                ILogService.report("rt_api_room_rtc_token", it.code)
                if (it.code == 0) {
                    if (it.data != null) {
                        val rtcToken = it.data!!.rtcToken
                        roomInfo.rtcToken = rtcToken
                        rtc.renewToken(rtcToken)
                        Pair(true, 0)
                    } else {
                        Pair(false, 9999)
                    }
                } else {
                    Pair(false, it.code)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TokenUpdateSuccessConsumer(callback), TokenUpdateErrorConsumer(callback))
            .addTo(disposables)
    }

    /**
     * Audience path: joins media if not yet joined and reports the one-sided state. It then
     * re-reads the members and also reports ALL_JOINED when both are present; errors from that
     * read are dropped.
     */
    private fun onBroadcasterJoined(broadcasterJoinedState: ClassSession.BroadcasterJoinState) {
        if (!isRtcConnected()) {
            joinRtc(true)
        }
        uiHandler.post {
            listener.onBroadcasterJoined(broadcasterJoinedState)
        }
        rtm.getChannelMembers({ userList ->
            if (userList != null && userList.contains(roomInfo.studentUsername) && userList.contains(
                    roomInfo.teacherUsername
                )
            ) {
                uiHandler.post {
                    listener.onBroadcasterJoined(ClassSession.BroadcasterJoinState.ALL_JOINED)
                }
            }
        }, BroadcasterJoinIgnoreError)
    }

    /**
     * studentJoined is only passed through to onRtcJoined. After success, a broadcaster also
     * informs the server and starts QoS reporting; a failure for any role stops the session with
     * 1014 and reports the negated code, so error 5 becomes -5.
     */
    private fun joinRtc(studentJoined: Boolean) {
        rtc.joinChannel(
            roomInfo.appId,
            roomInfo.rtcToken,
            roomInfo.rtcChannel,
            role,
            object : YxRTC.JoinRtcCallback {
                override fun onSuccess() {
                    if (YxFudao.isDebug) {
                        Log.i("fudao-sdk", "ClassSessionImpl joinRtcSuccess")
                    }
                    if (isBroadcaster()) {
                        uiHandler.post {
                            listener.onRtcJoined(studentJoined)
                        }
                        joinRtcRoom()
                        qosListener.start()
                    }
                }

                override fun onFailure(error: Int, msg: String) {
                    if (YxFudao.isDebug) {
                        Log.i("fudao-sdk", "ClassSessionImpl joinRtcFailure")
                    }
                    uiHandler.post {
                        YxFudao.logApi?.logRtcError(-1)
                        stopSessionWithCode(1014)
                        listener.onFatalError(ClassRoomError(ClassRoomErrorCode.RTC_JOIN_FAIL, -error))
                    }
                    // Runs on the callback's thread rather than through the UI handler.
                    YxFudao.logApi?.logJoinRtcFailure(error, msg)
                }

            })
    }

    /**
     * Tells the server the media channel was joined; JoinRtcConsumer only logs the outcome.
     */
    fun joinRtcRoom() {
        YxFudao.logApi?.logJoinRtcRoom()
        roomService.joinRtcRoom(JoinRtcReq(roomInfo.sessionId))
            .subscribeOn(Schedulers.io())
            .subscribe(JoinRtcConsumer).addTo(disposables)
    }
}
