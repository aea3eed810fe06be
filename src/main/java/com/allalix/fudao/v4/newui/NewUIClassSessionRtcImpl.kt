/*
 * Runs one live classroom session over an RTM messaging channel and an RTC media channel, and
 * turns their callbacks into calls on NewUIClassSession.Listener, nearly all posted through the
 * board handler. enterRoom starts the recorder, tracker, phone-state receiver and heartbeat,
 * registers every SDK listener, and then joins RTM and RTC. stopRoomSession is the shared teardown
 * that error paths and timers use. It acts only while HeartBeatManager is running, so the first
 * caller stops the heartbeat and later callers do nothing. The userRoles map caches each remote
 * uid's server role and drives the offline, bad-network and role-change decisions. close does the
 * final release of threads, caches, listeners and pending handler tasks.
 */
package com.allalix.fudao.v4.newui

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.HandlerThread
import android.util.Log
import android.view.WindowManager
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.pdf.render.DecoderManager
import com.allalix.fudao.pdf.render.PdfSourceLoader
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomException
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.ClassroomWarningCode
import com.allalix.fudao.v4.HeartBeatManager
import com.allalix.fudao.v4.SessionTracker
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.JoinRtcReq
import com.allalix.fudao.v4.api.entity.LeaveRoomReq
import com.allalix.fudao.v4.api.entity.LessonType
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.api.entity.RtcTokenReq
import com.allalix.fudao.v4.api.entity.UserRoleInfoReq
import com.allalix.fudao.v4.api.entity.UserRoleInfoResp
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classroom.ClassCacheImpl
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.OpsFileRecorder
import com.allalix.fudao.v4.classroom.RoomInfo
import com.allalix.fudao.v4.classroom.RoomScaleHolder
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Wires the RTM and RTC clients, the whiteboard, the transport and the server API into one
 * session. Several collaborators get a copy of the broadcaster flag when they are built.
 */
class NewUIClassSessionRtcImpl constructor(
        val rtm: YxRTM,
        val rtc: YxRTC,
        drawPlate: DrawPlate,
        private val config: YxFudaoConfig,
        roomResp: JoinRoomResp,
        private var role: ClientRole,
        private val audienceMode: Boolean,
        private val listener: NewUIClassSession.Listener) : NewUIClassSession {

    /**
     * Starts from the constructor role, and only onClientRoleChanged changes it later. The
     * transport, whiteboard and network monitor are built with its first value, so
     * onClientRoleChanged pushes each change to them by hand. The lambdas below read this field at
     * the moment they run.
     */
    var broadcaster: Boolean = role == ClientRole.BROADCASTER

    private val disposables = CompositeDisposable()

    /**
     * Built on first use by RoomServiceProvider. Every server call below (role lookup, leave, join
     * report, token) goes through it.
     */
    private val roomService: RoomService by lazy(RoomServiceProvider)

    private val roomInfo = RoomInfo.from(roomResp)

    /**
     * Started once in enterRoom and quit in close. A HandlerThread cannot be started a second
     * time, so one session object supports only one enter/close cycle.
     */
    private val audioThread = HandlerThread("audio-message-thread")

    /**
     * Keyed by this session's id. onRejoinRtm reads its zoomLevel when it asks the transport to
     * resync.
     */
    private val classCache = ClassCacheImpl(roomInfo.sessionId, config.context, config.classCacheName)

    private val handler = BoardMessageHandler(drawPlate)

    /**
     * Supplies the context used for the system services, the receiver and the Activity window, and
     * the executor that close shuts down.
     */
    private val classroomController = RoomScaleHolder(drawPlate.context, handler, classCache)

    private val video: YxRTC.Video by lazy { rtc.video }

    private val audio: YxRTC.Audio by lazy { rtc.audio }

    override fun getVideoRtc(): YxRTC.Video = video

    override fun getAudioRtc(): YxRTC.Audio = audio

    /**
     * Shares the disposables container, so releaseSession cancels its subscriptions together with
     * this class's subscriptions.
     */
    private val sessionManager = OpsFileRecorder(config, audienceMode, roomInfo, disposables)

    private val statistics = SessionTracker()

    /**
     * Captured from the thread that builds the session. prepareSession chains to it from its crash
     * handler, and releaseSession puts it back on whichever thread calls releaseSession.
     */
    private val defaultExceptionHandler = Thread.currentThread().uncaughtExceptionHandler

    /**
     * Handed to the transport for its join-related subscriptions and disposed in releaseSession.
     */
    private val joinDisposables = CompositeDisposable()

    /**
     * Time of the last onStreamRemoved sent by the transport join callback. The callback uses it
     * to send at most one such call every 2000 ms.
     */
    private var lastJoinTime = 0L

    private val transport: NewUIClassTransportImpl = NewUIClassTransportImpl(
            rtm = rtm,
            roomInfo = roomInfo,
            joinDisposables = joinDisposables,
            listener = listener,
            statistics = statistics,
            classroomController = classroomController,
            sessionManager = sessionManager,
            broadcaster = broadcaster,
            audienceMode = audienceMode,
            audioThread = audioThread,
            onUserJoined = { userName: String ->
                if (YxFudao.debugMode) {
                    // The callback runs for every join notice, but only debug builds log it.
                    Log.i("fudao-sdk", "JoinRoomNotify userName == $userName")
                }

                if (broadcaster && (userName == roomInfo.studentAccount || userName == roomInfo.teacherAccount)) {
                    // Worked example: notices at t=0, t=1500 and t=2100 ms. The first fires, the
                    // second is dropped because only 1500 ms have passed, and the third fires
                    // because 2100 ms have passed since the last one that fired.
                    if (System.currentTimeMillis() - lastJoinTime >= 2000) {
                        lastJoinTime = System.currentTimeMillis()
                        handler.post {
                            listener.onStreamRemoved()
                        }
                    }
                }
            },
            onUserInfoNetQulity = { rtmUid: String, peerUid: Int ->
                // log网络状态
                YxFudao.clientLogApi?.logNetCode(peerUid)

                if (!userRoles.containsKey(peerUid) || userRoles[peerUid] == null) {
                    // Starts a role lookup for an uncached uid and ignores the result here,
                    // because getUserRoleInfo stores the role in userRoles itself. userRoles is
                    // declared further down, but this lambda reads it only when it is called,
                    // after construction.
                    getUserRoleInfo(peerUid).subscribe({}, {}).addTo(disposables)
                }

                if (broadcaster) {
                    // A broadcaster logs the join and tells the UI that a stream was added,
                    // without checking the peer's role.
                    YxFudao.clientLogApi?.logBroadcasterJoined()
                    handler.post {
                        listener.onStreamAdded()
                    }
                }
            }
    )

    /**
     * signalHandler is assigned further down in declaration order. This getter reads it only when
     * called, after the constructor has run.
     */
    override fun getRichMedia(): NewUIClassSession.RichMedia = signalHandler

    private val signalHandler = RichMediaForwarder(transport)

    /**
     * Takes its config from YxFudao.config rather than the constructor's config. Its interactive
     * flag is the broadcaster value at build time, and setDockEnabled updates it later.
     */
    private val whiteboard = NewUIWhiteboardImpl(
            drawPlate = drawPlate, classTransport = transport, handler = handler,
            roomInfo = roomInfo, classCache = classCache, classContext = classroomController,
            config = YxFudao.config, interactive = broadcaster, listener = listener)

    override fun getWhiteboard(): NewUIClassSession.Whiteboard = whiteboard

    /**
     * enterRoom registers it and close unregisters it, both with the classroom controller's
     * context.
     */
    private val phoneStateReceiver = NewUIPhoneStateReceiver(this)

    override fun getStateReport(): NewUIClassSession.StateReport = networkMonitor

    /**
     * Reporting is enabled only for broadcasters, and onClientRoleChanged flips it. The crash
     * handler in prepareSession also reports ProgramCrash through it.
     */
    private val networkMonitor = GatedStateReporter(transport, broadcaster)

    /**
     * Cache from remote uid to server role. getUserRoleInfo fills it and the offline handlers
     * remove entries. reportBadNet counts its entries, the role checks scan it, and
     * network-quality reports use it to label a uid.
     */
    private val userRoles = mutableMapOf<Int, RtcUserRole>()
    /**
     * Holds the latest departure check scheduled for each uid. onUserJoined looks it up to cancel
     * the pending task when the uid comes back.
     */
    private val retryTasks = mutableMapOf<Int, Runnable>()
    /**
     * getUserRoleInfo writes to this map at the same time as userRoles, but none of the offline
     * handlers here remove entries from it.
     */
    private val userRolesByRtc = mutableMapOf<Int, RtcUserRole>()

    /**
     * Both getters hand out the live mutable maps, so callers see every later change and can
     * change the cache themselves.
     */
    override fun getRemoteStreams(): MutableMap<Int, RtcUserRole> = userRoles
    override fun getLocalStreams(): MutableMap<Int, RtcUserRole> = userRolesByRtc

    /**
     * The order matters. Listeners and the heartbeat must be in place before the joins, because
     * join failures call stopRoomSession, and that call does nothing unless the heartbeat is
     * running.
     */
    override fun enterRoom() {

        if (!broadcaster) {
            // Only audience sessions lower the minimum playout delay, and they do it before
            // joining RTC.
            setPlayoutDelay()
        }

        // leaveRoomRequest returns early while this flag is true. Clearing it lets the leave
        // request reach the server at teardown.
        NewUIClassSession.Companion.isEnabled = false

        YxFudao.clientLogApi?.logSyncCall(roomInfo.sessionId.toString())

        sessionManager.start()

        // The tracker starts with the transport's listener map, and close finishes it with that
        // map's keys.
        statistics.start(transport.listeners())

        phoneStateReceiver.register(classroomController.context)

        // 监听rtm
        rtm.addReceiveMessageListener(transport)
        // These three RTM listeners are the same objects that unregisterRtmListeners removes.
        rtm.addChannelMemberListener(memberChangeListener)
        rtm.addConnectionStateListener(connectionListener)

        // 监听rtc
        rtc.addChannelListener(channelListener)
        // The RTC listeners are not removed one by one. close clears every listener of each kind.
        rtc.addMediaListener(mediaListener)
        rtc.addAudioQualityListener(audioQualityListener)
        rtc.addNetworkQualityListener(networkQualityListener)

        // 课上心跳
        HeartBeatManager.start(roomInfo.sessionId,
                {
                    handler.post {
                        listener.onHeartBeat(it)
                    }
                },
                {
                    stopRoomSession(1017)
                    handler.post { listener.onWhiteboardReady() }
                },
                {
                    stopRoomSession(1016)
                    handler.post {
                        listener.onJoinError(it)
                    }
                },
                disposables
        )

        // Started here rather than at construction, so close must have had an enterRoom before it
        // for quit to pair up.
        audioThread.start()

        YxFudao.reportNetworkState()

        // RTM and RTC joins are issued back to back, and neither waits for the other.
        // prepareSession runs only after RTM succeeds.
        joinRtmChannel()

        joinRtc()
    }

    /**
     * Counts sendJoinRtc attempts and is reset to 0 on success. Trace: attempts raise it to 1, 2,
     * …, 6; after the sixth failure the check 6 < 6 fails, so one burst makes at most six sends,
     * 50 ms apart.
     */
    private var joinCount = 0

    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Builds the lock only once and makes it reference-counted, so every acquire needs its own
     * release. Any exception drops the field, and the next call builds a fresh lock.
     */
    private fun acquireWifiLock() {
        try {
            if (wifiLock == null) {
                val wifiManager = classroomController.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiLock = wifiManager.createWifiLock("dravotec wifi lock")
                wifiLock!!.setReferenceCounted(true)
            }
            wifiLock!!.acquire()
        } catch (ex: Exception) {
            wifiLock = null
        }

    }

    /**
     * Calls release once and ignores errors. The field is always cleared in finally, so a second
     * call does nothing.
     */
    private fun releaseWifiLock() {
        wifiLock?.run {
            try {
                release()
            } catch (e: Exception) {
                // 释放失败时忽略
            } finally {
                wifiLock = null
            }
        }
    }

    /**
     * Passes the int straight to GlideBitmapPool.trimMemory. It does not change the RTC client
     * role.
     */
    override fun setClientRole(role: Int) {
        GlideBitmapPool.trimMemory(role)
    }

    /**
     * Final teardown. The receiver is unregistered first, stopRoomSession does nothing if the
     * heartbeat has already stopped, then caches, decoders, the executor, the recorder and the
     * subscriptions are released. The RTC listeners and every pending handler task go last.
     */
    override fun close(uid: Int) {
        YxFudao.clientLogApi?.logUid(uid)

        phoneStateReceiver.unregister(classroomController.context)

        stopRoomSession(uid)

        GlideBitmapPool.clearMemory()
        PdfSourceLoader.release()

        // DecoderManager is released only on API 21 or newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            DecoderManager.getInstance().release()
        }

        classroomController.executor.shutdown()

        // Closes the tracker with the same transport listener keys it started with.
        statistics.finish(transport.listeners().keys)

        sessionManager.stop()

        releaseSession()

        // Once quit, the audio thread is gone for good, because a HandlerThread cannot be
        // restarted.
        audioThread.quit()

        rtc.clearChannelListeners()

        rtc.clearMediaListeners()

        rtc.clearAudioQualityListeners()

        rtc.clearNetworkQualityListeners()

        // Passing null removes every pending callback and message. This cancels the delayed retry
        // tasks, badNetRunnable, reconnectRunnable and the repeating queryRoomUsers retry.
        handler.removeCallbacksAndMessages(null)

        // Clears the global current-session id so that later code does not see this session as
        // active.
        YxFudao.config.currentSession.setSessionId("")
    }

    /**
     * Releases only the transport. The heartbeat, channels and listeners stay up until
     * stopRoomSession or close.
     */
    override fun leaveRoom() {
        transport.release();
    }

    /**
     * The HeartBeatManager.isRunning check makes this run once. Stopping the heartbeat first means
     * any later error path skips the leave request and the channel exits. The uid value goes to
     * both the heartbeat stop and the server leave request.
     */
    private fun stopRoomSession(uid: Int = 1001) {
        if (HeartBeatManager.isRunning) {
            HeartBeatManager.stop(uid)
            leaveRoomRequest(uid)
            closeRtc()
            unregisterRtmListeners()
        }
    }


    /**
     * After disposal, the disposables containers cancel anything added to them later straight
     * away, which is standard RxJava behaviour. Late role lookups and token refreshes are
     * therefore inert.
     */
    private fun releaseSession() {
        Thread.currentThread().uncaughtExceptionHandler = defaultExceptionHandler
        releaseWifiLock()
        disposables.dispose()
        joinDisposables.dispose()
    }

    /**
     * Asks RTM who is in the channel and reports presence. Broadcasters get onPublishStarted, and
     * audience members get one of four join states. A null member list is ignored. On error the
     * error is reported and the query repeats every 5000 ms with no limit, until close clears the
     * handler.
     */
    private fun queryRoomUsers() {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "queryUser")
        }

        //查询频道成员中是否同时存在老师和学生的uid
        rtm.getChannelMembers(
                onSuccess = { uids: List<String>? ->
                    if (uids != null) {
                        val studentUID = roomInfo.studentAccount
                        val teacherUID = roomInfo.teacherAccount

                        if (broadcaster) {
                            // Planner and consultant broadcasters need only the student, and only
                            // in a software-check lesson. Every other broadcaster needs both the
                            // student and the teacher accounts present.
                            if (config.userInfo.onlineRole == OnlineRole.PLANNER || config.userInfo.onlineRole == OnlineRole.CONSULTANT) {
                                if (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code && uids.contains(studentUID)) {
                                    handler.post {
                                        listener.onPublishStarted()
                                    }
                                }
                            } else if (uids.contains(studentUID) && uids.contains(teacherUID)) {
                                handler.post {
                                    listener.onPublishStarted()
                                }
                            }
                        } else {

                            // Both accounts are tested first, so a room with both is reported as
                            // ALL_ALREADY_IN and not as a single side.
                            when {
                                uids.contains(studentUID) && uids.contains(teacherUID) -> handler.post {
                                    listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.ALL_ALREADY_IN)
                                }
                                uids.contains(studentUID) -> handler.post {
                                    listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN)
                                }
                                uids.contains(teacherUID) -> handler.post {
                                    listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN)
                                }
                                else -> handler.post {
                                    listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.ALL_NOT_IN)
                                }
                            }
                        }
                    }
                },
                onError = {
                    handler.post {
                        YxFudao.clientLogApi?.logOperationCode(-2)
                        // A null error object falls back to code -1 and an empty description
                        // before it reaches onUserJoined.
                        val errorCode = it?.errorCode ?: -1
                        val errorString = it?.errorDescription ?: ""
                        listener.onUserJoined(errorCode, errorString)
                    }
                    // 查询失败后重试
                    handler.postDelayed(
                            {
                                queryRoomUsers()
                            },
                            5000
                    )
                }
        )
    }

    // 停止Rtc
    private fun closeRtc(isAudienceOrPreview: Boolean = true) {

        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionRtcImpl closeRtc")
        }
        rtc.leaveChannel(isAudienceOrPreview)

        if (config.userInfo.onlineRole == OnlineRole.PLANNER || config.userInfo.onlineRole == OnlineRole.CONSULTANT) {
            handler.post {
                listener.onSessionResumed()
            }
        }
    }

    private fun setPlayoutDelay() {
        val DELAY_TIME = 50
        // Sends the JSON string {"rtc.min_playout_delay":50} through the RTC parameter interface.
        rtc.setParameters("{\"rtc.min_playout_delay\":$DELAY_TIME}")
    }

    /**
     * Removes the three RTM listeners that enterRoom added and leaves the channel. It logs out
     * only when audienceMode is false or the lesson is a software-check lesson; otherwise the RTM
     * login stays active.
     */
    private fun unregisterRtmListeners() {
        rtm.removeReceiveMessageListener(transport)

        rtm.removeChannelMemberListener(memberChangeListener)

        rtm.removeConnectionStateListener(connectionListener)

        rtm.leaveChannel()

        if (!audienceMode || roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) {
            rtm.logout()
        }
    }

    /**
     * 用户角色请求
     */
    private fun getUserRoleInfo(uid: Int): Flowable<YxHttpResult<UserRoleInfoResp>> {
        return roomService.getUserInfoByRtc(UserRoleInfoReq(roomInfo.lessonId, roomInfo.sessionId, uid), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Only code 0 with data is cached. A failed lookup leaves the uid uncached, so
                    // the next event for that uid triggers a new lookup.
                    if (it.code == 0 && it.data != null) {
                        userRoles[uid] = RtcUserRole(uid, it.data!!.role)
                        userRolesByRtc[uid] = RtcUserRole(uid, it.data!!.role)
                    }
                    return@map it
                }
    }

    /**
     * uid is a plain constructor parameter with no val, so only role can be read from an instance.
     */
    class RtcUserRole constructor(
            uid: Int,
            val role: String
    )

    /**
     * 掉线一分钟后仍未重新加入的用户按离开处理
     */
    inner class UserRoleRetryTask : Runnable {
        private var targetId = -1

        fun setTargetId(targetId: Int) {
            this.targetId = targetId
        }

        fun getTargetId() = targetId

        override fun run() {
            if (targetId == -1) return
            userRoles[targetId]?.apply {
                notifyPeerQuit(targetId, this)
                targetId.let {
                    userRoles.remove(it)
                }
            } ?: kotlin.run {
                getUserRoleInfo(targetId)
                        .subscribe({ resp ->
                            if (resp.code == 0 && resp.data != null) {
                                if (resp.data!!.role == "teacher" || resp.data!!.role == "student") {
                                    notifyPeerQuit(targetId, RtcUserRole(targetId, resp.data!!.role))
                                    userRoles.remove(targetId)
                                }
                            }
                        }, {}).addTo(disposables)
            }
        }
    }

    /**
     * On failure it logs, stops the session with 1013 and reports JOIN_RTM_CHANNEL_ERROR with the
     * SDK code, all posted. On success, ordinary broadcasters first sync their RTM user, then
     * presence is queried, then prepareSession is posted.
     */
    private fun joinRtmChannel() {
        // 加入班级
        rtm.joinChannel(roomInfo.rtmChannel,
                object : YxRTM.JoinRtmChannelCallBack {
                    override fun onFailure(errorCode: Int, errorMsg: String) {
                        handler.post {
                            YxFudao.clientLogApi?.logOperationCode(-1)
                            stopRoomSession(1013)
                            listener.onJoinError(ClassRoomError(ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR, errorCode))
                        }
                    }

                    override fun onSuccess() {
                        if (broadcaster && config.userInfo.onlineRole != OnlineRole.PLANNER && config.userInfo.onlineRole != OnlineRole.CONSULTANT) {
                            transport.syncRtmUser(config.userInfo.userName)
                        }
                        queryRoomUsers()
                        handler.post {
                            prepareSession()
                        }
                    }
                });
    }

    /**
     * 通知服务端离开房间
     */
    private fun leaveRoomRequest(uid: Int) {
        if (NewUIClassSession.Companion.isEnabled) return
        roomService.leaveRoom(LeaveRoomReq(uid, roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(LeaveRoomConsumer)
    }

    /**
     * Used when businessMcStatus is 1, and chooses by the local user's role. A local student
     * watches the teacher and a local teacher watches the student. Planners and consultants go to
     * handlePlannerOffline and parents go to an empty handler.
     */
    private fun handleUserOfflineByRole(uid: Int, reason: Int) {
        when (config.userInfo.onlineRole) {
            OnlineRole.PLANNER, OnlineRole.CONSULTANT -> handlePlannerOffline(uid, reason)
            OnlineRole.STUDENT -> {
                handleTeacherOffline(uid, reason)
                YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code
            }
            OnlineRole.TEACHER -> {
                handleStudentOffline(uid, reason)
                YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code
            }
            OnlineRole.PARENT -> handleParentOffline(uid, reason)
            else -> {
            }
        }
    }

    /**
     * Acts only on the quit reason and drops teacher or student entries. For an uncached uid,
     * getUserRoleInfo's map has already cached the role before this subscriber runs, so the
     * removal here undoes that caching.
     */
    private fun handlePlannerOffline(uid: Int, reason: Int) {
        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
            userRoles[uid]?.apply {
                if (this.role == "teacher") {
                    uid.let {
                        userRoles.remove(it)
                    }
                } else if (this.role == "student") {
                    uid.let {
                        userRoles.remove(it)
                    }
                }
            } ?: kotlin.run {
                getUserRoleInfo(uid).subscribe({ res ->
                    if (res.code == 0 && res.data != null) {
                        if (res.data!!.role == "teacher") {
                            uid.let {
                                userRoles.remove(it)
                            }
                        } else if (res.data!!.role == "student") {
                            uid.let {
                                userRoles.remove(it)
                            }
                        }
                    }
                }, {}).addTo(disposables)
            }
        }
    }

    /**
     * Parent sessions take no action on peer departures.
     */
    private fun handleParentOffline(uid: Int, reason: Int) {

    }

    /**
     * A cached teacher who quit gets onTokenExpiring with an empty string and is removed. A cached
     * teacher who dropped gets a bad-net report and a departure check 60000 ms later. Cached
     * planner or consultant entries are simply removed, and other cached roles are left alone. An
     * uncached uid is looked up first and then goes through the same branches.
     */
    private fun handleTeacherOffline(uid: Int, reason: Int) {
        userRoles[uid]?.let {
            when {
                it.role == "teacher" -> when {
                    reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code -> {
                        handler.post {
                            listener.onTokenExpiring("")
                        }
                        userRoles.remove(uid)
                    }
                    reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code -> {
                        reportBadNet(uid, it)
                        UserRoleRetryTask().apply {
                            setTargetId(uid)
                            retryTasks[uid] = this
                        }.run {
                            // 1000 * 60L is 60000 ms. If onUserJoined sees the uid again before
                            // then, it cancels this task.
                            handler.postDelayed(this, 1000 * 60L)
                        }
                    }
                }
                it.role == "consultant" || it.role == "planner" -> {
                    userRoles.remove(uid)
                }
            }
        } ?: kotlin.run {
            getUserRoleInfo(uid).subscribe({ res ->
                if (res.code == 0 && res.data != null) {
                    if (res.data!!.role == "teacher") {
                        when {
                            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code -> {
                                handler.post {
                                    listener.onTokenExpiring("")
                                }
                                uid.let {
                                    userRoles.remove(it)
                                }
                            }
                            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code -> {
                                reportBadNet(uid, RtcUserRole(uid, res.data!!.role))
                                UserRoleRetryTask().apply {
                                    setTargetId(uid)
                                    retryTasks[uid] = this
                                }.run {
                                    handler.postDelayed(this, 1000 * 60.toLong())
                                }
                            }
                        }
                    } else if (res.data!!.role == "consultant" || res.data!!.role == "planner") {
                        uid.let {
                            userRoles.remove(it)
                        }
                    }
                }
            }, {}).addTo(disposables)
        }
    }

    /**
     * Mirror of handleTeacherOffline, for a local teacher watching the student: quit gets a notice
     * and removal, a drop gets a bad-net report and a 60000 ms check, and planner or consultant
     * entries are removed.
     */
    private fun handleStudentOffline(uid: Int, reason: Int) {
        userRoles[uid]?.let {
            when {
                it.role == "student" -> when {
                    reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code -> {
                        handler.post {
                            listener.onTokenExpiring("")
                        }
                        uid.let {
                            userRoles.remove(it)
                        }
                    }
                    reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code -> {
                        reportBadNet(uid, it)
                        UserRoleRetryTask().apply {
                            setTargetId(uid)
                            retryTasks[uid] = this
                        }.run {
                            handler.postDelayed(this, 1000 * 60L)
                        }
                    }
                }
                it.role == "consultant" || it.role == "planner" -> {
                    uid.let {
                        userRoles.remove(it)
                    }
                }
            }
        } ?: kotlin.run {
            getUserRoleInfo(uid).subscribe({ res ->
                if (res.code == 0 && res.data != null) {
                    if (res.data!!.role == "student") {
                        when {
                            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code -> {
                                handler.post {
                                    listener.onTokenExpiring("")
                                }
                                uid.let {
                                    userRoles.remove(it)
                                }
                            }
                            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code -> {
                                reportBadNet(uid, RtcUserRole(uid, res.data!!.role))
                                UserRoleRetryTask().apply {
                                    setTargetId(uid)
                                    retryTasks[uid] = this
                                }.run {
                                    handler.postDelayed(this, 1000 * 60.toLong())
                                }
                            }
                        }
                    } else if (res.data!!.role == "consultant" || res.data!!.role == "planner") {
                        uid.let {
                            userRoles.remove(it)
                        }
                    }
                }
            }, {}).addTo(disposables)
        }
    }

    /**
     * Used when businessMcStatus is 0. On quit, teacher and student peers are reported as left and
     * removed. Planner and consultant peers count only when the local user is a student in a
     * software-check lesson. On a drop the same roles get bad-net reports.
     */
    private fun handleBroadcastOffline(uid: Int, reason: Int) {
        when {
            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code -> {
                userRoles[uid]?.let {
                    when {
                        it.role == "teacher" || it.role == "student" -> {
                            notifyPeerLeft(uid, it)
                            userRoles.remove(uid)
                        }
                        ((roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) && (config.userInfo.onlineRole == OnlineRole.STUDENT)) &&
                                (it.role == "consultant" || it.role == "planner") -> {
                            notifyPeerLeft(uid, it)
                            userRoles.remove(uid)
                        }
                    }
                } ?: kotlin.run {
                    getUserRoleInfo(uid).subscribe({ res ->
                        when {
                            res.code == 0 && res.data != null ->
                                when {
                                    res.data!!.role == "teacher" || res.data!!.role == "student" -> {
                                        notifyPeerLeft(uid, RtcUserRole(uid, res.data!!.role))
                                        userRoles.remove(uid)
                                    }
                                    (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) && (config.userInfo.onlineRole == OnlineRole.STUDENT) ->
                                        when {
                                            res.data!!.role == "consultant" || res.data!!.role == "planner" -> {
                                                notifyPeerLeft(uid, RtcUserRole(uid, res.data!!.role))
                                                userRoles.remove(uid)
                                            }
                                        }
                                }
                        }
                    }, {}).addTo(disposables)
                }
            }
            reason == YxRTC.RtcOfflineReason.USER_OFFLINE_DROPPED.code -> {
                userRoles[uid]?.let {
                    when {
                        it.role == "teacher" || it.role == "student" -> {
                            reportBadNet(uid, it)
                        }
                        ((roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) && (config.userInfo.onlineRole == OnlineRole.STUDENT)) &&
                                (it.role == "consultant" || it.role == "planner") -> {
                            reportBadNet(uid, it)
                        }
                    }
                } ?: kotlin.run {
                    getUserRoleInfo(uid).subscribe({ res ->
                        when {
                            res.code == 0 && res.data != null ->
                                when {
                                    res.data!!.role == "teacher" || res.data!!.role == "student" -> {
                                        reportBadNet(uid, RtcUserRole(uid, res.data!!.role))
                                    }
                                    (roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code) && (config.userInfo.onlineRole == OnlineRole.STUDENT) ->
                                        when {
                                            res.data!!.role == "consultant" || res.data!!.role == "planner" -> {
                                                reportBadNet(uid, RtcUserRole(uid, res.data!!.role))
                                            }
                                        }
                                }
                        }
                    }, {}).addTo(disposables)
                }
                // Runs for every dropped uid, whatever its role, and after the lookup is only
                // started. The check in UserRoleRetryTask later decides what happens to that uid.
                UserRoleRetryTask().apply {
                    setTargetId(uid)
                    retryTasks[uid] = this
                }.run {
                    handler.postDelayed(this, 1000 * 60.toLong())
                }
            }
        }
    }

    /**
     * Posts the given state at once, then asks RTM for the members and also posts ALL_JOINED when
     * both accounts are present. Errors from the member query are ignored.
     */
    private fun notifyBroadcasterJoinState(broadcasterJoinState: NewUIClassSession.BroadcasterJoinState) {
        handler.post {
            listener.onBroadcasterJoined(broadcasterJoinState)
        }

        rtm.getChannelMembers(
                onSuccess = { uids: List<String>? ->
                    if (uids != null && uids.contains(roomInfo.studentAccount) && uids.contains(roomInfo.teacherAccount)) {
                        handler.post {
                            listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.ALL_JOINED)
                        }
                    }
                },
                onError = {

                }
        )
    }

    /**
     * Only broadcasters are notified, through onTokenExpiring with an empty string.
     */
    private fun notifyPeerLeft(uid: Int, rtcUserRole: RtcUserRole) {
        if (broadcaster) {
            handler.post {
                listener.onTokenExpiring("")
            }
        }
    }

    /**
     * A broadcaster gets onPeerBadNet with detail 3. An audience member gets TEACHER_BAD or
     * STUDENT_BAD only when exactly two roles are cached, and ALL_BAD otherwise. Example: with
     * {teacher, student} cached, a teacher drop gives TEACHER_BAD; with one or three entries
     * cached it gives ALL_BAD; with two entries and a planner dropping, nothing is posted.
     */
    private fun reportBadNet(uid: Int, rtcUserRole: RtcUserRole) {
        if (broadcaster) {
            YxFudao.clientLogApi?.logEnd()
            handler.post {
                listener.onPeerBadNet(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 3))
            }
        } else {
            if (userRoles.size == 2) {
                when {
                    rtcUserRole.role == "teacher" -> handler.post {
                        listener.onBroadcasterBadNet(NewUIClassSession.BroadcasterBadNetState.TEACHER_BAD)
                    }
                    rtcUserRole.role == "student" -> handler.post {
                        listener.onBroadcasterBadNet(NewUIClassSession.BroadcasterBadNetState.STUDENT_BAD)
                    }
                }
            } else {
                handler.post {
                    listener.onBroadcasterBadNet(NewUIClassSession.BroadcasterBadNetState.ALL_BAD)
                }
            }
        }
    }

    /**
     * Only broadcasters are notified, through onTokenExpiring with an empty string.
     */
    private fun notifyPeerQuit(uid: Int, rtcUserRole: RtcUserRole) {
        if (broadcaster) {
            handler.post {
                listener.onTokenExpiring("")
            }
        }
    }

    /**
     * Linear scan of the cached roles. An empty map gives false.
     */
    private fun checkStudentRole(): Boolean {
        if (userRoles.isNotEmpty()) {
            for ((_, value) in userRoles) {
                if (value.role == "student") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Linear scan like checkStudentRole, for the teacher role. onClientRoleChanged uses both
     * checks together.
     */
    private fun checkTeacherRole(): Boolean {
        if (userRoles.isNotEmpty()) {
            for ((_, value) in userRoles) {
                if (value.role == "teacher") {
                    return true
                }
            }
        }
        return false
    }

    // 加入频道成功后：异常时上报崩溃、保持屏幕常亮并持有wifi锁
    private fun prepareSession() {
        Thread.currentThread().setUncaughtExceptionHandler { thread, e ->
            networkMonitor.report(ClientState.ProgramCrash)
            whiteboard.clearCache()
            YxFudao.clientLogApi?.logFileUrl(e.toString())
            defaultExceptionHandler.uncaughtException(thread, ClassroomException(cause = e))
            Thread.sleep(500L)
        }
        (classroomController.context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The lock is reference-counted. releaseWifiLock, called from releaseSession, releases it
        // once.
        acquireWifiLock()
    }

    /**
     * Sends the join command to the transport. Success logs and resets joinCount. Each failure
     * retries 50 ms later while joinCount is below 6.
     */
    private fun sendJoinRtc(sessionIdNum: Int) {
        joinCount++
        transport.sendJoinRtcCmd(sessionIdNum, {
            YxFudao.clientLogApi?.logZip()
            joinCount = 0
        }, {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "ClassSessionImpl JoinRtcSendFailure")
            }
            if (joinCount < 6) {
                handler.postDelayed({
                    sendJoinRtc(sessionIdNum)
                }, 50)
            }
        })
    }

    /**
     * Tells the server that RTC was joined. JoinRtcConsumer gets the result, and the subscription
     * is tied to disposables.
     */
    fun joinRtcRoom() {
        YxFudao.clientLogApi?.logReportJoinRtcChannel()
        roomService.joinRtcRoom(JoinRtcReq(roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(JoinRtcConsumer)
                .addTo(disposables)
    }

    /**
     * Joins with the token, channel, uid and role held now. On failure it stops with 1014 and
     * reports RTC_JOIN_FAIL with the code negated, so 17 becomes -17. On success, broadcasters are
     * unmuted, the join is reported to the server and the join command is sent; audience members
     * do nothing more.
     */
    private fun joinRtc() {
        rtc.joinChannel(roomInfo.rtcToken, roomInfo.rtcChannel, roomInfo.rtcUid, role,
                object : YxRTC.JoinRtcCallback {
                    override fun onFailure(code: Int, msg: String) {
                        if (YxFudao.debugMode) {
                            Log.i("fudao-sdk", "ClassSessionImpl joinRtcFailure")
                        }

                        handler.post {
                            YxFudao.clientLogApi?.logZipCode(-1)
                            stopRoomSession(1014)
                            listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTC_JOIN_FAIL, -code))
                        }

                        // Runs on the SDK callback thread, outside the posted block, so this log
                        // can come before the posted teardown.
                        YxFudao.clientLogApi?.logMessage(code, msg)
                    }

                    override fun onSuccess() {
                        if (YxFudao.debugMode) {
                            Log.i("fudao-sdk", "ClassSessionImpl joinRtcSuccess")
                        }
                        if (broadcaster) {
                            handler.post {
                                listener.onMuteChanged(false)
                            }

                            joinRtcRoom()

                            if (broadcaster) {
                                sendJoinRtc(roomInfo.rtcUid)
                            }
                        }
                    }
                })
    }

    /**
     * Tracks RTM membership of the two key accounts. Broadcasters get stream added or removed.
     * Audience members get the side still present, and on a join they also get the ALL_JOINED
     * check.
     */
    private val memberChangeListener = object : YxRTM.OnChannelMemberChangeListener {

        override fun onMemberLeft(username: String?) {
            if (broadcaster) {
                if (username == roomInfo.studentAccount || username == roomInfo.teacherAccount) {
                    handler.post {
                        listener.onStreamRemoved()
                    }
                }
            } else {
                // When the teacher leaves, the student is reported as still in, and the other way
                // round. The other side's presence is not checked again.
                handler.post {
                    if (username == roomInfo.teacherAccount) {
                        listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN)
                    } else if (username == roomInfo.studentAccount) {
                        listener.onBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN)
                    }
                }
            }
        }

        override fun onMemberJoined(username: String?) {
            if (broadcaster) {
                if (username == roomInfo.studentAccount || username == roomInfo.teacherAccount) {
                    handler.post {
                        listener.onStreamAdded()
                    }
                }
            } else {
                if (username == roomInfo.teacherAccount) {
                    notifyBroadcasterJoinState(NewUIClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN)
                } else if (username == roomInfo.studentAccount) {
                    notifyBroadcasterJoinState(NewUIClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN)
                }
            }
        }

        override fun onMemberCountUpdated(count: Int) {
        }
    }

    /**
     * lastState starts at DISCONNECTED and is updated after each event, so the reconnect check
     * compares against the state before this event.
     */
    private val connectionListener = object : YxRTM.OnConnectionStateChangeListener {

        private var lastState = YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED

        override fun onConnectionStateChanged(state: YxRTM.ConnectionState, reason: YxRTM.ConnectionChangeReason) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "onConnectionStateChange $state reason $reason")
            }
            when (state) {
                // Connected posts onUserKicked and cancels badNetRunnable. removeCallbacks removes
                // every pending copy of that runnable.
                YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> {
                    handler.post {
                        listener.onUserKicked()
                        handler.removeCallbacks(badNetRunnable)
                    }
                }
                // Disconnected posts bad-net detail 4 and arms badNetRunnable for 60000 ms.
                // Example: disconnect at t=0 and connected at t=30 s, and the timeout is
                // cancelled; no reconnect by t=60 s, and the session stops with 1013.
                YxRTM.ConnectionState.CONNECTION_STATE_DISCONNECTED -> {
                    handler.post {
                        YxFudao.clientLogApi?.logZoom()
                        listener.onSubscribeError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 4))
                        handler.postDelayed(badNetRunnable, 1000 * 60.toLong())
                    }
                }
                // Aborted means a ban, a remote login or some other reason. A remote login posts
                // RTM_KICKOUT before stopping with 3001. The other two stop with 1013 first and
                // then report.
                YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> {
                    when (reason) {
                        YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_BANNED_BY_SERVER -> {
                            handler.post {
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                stopRoomSession(1013)
                                listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTM_BANNED, reason.code))
                            }
                        }
                        YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN -> {
                            handler.post {
                                listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTM_KICKOUT, reason.code))
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                stopRoomSession(3001)
                            }
                        }
                        else -> {
                            handler.post {
                                YxFudao.clientLogApi?.logOperationCode(reason.code)
                                stopRoomSession(1013)
                                listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTM_CONNECTION_ERROR, reason.code))
                            }
                        }
                    }
                }
                else -> {
                    YxRTM.ConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED
                }
            }

            // Only a RECONNECTING to CONNECTED change triggers a resync, 1000 ms later and with
            // reconnect set.
            if (lastState == YxRTM.ConnectionState.CONNECTION_STATE_RECONNECTING && state == YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED) {
                handler.postDelayed({
                    onRejoinRtm(true)
                }, 1000)
            }

            lastState = state
        }
    }

    /**
     * Maps RTC error codes to listener calls. The two listed groups become video or general
     * warnings, 109 becomes token-expired, and any other code stops the session with 1014 and
     * reports RTC_AUDIO_ERROR.
     */
    private val channelListener = object : YxRTC.OnChannelListener {
        override fun onError(errCode: Int) {
            when {
                errCode == 8 || errCode == 16 || errCode == 1003 || errCode == 1004 || errCode == 1501 ->
                    handler.post { listener.onWarning(ClassroomWarning(ClassroomWarningCode.RTC_VIDEO_WARNING, errCode)) }
                errCode == 17 || errCode == 18 || errCode == 1005 || errCode == 1012 ->
                    handler.post { listener.onWarning(ClassroomWarning(ClassroomWarningCode.RTC_WARNING, errCode)) }
                errCode == 109 ->
                    handler.post { listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTC_TOKEN_EXPIRED, errCode)) }
                else ->
                    handler.post {
                        YxFudao.clientLogApi?.logZipCode(errCode)
                        stopRoomSession(1014)
                        listener.onJoinError(ClassRoomError(ClassRoomErrorCode.RTC_AUDIO_ERROR, errCode))
                    }
            }
        }

        override fun onConnectionInterrupted() {

        }

        // Peers who became audience are ignored. For others, businessMcStatus chooses the handler:
        // 0 goes to handleBroadcastOffline and 1 goes to handleUserOfflineByRole. Any other value
        // skips both, but planners and consultants still get onUserQuit for the quit reason.
        override fun onUserOffline(uid: Int, reason: Int) {
            if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_BECOME_AUDIENCE.code) {
                // 变为观众的用户不做处理
                if (config.userInfo.onlineRole == OnlineRole.TEACHER || config.userInfo.onlineRole == OnlineRole.STUDENT) {
                }
            } else {
                if (roomInfo.businessMcStatus == 0) {
                    handleBroadcastOffline(uid, reason)
                } else if (roomInfo.businessMcStatus == 1) {
                    handleUserOfflineByRole(uid, reason)
                }

                if (config.userInfo.onlineRole == OnlineRole.PLANNER || config.userInfo.onlineRole == OnlineRole.CONSULTANT) {
                    handler.post {
                        if (reason == YxRTC.RtcOfflineReason.USER_OFFLINE_QUIT.code) {
                            listener.onUserQuit(uid)
                        }
                    }
                }
            }
        }

        override fun onJoinChannelSuccess(token: String?) {
        }

        // Broadcasters send the join command again. The UI gets onReconnected, and the 60 s
        // reconnect timeout armed by onConnectionLost is cancelled.
        override fun onRejoinChannelSuccess(channel: String?) {
            if (broadcaster) {
                sendJoinRtc(roomInfo.rtcUid)
            }

            handler.post {
                listener.onReconnected()
            }

            handler.removeCallbacks(reconnectRunnable)
        }

        // Posts bad-net detail 1 and arms reconnectRunnable for 60000 ms. Only
        // onRejoinChannelSuccess or close cancels it.
        override fun onConnectionLost() {
            YxFudao.clientLogApi?.logJoin()
            handler.post {
                listener.onRtcError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 1))
            }

            handler.postDelayed(reconnectRunnable, 1000 * 60.toLong())
        }

        // Only notifies the UI. Getting a new token is left to refreshToken.
        override fun onTokenPrivilegeWillExpire(token: String?) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "RTC onTokenPrivilegeWillExpire")
            }

            handler.post {
                listener.onTokenWillExpire()
            }
        }

        // newRole 1 makes this client a broadcaster with businessMcStatus 1. Any other value makes
        // it an audience member with status 0. A planner or consultant who goes to audience also
        // leaves RTC unless both a student and a teacher are cached; for example, with only
        // {student} cached the check for both fails and the client leaves.
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {

            if (newRole == 1) {
                roomInfo.businessMcStatus = 1
                role = ClientRole.BROADCASTER
            } else {
                if ((config.userInfo.onlineRole == OnlineRole.CONSULTANT || config.userInfo.onlineRole == OnlineRole.PLANNER) && (!(checkStudentRole() && checkTeacherRole()))) {
                    rtc.leaveChannel()
                }
                roomInfo.businessMcStatus = 0
                role = ClientRole.AUDIENCE
            }

            // The whiteboard, monitor and transport each hold their own copy of the flag, so each
            // gets the new value here.
            broadcaster = role == ClientRole.BROADCASTER

            whiteboard.setDockEnabled(broadcaster)

            networkMonitor.setReportEnabled(broadcaster)

            transport.updateBroadcaster(broadcaster)

            handler.post {
                listener.onRoleChanged(oldRole, newRole)
            }
        }

        // Starts a role lookup for an uncached uid and cancels any pending departure check, so a
        // peer who rejoins within 60 s is not treated as having left.
        override fun onUserJoined(uid: Int) {
            if (!userRoles.containsKey(uid) || userRoles[uid] == null) {
                getUserRoleInfo(uid).subscribe({}, {}).addTo(disposables)
            }

            if (retryTasks.containsKey(uid)) {
                retryTasks[uid]?.run {
                    handler.removeCallbacks(this)
                }
            }


            if (broadcaster) {
                YxFudao.clientLogApi?.logBroadcasterJoined()
                handler.post {
                    listener.onStreamAdded()
                }
            }

            // The 1000 ms delay lets the role lookup above fill userRoles first. If it has not
            // finished, the flag is false.
            if (broadcaster) {
                handler.postDelayed({
                    listener.onUserStateChanged(uid, userRoles[uid]?.role == "teacher" || userRoles[uid]?.role == "student")
                }, 1000)
            }
        }

        // Disconnected or failed posts onRoomError with the reason code, and connected posts
        // onSessionPaused. Other states are only logged.
        override fun onConnectionStateChanged(state: YxRTC.ConnectionState, reason: YxRTC.ConnectionReason) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "RTC onConnectionStateChanged state == $state, reason == $reason")
            }

            if (state == YxRTC.ConnectionState.CONNECTION_STATE_DISCONNECTED || state == YxRTC.ConnectionState.CONNECTION_STATE_FAILED) {
                handler.post {
                    listener.onRoomError(ClassRoomError(ClassRoomErrorCode.RTC_DISCONNECTED_ERROR, reason.code))
                }
            } else if (state == YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED) {
                handler.post {
                    listener.onSessionPaused()
                }
            }
        }
    }

    /**
     * Fires 60 s after onConnectionLost unless RTC rejoins first. It stops with 1014 and posts a
     * publish error with detail 2.
     */
    private val reconnectRunnable = Runnable {
        YxFudao.clientLogApi?.logInit()
        stopRoomSession(1014)
        handler.post {
            listener.onPublishError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 2))
        }
    }

    /**
     * Fires 60 s after an RTM disconnect unless RTM reconnects first. It stops with 1013 and posts
     * onRtmDisconnectTimeout with detail 5.
     */
    private val badNetRunnable: Runnable = Runnable {
        YxFudao.clientLogApi?.logEnd()
        stopRoomSession(1013)
        handler.post {
            listener.onRtmDisconnectTimeout(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_BAD_NET, 5))
        }
    }

    /**
     * Forwards only the three remote media events. The first passes its two arguments to the
     * listener in swapped order. The other callbacks are ignored.
     */
    private val mediaListener = object : YxRTC.OnMediaListener {
        override fun onRemoteVideoMuted(audioLevel: Int, isShareScreen: Boolean) {
            handler.post {
                listener.onScreenShareChanged(isShareScreen, audioLevel)
            }
        }

        override fun onLocalAudioEnabled(muted: Boolean) {

        }

        override fun onRemoteVideoEnabled(muted: Boolean, uid: Int) {
            handler.post {
                listener.onVideoStateChanged(muted, uid)
            }
        }

        override fun onRemoteAudioMuted(uid: Int, isShareScreen: Boolean) {
            handler.post {
                listener.onRemoteAudioChanged(isShareScreen, uid)
            }
        }

        override fun onVideoStopped() {

        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int) {

        }

        override fun onFirstRemoteAudioFrame() {

        }

        override fun onCameraReady() {

        }

        override fun onAudioRouteChanged(state: Int) {

        }

        override fun onFirstLocalAudioFrame() {

        }

        override fun onFirstLocalVideoFrame(uid: Int, state: Int, reason: Int) {

        }

        override fun onVideoSizeChanged(uid: Int, totalVolume: Int, vad: Int) {

        }
    }

    private val audioQualityListener = object : YxRTC.OnAudioQualityListener {
        override fun onAudioQuality(quality: Int) {
            // Quality 0 is passed on as 1 and other values pass unchanged, so 0 becomes 1 and 3
            // stays 3.
            transport.setAudioQuality(if (quality == 0) 1 else quality)
        }
    }

    private val networkQualityListener = object : YxRTC.OnNetworkQualityListener {
        override fun onNetworkQuality(quality: Int, userName: String) {
            // 1 to 4 map to Good and 5 or 6 map to Bad. Any other value, such as 0, posts nothing.
            // userName is parsed with toInt to look up the role; a non-numeric name throws
            // NumberFormatException inside the posted block, and a missing role gives "unknow".
            when (quality) {
                1, 2, 3, 4 -> {
                    handler.post {
                        listener.onRemoteAudioQuality(NewUIClassSession.AudioQuality.Good, quality, userName, userRoles[userName.toInt()]?.role
                                ?: "unknow")
                    }
                }
                5, 6 -> {
                    handler.post {
                        listener.onRemoteAudioQuality(NewUIClassSession.AudioQuality.Bad, quality, userName, userRoles[userName.toInt()]?.role
                                ?: "unknow")
                    }
                }
            }
        }

        override fun onLocalNetworkQuality(quality: Int) {
            when (quality) {
                // Uses the same 1–4 and 5–6 split for the local link. Other values post nothing.
                1, 2, 3, 4 -> {
                    handler.post {
                        listener.onAudioQualityChanged(NewUIClassSession.AudioQuality.Good, quality)
                    }
                }
                5, 6 -> {
                    handler.post {
                        listener.onAudioQualityChanged(NewUIClassSession.AudioQuality.Bad, quality)
                    }
                }
            }
        }
    }

    /**
     * Asks the transport to resync at the cached zoom level. The flag says whether this follows a
     * reconnect.
     */
    private fun onRejoinRtm(reset: Boolean) {
        transport.requestSync(classCache.zoomLevel, reconnect = reset)
    }


    override fun getRoomInfo(): RoomInfo {
        return roomInfo
    }

    /**
     * Runs stopRoomSession with its default code 1001, which acts only while the heartbeat is
     * running.
     */
    override fun joinRoom() {
        stopRoomSession()
    }

    /**
     * Fetches a new RTC token on the io scheduler. Code 0 with data stores the token, renews it on
     * the RTC client and gives (true, 0). Code 0 with no data gives (false, 9999), and any other
     * code gives (false, code). The callback consumers run on the main thread.
     */
    override fun refreshToken(callback: NewUIClassSession.UpdateTokenCallback) {

        roomService.rtcToken(RtcTokenReq(roomInfo.rtcAccount, roomInfo.sessionId), config.clientInfo)
                .subscribeOn(Schedulers.io())
                .map {
                    EventReporter.reportError("rt_api_room_rtc_token", it.code)
                    if (it.code == 0) {
                        if (it.data != null) {
                            roomInfo.rtcToken = it.data!!.rtcToken
                            // This runs inside map, so the token renewal happens on the io thread
                            // before the main-thread consumers see the result.
                            rtc.renewToken(roomInfo.rtcToken)
                            Pair(true, 0)
                        } else Pair(false, 9999)
                    } else Pair(false, it.code)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TokenUpdateConsumer(callback), TokenErrorConsumer(callback))
                .addTo(disposables)
    }

    override fun startClass() {
        sessionManager.backup()
    }

    override fun sendMessage(uid: Int, filePath: String) {
        rtc.playEffect(uid, filePath)
    }

    /**
     * Sets businessMcStatus directly. onUserOffline reads it, so only 0 or 1 choose an offline
     * handler.
     */
    override fun setLayout(layout: Int) {
        roomInfo.businessMcStatus = layout
    }

    /**
     * sendSignal, sendNotice and sendRoomCommand map to the transport's join request, join accept
     * and join reject messages, in that order.
     */
    override fun sendSignal(userName: String, from: String, sessionId: String) {
        transport.sendJoinRequest(userName, from, sessionId)
    }

    override fun sendNotice(userName: String, from: String, sessionId: String) {
        transport.sendJoinAccept(userName, from, sessionId)
    }

    override fun sendRoomCommand(userName: String, from: String, sessionId: String) {
        transport.sendJoinReject(userName, from, sessionId)
    }

    /**
     * The same lookup as the internal one, so subscribing also fills userRoles and userRolesByRtc.
     */
    override fun fetchUserRole(uid: Int): Flowable<YxHttpResult<UserRoleInfoResp>> {
        return getUserRoleInfo(uid)
    }

    /**
     * Only requests a resync with reconnect false. Teardown is done by close.
     */
    override fun release() {
        onRejoinRtm(false)
    }

}

/**
 * Builds a session from this YxFudao's rtm, rtc and config. The normalMode argument becomes the
 * session's audienceMode.
 */
fun YxFudao.createNewUIClassSession(drawPlate: DrawPlate,
                                    roomResp: JoinRoomResp,
                                    role: ClientRole,
                                    normalMode: Boolean,
                                    listener: NewUIClassSession.Listener)
        : NewUIClassSession = NewUIClassSessionRtcImpl(rtm, rtc, drawPlate, config, roomResp, role,
        normalMode, listener)
