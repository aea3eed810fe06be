/*
 * Drives one Agora RtcEngine for a session. It creates and configures the engine lazily, joins and
 * leaves channels, and turns engine events into calls on one listener per kind plus client
 * logging. Join work is posted to the main looper and checked against a generation counter that
 * leaveChannel bumps, so a join queued before a leave is dropped. The joined flag is set by join
 * and rejoin success events and cleared by failures, leave and any non-connected state, and it
 * stops a second join while set. Audio and video controls live in two inner controllers that share
 * the same engine.
 */
package com.allalix.fudao.v4.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.allalix.fudao.v4.HeartBeatManager
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.rtc.YxRTC.ConnectionReason
import com.allalix.fudao.v4.rtc.YxRTC.ConnectionState
import com.allalix.fudao.v4.rtc.YxRTC.JoinRtcCallback
import com.allalix.fudao.v4.rtc.YxRTC.NetQualityDetailState
import com.allalix.fudao.v4.rtc.YxRTC.NetQualityState
import com.allalix.fudao.v4.rtc.YxRTC.NetworkTestResult
import com.allalix.fudao.v4.rtc.YxRTC.OnAudioQualityListener
import com.allalix.fudao.v4.rtc.YxRTC.OnAudioTestListener
import com.allalix.fudao.v4.rtc.YxRTC.OnChannelListener
import com.allalix.fudao.v4.rtc.YxRTC.OnMediaListener
import com.allalix.fudao.v4.rtc.YxRTC.OnNetworkQualityListener
import com.allalix.fudao.v4.rtc.YxRTC.OnNetworkTestResultListener
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Every operation goes through the lazily built rtcEngine. When creation failed it is null, so
 * most methods skip the engine call, and some report an error code instead.
 */
internal class YxRTCImpl(context: Context, appId: String) : YxRTC {


    /**
     * Each listener slot holds at most one listener: the add methods replace it and the clear
     * methods null it. Events go to whatever is set when they arrive.
     */
    private var mediaListener: OnMediaListener? = null
    private var channelListener: OnChannelListener? = null
    private var joinCallback: JoinRtcCallback? = null
    private var audioQualityListener: OnAudioQualityListener? = null
    private var networkQualityListener: OnNetworkQualityListener? = null
    private var networkTestResultListener: OnNetworkTestResultListener? = null
    private var audioTestListener: OnAudioTestListener? = null

    /**
     * True from a join or rejoin success event until the next leave, failure or non-connected
     * state. joinChannel reads it to skip a second join.
     */
    @Volatile
    private var joined: Boolean = false

    /**
     * Bumped by leaveChannel so a join posted before it no longer runs.
     */
    @Volatile
    private var joinGeneration: Int = 0

    /**
     * Shared failure path for every join step. It clears joined and hands the negative engine code
     * and the name of the failed step to the callback stored by the current join, if there is one.
     */
    private fun failJoin(code: Int, method: String) {
        joined = false
        joinCallback?.onFailure(code, method)
    }

    /**
     * The when has no else and is used as a value, so a new ClientRole value will not compile here
     * until it is mapped to an engine constant.
     */
    private fun mapClientRole(role: ClientRole): Int {
        return when (role) {
            ClientRole.AUDIENCE -> Constants.CLIENT_ROLE_AUDIENCE
            ClientRole.BROADCASTER -> Constants.CLIENT_ROLE_BROADCASTER
        }
    }

    /**
     * Engine callbacks arrive here. Most forward to the matching listener and the client log when
     * they are set; the join, rejoin, leave and connection callbacks also update joined. It is
     * built before rtcEngine is first read, because the engine is only created lazily after
     * construction.
     */
    private val eventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {

            // Only failed API calls (error not 0) reach the client log; successful calls are
            // printed only in debug mode.
            override fun onApiCallExecuted(error: Int, api: String?, result: String?) {
                super.onApiCallExecuted(error, api, result)
                if (YxFudao.debugMode)
                    Log.i("fudao-sdk", "rtc onApiCallExecuted $error api:$api result:$result")
                if (error != 0) {
                    YxFudao.clientLogApi?.logEndDetail(error, api, result)
                }
            }

            override fun onAudioRouteChanged(routing: Int) {
                super.onAudioRouteChanged(routing)
                if (YxFudao.debugMode)
                    Log.i("fudao-sdk", " rtc onAudioRouteChanged $routing")
                YxFudao.clientLogApi?.logVideo(routing)
                mediaListener?.onAudioRouteChanged(routing)
            }

            // A null speakers array is ignored. The total is clamped to 0..255, e.g. 300 becomes
            // 255 and -5 becomes 0. A report holding only the uid-0 entry goes to onVolumeChanged;
            // any other report goes to onProgress.
            override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
                super.onAudioVolumeIndication(speakers, totalVolume)
                speakers?.let {
                    var volume = totalVolume
                    if (volume < 0) volume = 0
                    if (volume > 255) volume = 255
                    if (it.size == 1 && it[0].uid == 0) {
                        audioTestListener?.onVolumeChanged(volume)
                    } else {
                        audioTestListener?.onProgress(volume)
                    }
                }
            }

            override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
                super.onClientRoleChanged(oldRole, newRole)
                YxFudao.clientLogApi?.logRole(newRole, oldRole)
                channelListener?.onClientRoleChanged(oldRole, newRole)
            }

            override fun onConnectionLost() {
                super.onConnectionLost()
                YxFudao.clientLogApi?.logAudio()
                channelListener?.onConnectionLost()
            }


            // The listener and log hear the mapped state and reason first, then the heartbeat flag
            // follows. Connected sets it true; every other state clears both joined and the
            // heartbeat flag.
            override fun onConnectionStateChanged(state: Int, reasonCode: Int) {
                super.onConnectionStateChanged(state, reasonCode)
                val connectionState = YxRTC.ConnectionState.fromCode(state)
                val reason = YxRTC.ConnectionReason.fromCode(reasonCode)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc connection change " + connectionState + "  " + reason + " " + System.currentTimeMillis() + " " + Thread.currentThread())
                channelListener?.onConnectionStateChanged(connectionState, reason)
                YxFudao.clientLogApi?.logRtcConnection(connectionState, reason)
                when (connectionState) {
                    YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED -> {
                        HeartBeatManager.setRtcConnected(true)
                        audioTestListener?.onConnected()
                    }
                    else -> {
                        joined = false
                        HeartBeatManager.setRtcConnected(false)
                    }
                }
                // This is checked apart from the state, so these two reasons clear joined whatever
                // state they arrive with.
                if (reason == YxRTC.ConnectionReason.CONNECTION_CHANGED_LEAVE_CHANNEL ||
                        reason == YxRTC.ConnectionReason.CONNECTION_CHANGED_JOIN_FAILED) {
                    joined = false
                }
            }

            override fun onError(err: Int) {
                super.onError(err)
                if (YxFudao.debugMode) Log.i("fudao-sdk", "rtc onError $err ${System.currentTimeMillis()} ${Thread.currentThread().id}")
                YxFudao.clientLogApi?.logVideoState(err)
                channelListener?.onError(err)
            }

            override fun onFirstLocalAudioFrame(elapsed: Int) {
                super.onFirstLocalAudioFrame(elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc local audio frame")
                YxFudao.clientLogApi?.logGradeLevel(elapsed)
                mediaListener?.onFirstLocalAudioFrame()
                audioTestListener?.onStopped()

            }

            override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
                super.onFirstLocalVideoFrame(width, height, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc local video frame")
                mediaListener?.onFirstLocalVideoFrame(width, height, elapsed)
                YxFudao.clientLogApi?.logVolumeLevel(elapsed)
            }

            override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
                super.onFirstRemoteAudioFrame(uid, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc remote audio frame")
                mediaListener?.onFirstRemoteAudioFrame()
                audioTestListener?.onStarted()
                YxFudao.clientLogApi?.logLatency(uid, elapsed)
            }

            override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc remote video decode $uid")
                mediaListener?.onCameraReady()
            }

            override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
                super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc remote video frame $uid")
                mediaListener?.onFirstRemoteVideoFrame(uid, width, height)
                YxFudao.clientLogApi?.logIndexRange(uid, elapsed)
            }

            // joined is set before the callbacks run. A joinChannel posted from inside them
            // therefore finds it set and returns without joining again.
            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                super.onJoinChannelSuccess(channel, uid, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc join channel success $uid ${System.currentTimeMillis()} ${Thread.currentThread().id}")
                joined = true
                joinCallback?.onSuccess()
                channelListener?.onJoinChannelSuccess(channel)
                audioTestListener?.onError()
                YxFudao.clientLogApi?.logRtcJoinSuccess()
            }

            override fun onLastmileProbeResult(result: LastmileProbeResult?) {
                super.onLastmileProbeResult(result)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onLastmileProbeResult ${result?.state} 延迟 ${result?.rtt}")

                result?.let {
                    // The probe state is widened to Int and mapped: 1 gives COMPLETE, 2 gives
                    // INCOMPLETE_NO_BWE, and any other value gives UNKNOWN.
                    val state = it.state.toInt()
                    val detailState = when (state) {
                        1 -> NetQualityDetailState.COMPLETE
                        2 -> NetQualityDetailState.INCOMPLETE_NO_BWE
                        else -> NetQualityDetailState.UNKNOWN
                    }
                    // Arguments go in this order: round-trip time, then uplink loss, jitter and
                    // bandwidth, then the same three for downlink.
                    networkTestResultListener?.onResult(NetworkTestResult(detailState, it.rtt,
                            it.uplinkReport.packetLossRate, it.uplinkReport.jitter, it.uplinkReport.availableBandwidth,
                            it.downlinkReport.packetLossRate, it.downlinkReport.jitter, it.downlinkReport.availableBandwidth))
                }

            }

            override fun onLastmileQuality(quality: Int) {
                super.onLastmileQuality(quality)
                //0 未知网络质量
                //1 网络质量极佳
                //2 网络质量较好
                //3 网络质量一般
                //4 网络质量不好
                //5 网络质量很差，基本不可用
                //6 已断开网络连接
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onLastmileQuality  $quality")
                // Values 1 and 2 both collapse to GOOD, and anything outside 0..6 falls back to
                // UNKNOWN. For example, 2 gives GOOD and 9 gives UNKNOWN.
                val netQuality = when (quality) {
                    0 -> NetQualityState.UNKNOWN
                    1 -> NetQualityState.GOOD
                    2 -> NetQualityState.GOOD
                    3 -> NetQualityState.NORMAL
                    4 -> NetQualityState.BAD
                    5 -> NetQualityState.VERY_BAD
                    6 -> NetQualityState.NONE
                    else -> NetQualityState.UNKNOWN
                }
                networkTestResultListener?.onQualityState(netQuality)

            }

            // This only clears joined. leaveChannel has already dropped the join callback, so it
            // hears nothing of the leave.
            override fun onLeaveChannel(stats: RtcStats?) {
                super.onLeaveChannel(stats)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc leave channel success ${System.currentTimeMillis()} ${Thread.currentThread()}")
                joined = false
                YxFudao.clientLogApi?.logStop()
            }

            override fun onLocalVideoStats(stats: LocalVideoStats?) {
                super.onLocalVideoStats(stats)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onLocalVideoStats ")
            }

            override fun onMicrophoneEnabled(enabled: Boolean) {
                super.onMicrophoneEnabled(enabled)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onMicrophoneEnabled $enabled")
                mediaListener?.onLocalAudioEnabled(enabled)
            }

            // uid 0 is the local user and goes to onLocalNetworkQuality. Remote users go to
            // onNetworkQuality with their uid as a string. Only txQuality is passed on; rxQuality
            // appears only in the debug log.
            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                super.onNetworkQuality(uid, txQuality, rxQuality)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onNetworkQuality $uid txQuality $txQuality rxQuality $rxQuality")
                if (uid == 0) {
                    networkQualityListener?.onLocalNetworkQuality(txQuality)
                } else {
                    networkQualityListener?.onNetworkQuality(txQuality, uid.toString())
                }
            }


            // Marks the channel joined again without touching joinCallback, so only the channel
            // listener learns of the rejoin.
            override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                super.onRejoinChannelSuccess(channel, uid, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc rejoin channel success $channel $uid ${System.currentTimeMillis()} ${Thread.currentThread()}")
                joined = true
                channelListener?.onRejoinChannelSuccess(channel)
                YxFudao.clientLogApi?.logPause()
            }

            override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
                super.onRemoteAudioStats(stats)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onRemoteAudioStats ")
            }

            // Only the lost value reaches the audio quality listener; delay and bitrate are
            // dropped.
            override fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
                super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate)
                audioQualityListener?.onAudioQuality(lost)
            }

            override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc remote video state $uid $state")
            }

            override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
                super.onRemoteVideoStats(stats)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc onRemoteVideoStats ")
            }

            // The listener is expected to answer with renewToken, which posts the new token to the
            // engine.
            override fun onTokenPrivilegeWillExpire(token: String?) {
                super.onTokenPrivilegeWillExpire(token)
                YxFudao.clientLogApi?.logZoomInfo(token)
                channelListener?.onTokenPrivilegeWillExpire(token)
            }

            // This and onUserEnableVideo both call onRemoteVideoEnabled, so the listener cannot
            // tell which of the two events fired.
            override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
                super.onUserEnableLocalVideo(uid, enabled)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc enable local video $uid $enabled ${System.currentTimeMillis()} ${Thread.currentThread()}")
                mediaListener?.onRemoteVideoEnabled(enabled, uid)
                YxFudao.clientLogApi?.logKeyFlag(uid, enabled)
            }

            override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
                super.onUserEnableVideo(uid, enabled)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc user enable video $uid $enabled ${System.currentTimeMillis()} ${Thread.currentThread()}")
                mediaListener?.onRemoteVideoEnabled(enabled, uid)
                YxFudao.clientLogApi?.logWarnFlag(uid, enabled)
            }

            override fun onUserJoined(uid: Int, elapsed: Int) {
                super.onUserJoined(uid, elapsed)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc user join $uid ${System.currentTimeMillis()} ${Thread.currentThread()}")
                channelListener?.onUserJoined(uid)
                YxFudao.clientLogApi?.logInitResult(uid, elapsed)
            }

            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                super.onUserMuteAudio(uid, muted)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc user mute audio $uid $muted")
                mediaListener?.onRemoteAudioMuted(uid, muted)
                YxFudao.clientLogApi?.logRemoteAudioMute(uid, muted)
            }

            override fun onUserMuteVideo(uid: Int, muted: Boolean) {
                super.onUserMuteVideo(uid, muted)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc user mute video $uid $muted")
                mediaListener?.onRemoteVideoMuted(uid, muted)
            }

            // The engine's offline reason is passed to the listener unchanged.
            override fun onUserOffline(uid: Int, reason: Int) {
                super.onUserOffline(uid, reason)
                if (YxFudao.debugMode) Log.i("fudao-sdk", " rtc user leave $uid ${System.currentTimeMillis()} ${Thread.currentThread()}")
                channelListener?.onUserOffline(uid, reason)
                YxFudao.clientLogApi?.logInitResult(uid, reason)
            }

            override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
                super.onVideoSizeChanged(uid, width, height, rotation)
                mediaListener?.onVideoSizeChanged(uid, width, height)
            }

            override fun onVideoStopped() {
                super.onVideoStopped()
                mediaListener?.onVideoStopped()
            }

            override fun onWarning(warn: Int) {
                super.onWarning(warn)
                if (YxFudao.debugMode) Log.i("fudao-sdk", "rtc onWarning $warn ${System.currentTimeMillis()}  ${Thread.currentThread().id}")
            }
    }

    /**
     * The outcome is reported through callback. Failures in any step come through failJoin;
     * success comes later from onJoinChannelSuccess, not from this method.
     */
    override fun joinChannel(rtcToken: String, rtcChannel: String, uid: Int, role: ClientRole, callback: YxRTC.JoinRtcCallback?, changeRole: Boolean) {
        // Read on the caller thread before posting. If leaveChannel runs before the posted block,
        // it bumps joinGeneration and the block returns at the check below.
        val generation = joinGeneration
        mainHandler.post {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "thread id join = ${Thread.currentThread().id}")
            }
            if (generation != joinGeneration) {
                return@post
            }
            // The callback is stored before the joined check. A repeat join while joined therefore
            // only swaps in the new callback for later events.
            joinCallback = callback
            if (joined) {
                return@post
            }
            YxFudao.clientLogApi?.logVersion(rtcChannel, uid)
            // With no engine the join fails with -100 and the null-engine message.
            val rtcEngine = rtcEngine ?: run {
                failJoin(-100, "rtcEngine is null")
                return@post
            }
            // The role change must succeed before any audio setup or join. For example,
            // BROADCASTER maps to CLIENT_ROLE_BROADCASTER; if setClientRole returns a negative
            // value, failJoin gets that value with "setClientRole" and joinChannel is never
            // called.
            if (changeRole) {
                val clientRole = mapClientRole(role)
                val result = rtcEngine.setClientRole(clientRole)
                if (result < 0) {
                    failJoin(result, "setClientRole")
                    return@post
                }
            }
            rtcEngine.enableWebSdkInteroperability(true)
            // openAudio calls back synchronously. joinChannel is issued only after both audio
            // steps return non-negative results; otherwise their code and step name fail the join.
            audio.openAudio { code, method ->
                if (code < 0) {
                    failJoin(code, method)
                    return@openAudio
                }
                // A non-negative result only means the request was accepted, so success is left to
                // the event handler; a negative one fails the join with "joinChannel".
                val joinResult = rtcEngine.joinChannel(rtcToken, rtcChannel, "", uid)
                if (joinResult < 0) {
                    failJoin(joinResult, "joinChannel")
                }
            }
        }

    }

    /**
     * Posted like joinChannel, so parameters reach the engine in order with queued joins. It does
     * nothing when there is no engine.
     */
    override fun setParameters(parameter: String) {
        mainHandler.post {
            this.rtcEngine?.setParameters(parameter)
        }

    }

    /**
     * Runs at once on the caller thread, unlike joinChannel. Bumping joinGeneration voids any join
     * still queued, and clearing joinCallback keeps late engine events from reaching the old
     * caller.
     */
    override fun leaveChannel(closeVideo: Boolean) {
        if (YxFudao.debugMode) Log.i("fudao-sdk", "thread id leave = ${Thread.currentThread().id}")
        joined = false
        joinGeneration++
        joinCallback = null
        YxFudao.clientLogApi?.logOpenAll()
        // Without an engine, only the state reset above happens.
        rtcEngine?.let {
            // Turns off the volume reports that openAudio started, so no volume events follow the
            // leave.
            audio.enableAudioVolume()
            // With closeVideo the whole video setup is torn down before leaving, and the next
            // startRendering reconfigures it.
            if (closeVideo)
                video.close()
            val result = it.leaveChannel()
            // Only a non-zero leave result is logged; it is not returned to the caller.
            if (result != 0) YxFudao.clientLogApi?.logIndex(result)
            // Without closeVideo the video setup stays, and the local preview is started again
            // after leaving.
            if (!closeVideo) {
                video.restartPreview()
            }

        }

    }

    /**
     * Runs synchronously and returns the engine result, or -1000 when there is no engine.
     */
    override fun setClientRole(role: Int): Int {
        return rtcEngine?.setClientRole(role) ?: -1000
    }

    /**
     * Posted to the main looper. The effect plays once (loop count 0) at normal pitch, centred, at
     * gain 100, locally only (publish false), from position 0.
     */
    override fun playEffect(soundId: Int, filePath: String) {
        mainHandler.post {
            if (YxFudao.debugMode) Log.i("fudao-sdk", "rtc play audio filepath")
            rtcEngine?.audioEffectManager?.playEffect(soundId, filePath, 0, 1.0, 0.0, 100.0, false, 0)
        }
    }

    /**
     * Posted so the new token reaches the engine after any join already queued.
     */
    override fun renewToken(token: String) {
        mainHandler.post {
            rtcEngine?.renewToken(token)
        }
    }

    /**
     * Replaces any earlier media listener rather than adding a second one.
     */
    override fun addMediaListener(listener: YxRTC.OnMediaListener) {
        this.mediaListener = listener
    }

    override fun clearMediaListeners() {
        this.mediaListener = null
    }

    override fun clearNetworkQualityListeners() {
        this.networkQualityListener = null
    }

    /**
     * Only stops the engine preview. The video controller's opened flag is untouched, so
     * video.isOpen still reports true afterwards.
     */
    override fun stopLocalPreview() {
        rtcEngine?.stopPreview()
    }

    override fun addAudioQualityListener(listener: YxRTC.OnAudioQualityListener) {
        this.audioQualityListener = listener
    }

    override fun addNetworkQualityListener(listener: YxRTC.OnNetworkQualityListener) {
        this.networkQualityListener = listener
    }

    override fun addChannelListener(listener: YxRTC.OnChannelListener) {
        this.channelListener = listener
    }

    override fun clearAudioQualityListeners() {
        this.audioQualityListener = null
    }

    override fun clearChannelListeners() {
        this.channelListener = null
    }

    /**
     * Built on first access from whatever thread reads it, and lazy guards that first call. If
     * create throws, null is cached, so every later call also sees no engine.
     */
    private val rtcEngine: RtcEngine? by lazy {
        try {
            if (YxFudao.debugMode) Log.i("fudao-sdk", "thread id create = ${Thread.currentThread().id}")
            val rtc = RtcEngine.create(context.applicationContext, appId, eventHandler)
            YxFudao.clientLogApi?.logCameraInfo(appId)
            rtc.setLogFilter(15)
            rtc.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            // The engine starts audio-only: local capture off, local stream muted and the video
            // module disabled until VideoController.startRendering.
            rtc.enableLocalVideo(false)
            rtc.muteLocalVideoStream(true)
            rtc.disableVideo()
            rtc
        } catch (e: Exception) {
            e.printStackTrace()
            YxFudao.clientLogApi?.logNetworkInfo(appId, e.message)
            null
        }
    }

    /**
     * Target for joinChannel, setParameters, playEffect and renewToken. The other methods call the
     * engine on the caller thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val audioController = AudioController()
    private val videoController = VideoController()

    override val audio: AudioController
        get() = audioController
    override val video: VideoController
        get() = videoController

    /**
     * Audio controls, sharing the outer rtcEngine; each one skips its engine call when there is no
     * engine.
     */
    inner class AudioController : YxRTC.Audio {

        /**
         * Stops or resumes sending the local audio stream. The joined state is unaffected.
         */
        override fun setMuted(muted: Boolean) {
            rtcEngine?.muteLocalAudioStream(muted)
        }

        /**
         * Passes an interval of 0, which turns volume reports off. leaveChannel uses it.
         */
        fun enableAudioVolume() {
            rtcEngine?.enableAudioVolumeIndication(0, 3, false)
        }

        /**
         * Runs two engine steps in order and calls result once, synchronously. It stops at the
         * first negative return: for example, if enableAudioVolumeIndication returns -2, result
         * gets (-2, "enableAudioVolumeIndication") and the profile is never set. It gives (0,
         * "audio open") when both succeed and -100 when there is no engine.
         */
        fun openAudio(result: Function2<Int, String, Unit>) {
            rtcEngine?.let {
                // Volume reports every 200 ms with smoothing 3 and voice detection off; these feed
                // onAudioVolumeIndication.
                val enableAudioVolumeIndication = it.enableAudioVolumeIndication(200, 3, false)
                if (enableAudioVolumeIndication < 0) {
                    result(enableAudioVolumeIndication, "enableAudioVolumeIndication")
                    return
                }
                val setAudioProfile = it.setAudioProfile(Constants.AudioProfile.getValue(Constants.AudioProfile.SPEECH_STANDARD), Constants.AudioScenario.getValue(Constants.AudioScenario.EDUCATION))
                if (setAudioProfile < 0) {
                    result(setAudioProfile, "setAudioProfile")
                    return
                }
                result(0, "audio open")
                return
            }
            result(-100, "rtcEngine is null")
        }


    }

    /**
     * Video controls that track whether video is open and which remote uid has a canvas. Both
     * flags are reset by close.
     */
    inner class VideoController : YxRTC.Video {

        override fun startRendering() {
            // Already-open video is left as is. opened is only set after enableVideo returns 0, so
            // a failed attempt can be retried.
            if (opened) return
            // Sets up a 360x240, 15 fps encoder with adaptive orientation and single-stream
            // sending, then starts the preview before enabling video.
            rtcEngine?.let {
                //设置编码参数
                it.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VideoDimensions(360, 240),
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE))
                it.enableDualStreamMode(false)
                it.startPreview()
                // On a non-zero result opened stays false, although the preview started above
                // keeps running.
                val result = it.enableVideo()
                if (result != 0) {
                    if (YxFudao.debugMode) Log.i("fudao-sdk", "enable video  $result")
                    return
                }
                opened = true
                // After video is enabled the local camera is switched off and its stream muted
                // again. Only remote video shows until setMuted(true).
                it.enableLocalVideo(false)
                it.muteLocalVideoStream(true)
                YxFudao.clientLogApi?.logTrackFlag(true)
            }
        }

        /**
         * true turns local capture on and unmutes the local stream; false does the reverse.
         */
        override fun setMuted(enabled: Boolean) {
            rtcEngine?.enableLocalVideo(enabled)
            rtcEngine?.muteLocalVideoStream(!enabled)
            YxFudao.clientLogApi?.logBoolState(enabled)
        }

        /**
         * The uid is remembered so that setRemoteStreamType targets it, and only the last uid is
         * kept. The view is bound in hidden render mode, and the high stream is requested straight
         * away.
         */
        override fun createCanvas(context: Context, uid: Int): VideoCanvas {
            remoteUid = uid
            val surfaceView = RtcEngine.CreateRendererView(context)
            val videoCanvas = VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid)
            rtcEngine?.setupRemoteVideo(videoCanvas)
            setRemoteStreamType(true)
            return videoCanvas
        }

        /**
         * Clearing opened and remoteUid makes the next startRendering reconfigure video, and makes
         * setRemoteStreamType do nothing until a new canvas is created.
         */
        override fun close() {
            opened = false
            remoteUid = 0
            rtcEngine?.let {
                it.stopPreview()
                it.enableLocalVideo(false)
                it.muteLocalVideoStream(true)
                it.disableVideo()
                YxFudao.clientLogApi?.logTrackFlag(false)
            }
        }

        /**
         * Binds a new view to the local preview. The opened flag and remoteUid are left unchanged.
         */
        override fun createLocalCanvas(context: Context): VideoCanvas {
            val surfaceView = RtcEngine.CreateRendererView(context)
            val videoCanvas = VideoCanvas(surfaceView)
            rtcEngine?.setupLocalVideo(videoCanvas)
            return videoCanvas
        }

        /**
         * The flag goes straight to muteAllRemoteVideoStreams, so true stops receiving all remote
         * video and false resumes it.
         */
        override fun enable(enabled: Boolean) {
            rtcEngine?.muteAllRemoteVideoStreams(enabled)
            YxFudao.clientLogApi?.logGetFlag(enabled)
        }

        /**
         * True only between a successful startRendering and the next close.
         */
        private var opened: Boolean = false
        /**
         * 0 means no remote canvas; setRemoteStreamType skips its call while it holds 0.
         */
        private var remoteUid: Int = 0

        /**
         * true asks for the high stream and false for the low stream of the remembered remote uid.
         */
        fun setRemoteStreamType(high: Boolean) {
            if (remoteUid != 0) {
                val streamType = if (high) Constants.VIDEO_STREAM_HIGH else Constants.VIDEO_STREAM_LOW
                rtcEngine?.setRemoteVideoStreamType(remoteUid, streamType)
            }
        }

        /**
         * Called by leaveChannel when video is kept, so the local preview keeps running after the
         * engine leaves.
         */
        fun restartPreview() {
            rtcEngine?.startPreview()
        }

        /**
         * Reflects only startRendering and close; stopLocalPreview does not change it.
         */
        override fun isOpen(): Boolean = opened
    }


}
