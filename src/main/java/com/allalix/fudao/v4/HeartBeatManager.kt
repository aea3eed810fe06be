package com.allalix.fudao.v4

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.RoomService
import com.allalix.fudao.v4.api.UserStateService
import com.allalix.fudao.v4.api.entity.RoomHeartBeatReq
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.api.entity.UserHeartBeatReq
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The two heartbeats of the classroom: the user's while online (startHeartBeat), telling the
 * server whether RTM is connected, and the room's while in a class (start), which also carries
 * the RTC state and brings back the class's progress.
 */
object HeartBeatManager {
    const val USER_INTERVAL_SECONDS = 30L
    const val ROOM_INTERVAL_SECONDS = 10L

    /** Server codes of a room heartbeat that mean the class is over. */
    private val ROOM_CLOSED_CODES = setOf(5002, 2003)

    @Volatile
    private var rtcConnected = false

    @Volatile
    private var rtmConnected = false

    private var userBeat: Disposable? = null
    private var roomBeat: Disposable? = null

    /** The code the room heartbeat stopped with (1001 a normal leave). */
    var stopState = 0
        private set

    val isRunning: Boolean
        get() = roomBeat?.isDisposed == false

    fun setRtcConnected(connected: Boolean) {
        rtcConnected = connected
    }

    fun setRtmConnected(connected: Boolean) {
        rtmConnected = connected
    }

    @Synchronized
    fun startHeartBeat() {
        userBeat?.dispose()
        val service = ApiServiceFactory.create(UserStateService::class.java)
        userBeat = Flowable.interval(0, USER_INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .concatMap { service.userHeartbeat(UserHeartBeatReq(if (rtmConnected) 1 else 2), YxFudao.config.clientInfo) }
            .subscribe({ EventReporter.reportError("rt_api_user_heartbeat", it.code) }, { })
    }

    @Synchronized
    fun stopHeartBeat() {
        userBeat?.dispose()
        userBeat = null
    }

    /**
     * Beats every ROOM_INTERVAL_SECONDS: a reply goes to [onBeat], a closed room to [onExpired]
     * (and the beat stops), any other failure to [onError].
     */
    @Synchronized
    fun start(sessionId: Int, onBeat: (RoomHeartBeatResp) -> Unit, onExpired: () -> Unit,
              onError: (ClassRoomError) -> Unit, disposables: CompositeDisposable) {
        roomBeat?.dispose()
        stopState = 0
        val service = ApiServiceFactory.create(RoomService::class.java)
        roomBeat = Flowable.interval(0, ROOM_INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .concatMap {
                service.roomHeartbeat(RoomHeartBeatReq(sessionId, if (rtcConnected) 1 else 0, if (rtmConnected) 1 else 0),
                    YxFudao.config.clientInfo)
            }
            .subscribe({ result ->
                EventReporter.reportError("rt_api_room_heartbeat", result.code)
                val data = result.data
                when {
                    result.code == 0 && data != null -> onBeat(data)
                    result.code in ROOM_CLOSED_CODES -> {
                        stop(result.code)
                        onExpired()
                    }
                    else -> onError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_HEART_BEAT_ERROR, result.code))
                }
            }, { onError(ClassRoomError(ClassRoomErrorCode.CLASS_ROOM_HEART_BEAT_ERROR, -1)) })
            .addTo(disposables)
    }

    @Synchronized
    fun stop(state: Int) {
        stopState = state
        roomBeat?.dispose()
        roomBeat = null
    }
}
