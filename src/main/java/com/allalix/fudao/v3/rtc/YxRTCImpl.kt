/*
 * Wraps a lazily created Agora RtcEngine behind the YxRTC interface for joining a live-broadcast
 * channel, with audio, video and pre-class test helpers. Engine events arrive in one
 * IRtcEngineEventHandler, which forwards them to whichever listener slots are set and to
 * YxFudao.clientLogApi. Join work is posted to the main looper and guarded by a joined flag and a
 * generation counter. Leave bumps that counter, so a join queued before leave is dropped. The
 * inner TestImpl, VideoImpl and AudioImpl share the same engine and listener fields, and both join
 * and the audio test go through AudioImpl.startAudio before they join or echo-test.
 */
package com.allalix.fudao.v3.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.allalix.fudao.v3.HeartBeatManager
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.classcall.ClientRole
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.internal.LastmileProbeConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * One engine per instance, built on the first use of rtcEngine; the event callbacks and all three
 * inner helpers act on that same engine.
 */
class YxRTCImpl(context: Context, appId: String) : YxRTC {

  /**
   * Each listener is a single slot that its setter replaces; callbacks invoke them with ?. so an
   * unset or cleared slot silently drops the event.
   */
  private var channelListener: YxRTC.OnChannelListener? = null
  private var mediaListener: YxRTC.OnMediaListener? = null
  private var audioQualityListener: YxRTC.OnAudioQualityListener? = null
  private var networkQualityListener: YxRTC.OnNetworkQualityListener? = null
  /**
   * Set inside the posted join runnable, cleared by leave, and used by onJoinChannelSuccess and
   * notifyJoinFailed, so results reach only the callback of the latest join not followed by leave.
   */
  private var joinCallback: YxRTC.JoinRtcCallback? = null
  private var audioTestListener: YxRTC.OnAudioTestListener? = null
  private var networkTestResultListener: YxRTC.OnNetworkTestResultListener? = null

  /**
   * Written by event callbacks, leave, notifyJoinFailed and TestImpl.cancel, and read in the
   * posted join; while true, a later join skips joinChannel entirely.
   */
  @Volatile
  private var joined: Boolean = false

  /**
   * Bumped by leave so a join posted before it no longer runs.
   */
  @Volatile
  private var joinGeneration: Int = 0
  /**
   * Built on first access rather than in the constructor, so eventHandler, declared below, is
   * already initialized when create runs. A creation exception is logged and yields null, and lazy
   * keeps that null, so every later ?. call on rtcEngine is skipped and join, startAudio and
   * startAudioTest report -100.
   */
  private val rtcEngine: RtcEngine? by lazy {
    try {
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", "thread id create = ${Thread.currentThread().id}")
      }
      // The engine starts in live-broadcasting mode with local video disabled, the local stream
      // muted and video off; VideoImpl.open and setMirror turn these back on when a preview is
      // wanted.
      RtcEngine.create(context.applicationContext, appId, eventHandler).apply {
        YxFudao.clientLogApi?.rtcEngineCreated(appId)
        setLogFilter(15)
        setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        enableLocalVideo(false)
        muteLocalVideoStream(true)
        disableVideo()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      YxFudao.clientLogApi?.rtcEngineCreateFailed(appId, e.message)
      null
    }
  }

  /**
   * Posted work (join, setToken, sendMessage, setLogPath) runs on the main thread in post order,
   * while adjustVolume, leave and the inner helpers call the engine directly on the caller's
   * thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  /**
   * The helpers are built with the instance but touch rtcEngine only when their methods run, so
   * constructing them does not create the engine.
   */
  override val test = TestImpl()
  override val audio = AudioImpl()
  override val video = VideoImpl()

  /**
   * Maps the SDK's role enum onto Agora's integer constants; the when is exhaustive, so a new
   * ClientRole value will not compile here until it is mapped.
   */
  private fun toAgoraRole(role: ClientRole): Int {
    return when (role) {
      ClientRole.BROADCASTER -> Constants.CLIENT_ROLE_BROADCASTER
      ClientRole.AUDIENCE -> Constants.CLIENT_ROLE_AUDIENCE
    }
  }

  /**
   * Every override calls super first and logs only in debug mode, then forwards to listener slots
   * and/or clientLogApi; none of them calls the engine.
   */
  private val eventHandler = object : IRtcEngineEventHandler() {

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
      super.onJoinChannelSuccess(channel, uid, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc join channel success $uid ${System.currentTimeMillis()} ${Thread.currentThread().id}"
        )
      }
      // Marks the channel joined, so repeated join calls are ignored until leave, a non-connected
      // state or a failure clears the flag.
      joined = true
      joinCallback?.onJoinSucceeded()
      channelListener?.onWarning(channel)
      audioTestListener?.onError()
      YxFudao.clientLogApi?.joinChannelSucceeded()
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
      super.onRejoinChannelSuccess(channel, uid, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc rejoin channel success $channel $uid ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      // A rejoin after reconnection restores joined, which the disconnected state change had
      // cleared.
      joined = true
      channelListener?.onError(channel)
      YxFudao.clientLogApi?.rejoinChannelSucceeded()
    }

    override fun onWarning(warn: Int) {
      super.onWarning(warn)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            "rtc onWarning $warn ${System.currentTimeMillis()}  ${Thread.currentThread().id}"
        )
      }
    }

    override fun onApiCallExecuted(err: Int, api: String?, result: String?) {
      super.onApiCallExecuted(err, api, result)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            "rtc onApiCallExecuted $err api:${api} result:${result}"
        )
      }
      // Only failed calls (non-zero err) reach clientLogApi; successful API calls are logged
      // locally in debug mode only.
      if (err != 0) {
        YxFudao.clientLogApi?.apiCallFailed(err, api, result)
      }
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
      super.onClientRoleChanged(oldRole, newRole)
      YxFudao.clientLogApi?.clientRoleChanged(oldRole, newRole)
      channelListener?.onNetworkStatus(oldRole, newRole)
    }

    override fun onLastmileQuality(quality: Int) {
      super.onLastmileQuality(quality)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc onLastmileQuality  ${quality}")
      }
      // Agora reports last-mile quality as 0..6. For example 2 maps to GOOD and 4 to BAD, and any
      // value outside that range, such as 8, falls back to UNKNOWN.
      val state = when (quality) {
        0 -> YxRTC.NetQualityState.UNKNOWN
        1, 2 -> YxRTC.NetQualityState.GOOD
        3 -> YxRTC.NetQualityState.NORMAL
        4 -> YxRTC.NetQualityState.BAD
        5 -> YxRTC.NetQualityState.VERY_BAD
        6 -> YxRTC.NetQualityState.NONE
        else -> YxRTC.NetQualityState.UNKNOWN
      }
      networkTestResultListener?.onQualityChanged(state)
    }

    override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult?) {
      super.onLastmileProbeResult(result)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc onLastmileProbeResult ${result?.state} 延迟 ${result?.rtt}")
      }
      // A null result sends nothing. Probe state 1 maps to COMPLETE, 2 to INCOMPLETE_NO_BWE and
      // anything else to UNKNOWN; the round-trip time and the uplink and downlink loss, jitter and
      // bandwidth are copied into one NetworkTestResult.
      result?.apply {
        val detailState = when (this.state.toInt()) {
          1 -> YxRTC.NetQualityDetailState.COMPLETE
          2 -> YxRTC.NetQualityDetailState.INCOMPLETE_NO_BWE
          else -> YxRTC.NetQualityDetailState.UNKNOWN
        }
        networkTestResultListener?.onResult(
            YxRTC.NetworkTestResult(
                detailState,
                this.rtt,
                this.uplinkReport.packetLossRate,
                this.uplinkReport.jitter,
                this.uplinkReport.availableBandwidth,
                this.downlinkReport.packetLossRate,
                this.downlinkReport.jitter,
                this.downlinkReport.availableBandwidth
            )
        )
      }

    }

    override fun onConnectionLost() {
      super.onConnectionLost()
      YxFudao.clientLogApi?.connectionLost()
      channelListener?.onLeaveChannel()
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
      super.onNetworkQuality(uid, txQuality, rxQuality)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc onNetworkQuality $uid txQuality $txQuality rxQuality $rxQuality"
        )
      }
      // In Agora's network-quality reports uid 0 stands for the local user, so its uplink quality
      // goes to the last-mile callback; a remote user's uplink quality is passed with its uid as a
      // string.
      if (uid == 0) {
        networkQualityListener?.onLastMileQuality(txQuality)
      } else {
        networkQualityListener?.onNetworkQuality(txQuality, uid.toString())
      }
    }

    override fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
      super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate)
      // Only the loss figure of each remote audio transport report is forwarded; delay and bitrate
      // are dropped.
      audioQualityListener?.onAudioQuality(lost)
    }

    override fun onError(err: Int) {
      super.onError(err)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            "rtc onError $err ${System.currentTimeMillis()} ${Thread.currentThread().id}"
        )
      }
      YxFudao.clientLogApi?.rtcError(err)
      channelListener?.onUserMuted(err)
    }

    override fun onAudioRouteChanged(routing: Int) {
      super.onAudioRouteChanged(routing)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc onAudioRouteChanged ${routing}")
      }

      YxFudao.clientLogApi?.audioRouteChanged(routing)
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
      super.onConnectionStateChanged(state, reason)
      // The raw integers are shadowed by YxRTC enum values from from(), so the listener, the log
      // and the branch below all see the same mapped values.
      val state = YxRTC.ConnectionState.from(state)
      val reason = YxRTC.ConnectionReason.from(reason)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc connection change $state  $reason ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      channelListener?.onConnectionStateChanged(state, reason)
      YxFudao.clientLogApi?.connectionStateChanged(state, reason)
      // Only CONNECTED reports the connection as up to HeartBeatManager. Every other state,
      // including connecting and reconnecting, clears joined and reports it as down, so a later
      // join calls joinChannel again.
      when (state) {
        YxRTC.ConnectionState.CONNECTION_STATE_CONNECTED -> {
          HeartBeatManager.setRtcConnected(true)
          audioTestListener?.onConnected()
        }
        else -> {
          joined = false
          HeartBeatManager.setRtcConnected(false)
        }
      }
      // Leaving or a failed join also clears joined, whatever state is reported with it.
      if (reason == YxRTC.ConnectionReason.CONNECTION_CHANGED_LEAVE_CHANNEL || reason == YxRTC.ConnectionReason.CONNECTION_CHANGED_JOIN_FAILED) {
        joined = false
      }
    }

    override fun onLeaveChannel(stats: RtcStats?) {
      super.onLeaveChannel(stats)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc leave channel success ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      // Clears joined again once the engine confirms the leave.
      joined = false
      channelListener?.onChannelJoined()
      YxFudao.clientLogApi?.leaveChannelSucceeded()
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
      super.onUserJoined(uid, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc user join $uid ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      channelListener?.onRemoteVideoStateChanged(uid)
      YxFudao.clientLogApi?.userStateChanged(uid, elapsed)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
      super.onUserOffline(uid, reason)
      if (YxFudao.isDebugMode) {
        Log.i(
            "fudao-sdk",
            " rtc user leave $uid ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      channelListener?.onUserJoined(uid, reason)
      YxFudao.clientLogApi?.userStateChanged(uid, reason)
    }


    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
      super.onRemoteVideoStats(stats)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc onRemoteVideoStats ")
      }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
      super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc remote video state $uid $state")
      }
      mediaListener?.onVideoSizeChanged(state)
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
      super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc remote video frame $uid")
      }
      mediaListener?.onRemoteVolume(uid, width, height)
      YxFudao.clientLogApi?.firstRemoteVideoFrame(uid, elapsed)
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
      super.onTokenPrivilegeWillExpire(token)
      YxFudao.clientLogApi?.tokenWillExpire(token)
      channelListener?.onRemoteUserLeft(token)
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
      super.onFirstLocalVideoFrame(width, height, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc local video frame")
      }
      mediaListener?.onAudioRouteChanged()
      YxFudao.clientLogApi?.firstLocalVideoFrame(elapsed)
    }

    override fun onAudioVolumeIndication(
      speakers: Array<out AudioVolumeInfo>?,
      totalVolume: Int
    ) {
      super.onAudioVolumeIndication(speakers, totalVolume)
      speakers?.apply {
        // The total volume is clamped into 0..255: -5 becomes 0, 300 becomes 255 and 120 passes
        // through unchanged.
        val volume = if (totalVolume < 0) {
          0
        } else {
          totalVolume
        }.let { if (it > 255) 255 else it }

        // A single entry with uid 0 is Agora's report for the local microphone alone; it is routed
        // apart from reports that list remote speakers.
        if (size == 1 && this[0].uid == 0) {
          audioTestListener?.onVolumeChanged(volume)
        } else {
          audioTestListener?.onProgress(volume)
        }
      }
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
      super.onFirstLocalAudioFrame(elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc local audio frame")
      }
      YxFudao.clientLogApi?.firstLocalAudioFrame(elapsed)
      mediaListener?.onMediaReady()
      audioTestListener?.onFinished()
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
      super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc remote video decode $uid")
      }
      mediaListener?.onRtcStats(uid, width, height)
    }

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
      super.onFirstRemoteAudioFrame(uid, elapsed)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc remote audio frame")
      }
      mediaListener?.onFirstFrameSent()
      audioTestListener?.onStarted()
      YxFudao.clientLogApi?.firstRemoteAudioFrame(uid, elapsed)
    }

    override fun onLocalVideoStats(stats: LocalVideoStats?) {
      super.onLocalVideoStats(stats)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc onLocalVideoStats ")
      }
    }

    override fun onVideoStopped() {
      super.onVideoStopped()
      mediaListener?.onPause()
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
      super.onUserMuteVideo(uid, muted)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc user mute video $uid $muted")
      }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
      super.onUserMuteAudio(uid, muted)
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", " rtc user mute audio $uid $muted")
      }
      mediaListener?.onResume(muted)
      YxFudao.clientLogApi?.userMuteAudio(uid, muted)
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
      super.onUserEnableVideo(uid, enabled)
      if (YxFudao.isDebugMode) {
        // developer mode use
        Log.i(
            "fudao-sdk",
            " rtc user enable video $uid $enabled ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      mediaListener?.onAudioMuted(uid, enabled)

      YxFudao.clientLogApi?.userEnableVideo(uid, enabled)
    }

    override fun onMicrophoneEnabled(enabled: Boolean) {
      super.onMicrophoneEnabled(enabled)
      if (YxFudao.isDebugMode) {
        // developer mode use
        Log.i("fudao-sdk", " rtc onMicrophoneEnabled $enabled")
      }
      mediaListener?.onSpeaking(enabled)

    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
      super.onUserEnableLocalVideo(uid, enabled)
      if (YxFudao.isDebugMode) {
        // developer mode use
        Log.i(
            "fudao-sdk",
            " rtc enable local video $uid $enabled ${System.currentTimeMillis()} ${Thread.currentThread()}"
        )
      }
      mediaListener?.onVideoMuted(enabled, uid)

      YxFudao.clientLogApi?.userEnableLocalVideo(uid, enabled)
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
      super.onRemoteAudioStats(stats)
      if (YxFudao.isDebugMode) {
        // developer mode use
        Log.i("fudao-sdk", " rtc onRemoteAudioStats ")
      }
    }

    override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, elapsed: Int) {
      super.onVideoSizeChanged(uid, width, height, elapsed)
      mediaListener?.onVolumeIndication(width, height, elapsed)
    }

  }


  /**
   * Runs on the main thread after earlier posted work; the string goes unchanged to setParameters,
   * and nothing happens if the engine failed to build.
   */
  override fun setToken(parameter: String) {
    handler.post(
        Runnable {
          rtcEngine?.setParameters(parameter)
        })
  }

  override fun setMediaListener(listener: YxRTC.OnMediaListener) {
    mediaListener = listener
  }

  override fun setChannelListener(listener: YxRTC.OnChannelListener) {
    channelListener = listener
  }

  /**
   * Runs synchronously on the caller's thread and returns the engine's setClientRole result, or
   * -1000 when there is no engine.
   */
  override fun adjustVolume(type: Int): Int {
    return rtcEngine?.setClientRole(type) ?: -1000
  }

  /**
   * Plays the file as an audio effect with sound id uid, once (loop count 0), at pitch 1.0,
   * centred pan 0.0 and gain 100.0, unpublished to the channel, from position 0.
   */
  override fun sendMessage(uid: Int, filePath: String) {
    handler.post(Runnable {
      if (YxFudao.isDebugMode) {
        Log.i("fudao-sdk", "rtc play audio filepath")
      }
      rtcEngine?.apply {
        audioEffectManager?.playEffect(uid, filePath, 0, 1.0, 0.0, 100.0, false, 0)
      }
    })
  }

  /**
   * Only clears the media listener slot, so media events reach no listener until setMediaListener
   * is called again.
   */
  override fun switchRole() {
    mediaListener = null
  }

  override fun join(
    rtcChannel: String,
    rtcToken: String,
    uid: Int,
    role: ClientRole,
    callback: YxRTC.JoinRtcCallback?,
    shouldSetRole: Boolean
  ) {
    // The generation is read now, on the caller's thread, and compared when the runnable runs. If
    // leave ran in between, it has bumped joinGeneration and this join is dropped without touching
    // the callback.
    val generation = joinGeneration
    handler.post(object : Runnable {
      override fun run() {
        if (generation != joinGeneration) {
          return
        }
        if (YxFudao.isDebugMode) {
          // developer mode use
          Log.i("fudao-sdk", "thread id join = ${Thread.currentThread().id}")
        }
        // The callback is stored even when already joined, so it replaces the earlier one but gets
        // no immediate result; its onJoinSucceeded comes only with the next join-success event.
        joinCallback = callback
        if (joined) {
          return
        }
        YxFudao.clientLogApi?.joinChannelStarted(rtcChannel, uid)
        // Inside apply, return exits run() itself, so a failed setClientRole stops the join. apply
        // yields the engine, so the trailing ?: fires only when rtcEngine is null and reports
        // -100.
        rtcEngine?.apply {
          if (shouldSetRole) {
            val ret = setClientRole(toAgoraRole(role))
            if (ret < 0) {
              notifyJoinFailed(ret, "setClientRole")
              return
            }
          }
          enableWebSdkInteroperability(true)
          // startAudio calls its lambda synchronously, once, before returning, so joinChannel runs
          // only after volume indication and the audio profile are set. Example: if
          // setAudioProfile returns -2, the callback gets onJoinFailed(-2, "setAudioProfile") and
          // joinChannel is never called.
          audio.startAudio { ret, method ->
            if (ret < 0) {
              notifyJoinFailed(ret, method)
            } else {
              val result = joinChannel(rtcToken, rtcChannel, "", uid)
              if (result < 0) {
                notifyJoinFailed(result, "joinChannel")
              }
            }
          }
        } ?: notifyJoinFailed(-100, "rtcEngine is null")
      }
    })
  }

  /**
   * Clears joined so a retry attempts joinChannel again, then reports to whatever callback the
   * latest join stored, which is null after leave.
   */
  private fun notifyJoinFailed(ret: Int, msg: String) {
    joined = false
    joinCallback?.onJoinFailed(ret, msg)
  }

  override fun reset() {
    audioQualityListener = null
  }

  override fun setNetworkQualityListener(listener: YxRTC.OnNetworkQualityListener) {
    networkQualityListener = listener
  }

  override fun setAudioQualityListener(listener: YxRTC.OnAudioQualityListener) {
    audioQualityListener = listener
  }

  override fun release() {
    networkQualityListener = null
  }

  /**
   * Posted like setToken; the string goes to renewToken on the main thread.
   */
  override fun setLogPath(token: String) {
    handler.post(Runnable {
      rtcEngine?.renewToken(token)
    })
  }

  override fun destroy() {
    channelListener = null
  }

  /**
   * Runs directly on the caller's thread. Bumping joinGeneration cancels any join still queued on
   * the main handler, and clearing joinCallback keeps late join results from reaching the old
   * caller.
   */
  override fun leave(closeVideo: Boolean) {
    if (YxFudao.isDebugMode) {
      // developer mode use
      Log.i("fudao-sdk", "thread id leave = ${Thread.currentThread().id}")
    }
    joined = false
    joinGeneration++
    joinCallback = null
    YxFudao.clientLogApi?.leaveChannelStarted()
    // Volume reports are switched off first, video is closed only when asked, then the channel is
    // left; a non-zero leave result is logged but not returned. When video stays open, the local
    // preview is restarted after leaving.
    rtcEngine?.apply {
      audio.enableVolumeIndication()
      if (closeVideo) {
        video.close()
      }
      val leaveChannel = leaveChannel()
      if (leaveChannel != 0) {
        YxFudao.clientLogApi?.leaveChannelFailed(leaveChannel)
      }
      if (!closeVideo) {
        video.startPreview()
      }
    }
  }

  inner class TestImpl : YxRTC.Test {

    /**
     * The listener is stored before the test starts. With uplink true, a probe test runs that
     * expects 100000 bps each way and reports probe results as well as quality; with false, only
     * the last-mile test runs, which reports quality alone.
     */
    override fun startNetworkTest(
      uplink: Boolean,
      listener: YxRTC.OnNetworkTestResultListener
    ) {
      networkTestResultListener = listener
      rtcEngine?.apply {
        if (uplink) {
          val config = LastmileProbeConfig()
          config.expectedUplinkBitrate = 100000
          config.expectedDownlinkBitrate = 100000
          config.probeUplink = true
          config.probeDownlink = true
          startLastmileProbeTest(config)
        } else {
          enableLastmileTest()
        }
      }
    }

    /**
     * Clears the listener first, then stops both kinds of test, whichever one was started.
     */
    override fun stop() {
      networkTestResultListener = null
      rtcEngine?.apply {
        disableLastmileTest()
        stopLastmileProbeTest()
      }
    }

    /**
     * Sets the broadcaster role, prepares audio, then starts an echo test that plays the recording
     * back after intervalInSeconds. The callback fires once: with 0 and "startAudioTest" on
     * success, with the failing step's code and name otherwise, or with -100 when there is no
     * engine.
     */
    override fun startAudioTest(
      intervalInSeconds: Int,
      listener: YxRTC.OnAudioTestListener,
      callback:(ret:Int,errorMsg:String)->Unit
    ) {
      audioTestListener = listener
      rtcEngine?.apply {
        val ret = setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        if (ret < 0) {
          callback.invoke(ret,"setClientRole")
          return
        }
        audio.startAudio { ret, method ->
          if (ret < 0) {
            callback.invoke(ret,method)
          } else {
            startEchoTest(intervalInSeconds).let {
              if (it < 0) {
                callback.invoke(it,"startEchoTest")
              }else{
                callback.invoke(0,"startAudioTest")
              }
            }
          }
        }
      } ?: callback.invoke(-100,"rtcEngine is null")
    }

    /**
     * Also clears joined, so the next join call goes through to joinChannel; volume reports are
     * then switched off and the echo test is stopped.
     */
    override fun cancel() {
      audioTestListener = null
      joined = false
      rtcEngine?.apply {
        audio.enableVolumeIndication()
        stopEchoTest()
      }
    }

    override fun prepare() {
      video.close()
    }

    /**
     * open is a no-op if video is already open; setMirror(true) then turns local capture on and
     * unmutes the stream before a new local renderer is bound.
     */
    override fun createPreviewView(context: Context): VideoCanvas {
      video.open()
      video.setMirror(true)
      return video.createLocalView(context)
    }

  }

  inner class VideoImpl : YxRTC.Video {

    /**
     * True only after enableVideo succeeded in open; close resets it.
     */
    private var opened: Boolean = false

    /**
     * 0 means no remote view is bound, which makes setRemoteStreamType do nothing.
     */
    private var remoteUid: Int = 0

    /**
     * Each call builds a new renderer view and binds it as the local view; the canvas is returned
     * even without an engine, in which case nothing is bound.
     */
    override fun createLocalView(context: Context): VideoCanvas {
      val videoView = RtcEngine.CreateRendererView(context)
      val user = VideoCanvas(videoView)
      rtcEngine?.apply {
        setupLocalVideo(user)
      }
      return user
    }

    /**
     * Resets state before touching the engine, so isOpen is false and stream-type changes stop
     * even when the engine is missing; the video-state log is sent only when an engine exists.
     */
    override fun close() {
      opened = false
      remoteUid = 0
      rtcEngine?.apply {
        stopPreview()
        enableLocalVideo(false)
        muteLocalVideoStream(true)
        disableVideo()
        YxFudao.clientLogApi?.videoStateChanged(false)
      }
    }

    /**
     * A no-op once opened. Encodes at 360x240 and 15 fps with adaptive orientation, with dual
     * stream off. If enableVideo returns non-zero, opened stays false so the next open tries
     * again; on success, local capture stays off and muted until setMirror(true).
     */
    override fun open() {
      if (opened) {
        return
      }

      rtcEngine?.apply {
        setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VideoDimensions(360, 240),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                -1,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
            )
        )
        enableDualStreamMode(false)
        startPreview()
        val ret = enableVideo()
        if (ret != 0) {
          if (YxFudao.isDebugMode) {
            // developer mode use
            Log.i("fudao-sdk", "enable video  $ret")
          }
          return
        }
        opened = true
        enableLocalVideo(false)
        muteLocalVideoStream(true)
        YxFudao.clientLogApi?.videoStateChanged(true)
      }
    }

    fun startPreview() {
      rtcEngine?.startPreview()
    }

    /**
     * true turns on local capture and unmutes the local video stream, and false does the reverse;
     * the state is logged even when there is no engine.
     */
    override fun setMirror(enable: Boolean) {
      rtcEngine?.apply {
        enableLocalVideo(enable)
        muteLocalVideoStream(!enable)

      }
      YxFudao.clientLogApi?.localVideoEnabled(enable)
    }

    /**
     * Remembers uid so setRemoteStreamType targets this user, binds a hidden-mode renderer that
     * crops to fill, and asks for the high-quality stream.
     */
    override fun createView(context: Context, uid: Int): VideoCanvas? {
      remoteUid = uid
      val remoteVideoView = RtcEngine.CreateRendererView(context)
      val user = VideoCanvas(
          remoteVideoView,
          VideoCanvas.RENDER_MODE_HIDDEN,
          uid
      )
      rtcEngine?.setupRemoteVideo(user)
      setRemoteStreamType(true)
      return user
    }

    /**
     * true stops receiving all remote video streams, and false resumes them.
     */
    override fun setPreviewEnabled(enabled: Boolean) {
      rtcEngine?.muteAllRemoteVideoStreams(enabled)
      YxFudao.clientLogApi?.remoteVideosMuted(enabled)
    }

    /**
     * Does nothing until createView has set a remote uid, or after close resets it to 0; large
     * selects the high stream, otherwise the low one.
     */
    fun setRemoteStreamType(large: Boolean) {
      if (remoteUid != 0) {
        val type = if (large) Constants.VIDEO_STREAM_HIGH else Constants.VIDEO_STREAM_LOW
        rtcEngine?.setRemoteVideoStreamType(remoteUid, type)
      }
    }

    override fun isOpen(): Boolean {
      return opened
    }

  }

  inner class AudioImpl : YxRTC.Audio {

    /**
     * true stops sending local audio, and false resumes it.
     */
    override fun setMuted(enabled: Boolean) {
      rtcEngine?.muteLocalAudioStream(enabled)
    }

    /**
     * An interval of 0 turns the engine's volume callbacks off, undoing the 200 ms reports set by
     * startAudio; leave and TestImpl.cancel call it.
     */
    fun enableVolumeIndication() {
      rtcEngine?.apply {
        enableAudioVolumeIndication(0, 3, false)
      }
    }

    /**
     * Calls result synchronously exactly once. It asks for volume reports every 200 ms with
     * smoothing 3, then sets the speech-standard profile in the education scenario. The first
     * negative return ends the method with its code and step name; success gives ERR_OK, and no
     * engine gives -100.
     */
    fun startAudio(result: (ret: Int, errorMsg: String) -> Unit) {
      rtcEngine?.apply {
        val indication = enableAudioVolumeIndication(200, 3, false)
        if (indication < 0) {
          result.invoke(indication, "enableAudioVolumeIndication")
          return
        }
        val ret = setAudioProfile(
            Constants.AudioProfile.getValue(Constants.AudioProfile.SPEECH_STANDARD),
            Constants.AudioScenario.getValue(Constants.AudioScenario.EDUCATION)
        )
        if (ret < 0) {
          result.invoke(ret, "setAudioProfile")
          return
        }
        result.invoke(Constants.ERR_OK, "audio open")
      } ?: result.invoke(-100, "rtcEngine is null")
    }
  }

}
