/*
 * Defines the contract for a real-time audio and video session built on Agora's VideoCanvas.
 * Callers register listener objects, join a channel with a token, uid and ClientRole, and then
 * leave, reset, release or destroy the session. Camera, microphone and pre-class device checks are
 * reached through the Video, Audio and Test objects that the getters return. Events come back
 * through separate channel, media, audio-quality and network-quality listeners. Integer connection
 * codes are turned into enums by fromCode lookups that fall back to a default.
 */
package com.allalix.fudao.v3.rtc

import android.content.Context
import com.allalix.fudao.v3.classcall.ClientRole
import io.agora.rtc.video.VideoCanvas
import java.io.Serializable

interface YxRTC {
    interface OnNetworkQualityListener {
        //对方
        fun onNetworkQuality(quality: Int, sgin: String)

        //我方
        fun onLastMileQuality(quality: Int)
    }

    interface OnChannelListener {
        /**
         * 加入了某个频道触发对应的回调
         */
        fun onChannelJoined()

        fun onError(msg: String)

        /**
         * 离开了频道
         */
        fun onLeaveChannel()

        /**
         * 其他用户加入频道触发的回调
         */
        fun onUserJoined(uid: Int, elapsed: Int)


        /**
         * 当有用户离开时触发的回调
         */
        fun onRemoteUserLeft(id: String)


        /**
         * 网络状态更新，一般在这里显示网络加载的提示
         */
        fun onNetworkStatus(lastMileDelay: Int, bitrate: Int)

        fun onUserMuted(uid: Int)

        fun onRemoteVideoStateChanged(uid: Int)

        fun onWarning(msg: String)

        fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionReason)
    }

    interface OnAudioQualityListener {
        //音频质量
        fun onAudioQuality(quality: Int)
    }

    interface OnMediaListener {
        //就绪
        fun onMediaReady()

        fun onVideoSizeChanged(uid: Int)

        fun onFirstFrameSent()

        fun onPause()

        fun onResume(isNetChanged: Boolean)

        fun onAudioMuted(uid: Int, muted: Boolean)

        fun onVideoMuted(isMuted: Boolean, userId: Int)

        fun onAudioRouteChanged()

        /**
         * @param totalVolume [0-255]
         * @param uid if 0 ,it stands local audio
         * @param speakerNumber	The total number of speakers
         */
        fun onVolumeIndication(totalVolume: Int, uid: Int, speakerNumber: Int)

        /**
         * [0-255]
         */
        fun onRemoteVolume(volume: Int, speakerNumber: Int, isSpeaking: Int)

        fun onRtcStats(cpuApp: Int, txBitRate: Int, txBytes: Int)

        fun onSpeaking(isLocalUser: Boolean)
    }

    fun setLogPath(dir: String)

    fun destroy()

    fun setNetworkQualityListener(listener: OnNetworkQualityListener)

    fun setAudioQualityListener(listener: OnAudioQualityListener)

    fun setChannelListener(listener: OnChannelListener)

    fun setMediaListener(listener: OnMediaListener)

    fun sendMessage(i: Int, message: String)

    //SDK加入厂商频道
    fun join(
        channelName: String,
        token: String,
        uid: Int = 0,
        role: ClientRole,
        callback: JoinRtcCallback?,
        autoSubscribe: Boolean = true
    )

    fun switchRole()

    /**
     * Callers that omit the argument get notifyServer = true.
     */
    fun leave(notifyServer: Boolean = true)

    fun adjustVolume(volume: Int): Int

    fun reset()

    fun release()

    fun setToken(token: String)

    fun getVideo(): Video

    fun getAudio(): Audio

    fun getTest(): Test

    /**
     * join takes this callback as nullable, so a caller may join without any success or failure
     * notification here; channel events still arrive through OnChannelListener.
     */
    interface JoinRtcCallback {
        fun onJoinFailed(code: Int, msg: String)

        fun onJoinSucceeded()
    }

    interface Video {

        /**
         * Unlike createLocalView, this takes a uid, and the returned VideoCanvas is tied to the
         * user with that id.
         */
        fun createView(context: Context, uid: Int): VideoCanvas

        /**
         * 创建本地view
         */
        fun createLocalView(context: Context): VideoCanvas

        fun setPreviewEnabled(enable: Boolean)

        /**
         * 开启摄像头
         */
        fun open()

        /**
         * 关闭摄像头
         */
        fun close()

        fun setMirror(mirror: Boolean)

        fun isOpen(): Boolean

    }

    interface Audio {
        fun setMuted(mute: Boolean)
    }

    interface Test {
        fun prepare()

        fun createPreviewView(context: Context): VideoCanvas

        fun stop()

        /**
         * Progress is reported through the listener, while a failure to join carries a code and a
         * reason through the separate lambda rather than OnAudioTestListener.onError, which has no
         * parameters.
         */
        fun startAudioTest(
            code: Int,
            listener: OnAudioTestListener,
            onJoinFailed: (code: Int, reason: String) -> Unit
        )

        fun startNetworkTest(enabled: Boolean, listener: OnNetworkTestResultListener)

        fun cancel()
    }

    /**
     * Both packet loss rates default to -1, while rtt, jitter and bandwidth default to 0, so a
     * result built without loss data can be told apart from one reporting zero loss. Serializable
     * lets it go through Java object serialization.
     */
    data class NetworkTestResult(
        val state: NetQualityDetailState = YxRTC.NetQualityDetailState.UNKNOWN,
        val rtt: Int = 0,
        val upPacketLossRate: Int = -1,
        val upJitter: Int = 0,
        val upAvailableBandwidth: Int = 0,
        val downPacketLossRate: Int = -1,
        val downJitter: Int = 0,
        val downAvailableBandwidth: Int = 0
    ) : Serializable

    interface OnNetworkTestResultListener {
        fun onResult(result: NetworkTestResult)

        fun onQualityChanged(quality: NetQualityState)
    }

    interface OnAudioTestListener {
        fun onStarted()

        fun onConnected()

        fun onVolumeChanged(volume: Int)

        fun onProgress(duration: Int)

        fun onFinished()

        fun onError()
    }

    /**
     * Codes run from 1 to 5; fromCode is the only way shown here to turn a raw engine integer into
     * a value.
     */
    enum class ConnectionState(val code: Int) {
        CONNECTION_STATE_DISCONNECTED(1),
        CONNECTION_STATE_CONNECTING(2),
        CONNECTION_STATE_CONNECTED(3),
        CONNECTION_STATE_RECONNECTING(4),
        CONNECTION_STATE_FAILED(5);

        companion object {
            /**
             * Scans values() in declaration order and takes the first matching code; an unknown
             * code such as 0 or 9 yields CONNECTION_STATE_DISCONNECTED instead of throwing.
             */
            fun fromCode(code: Int): ConnectionState {
                return ConnectionState.values().firstOrNull { it.code == code } ?: CONNECTION_STATE_DISCONNECTED
            }
        }
    }

    /**
     * Codes are contiguous from 0 to 14, each appearing once, so firstOrNull finds at most one
     * match.
     */
    enum class ConnectionReason(val code: Int) {
        CONNECTION_CHANGED_CONNECTING(0),
        CONNECTION_CHANGED_JOIN_SUCCESS(1),
        CONNECTION_CHANGED_INTERRUPTED(2),
        CONNECTION_CHANGED_BANNED_BY_SERVER(3),
        CONNECTION_CHANGED_JOIN_FAILED(4),
        CONNECTION_CHANGED_LEAVE_CHANNEL(5),
        CONNECTION_CHANGED_INVALID_APP_ID(6),
        CONNECTION_CHANGED_INVALID_CHANNEL_NAME(7),
        CONNECTION_CHANGED_INVALID_TOKEN(8),
        CONNECTION_CHANGED_TOKEN_EXPIRED(9),
        CONNECTION_CHANGED_REJECTED_BY_SERVER(10),
        CONNECTION_CHANGED_SETTING_PROXY_SERVER(11),
        CONNECTION_CHANGED_RENEW_TOKEN(12),
        CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED(13),
        CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT(14);

        companion object {
            /**
             * Any code outside 0 to 14, for example 15 or -1, maps to
             * CONNECTION_CHANGED_LEAVE_CHANNEL.
             */
            fun fromCode(code: Int): ConnectionReason {
                return ConnectionReason.values().firstOrNull { it.code == code } ?: CONNECTION_CHANGED_LEAVE_CHANNEL
            }
        }
    }

    /**
     * UNKNOWN and NONE carry the same message, so the displayed text alone cannot tell these two
     * states apart.
     */
    enum class NetQualityState(val msg: String) {
        UNKNOWN("检测失败，建议重新检测"),
        NONE("检测失败，建议重新检测"),
        VERY_BAD("很差，建议优化后上课"),
        BAD("较差，建议优化后上课"),
        NORMAL("一般"),
        GOOD("很好")
    }

    /**
     * INCOMPLETE_NO_BWE sits between UNKNOWN and COMPLETE and covers a test whose message says
     * bandwidth was not measured.
     */
    enum class NetQualityDetailState(val msg: String) {
        UNKNOWN("未知"),
        INCOMPLETE_NO_BWE("未检测带宽"),
        COMPLETE("完成")
    }

    /**
     * Unlike ConnectionState and ConnectionReason, this enum has no fromCode, so a raw code has to
     * be matched against the code field by the caller.
     */
    enum class RtcOfflineReason(val code: Int, val reason: String) {
        //正常掉线
        USER_OFFLINE_QUIT(0, "用户主动离开"),
        //用户超时掉线
        USER_OFFLINE_DROPPED(1, "用户掉线"),
        //用户身份降级(仅当前场景可用，请对应。)
        //主播降级成为观众触发该回调
        USER_OFFLINE_BECOME_AUDIENCE(2, "直播场景下，用户身份从主播切换为观众")
    }

    /**
     * An empty companion lets code declare extensions callable as YxRTC.name(...).
     */
    companion object
}
