package com.allalix.fudao.v4.rtc

import android.content.Context
import com.allalix.fudao.v4.classcall.ClientRole
import io.agora.rtc.video.VideoCanvas
import java.io.Serializable

interface YxRTC {

    companion object Holder {
        /**
         * Evaluated once, when Holder is first initialised, and always true because begin()
         * returns a constant.
         */
        internal val begin = begin()

        private fun begin(): Boolean {
            // Nothing can make this false, so begin never changes.
            return true
        }
    }

    val audio: Audio

    val video: Video

    fun clearChannelListeners()

    fun setParameters(parameters: String)

    /**
     * @param token 设置房间鉴权token
     */
    fun renewToken(token: String)

    /**
     * @param changeRole 是否先切换角色
     */
    fun joinChannel(
        rtcToken: String, rtcChannel: String, uid: Int = 0,
        role: ClientRole,
        callback: JoinRtcCallback?, changeRole: Boolean = true
    )

    fun clearMediaListeners()
    fun clearNetworkQualityListeners()

    fun stopLocalPreview()

    /**
     * @param closeVideo 离开前是否关闭视频
     */
    fun leaveChannel(closeVideo: Boolean = true)

    fun clearAudioQualityListeners()

    fun addChannelListener(listener: OnChannelListener)

    fun addMediaListener(listener: OnMediaListener)

    fun addAudioQualityListener(listener: OnAudioQualityListener)

    fun addNetworkQualityListener(listener: OnNetworkQualityListener)

    /**
     * Returns the engine's result, or -1000 when there is no engine.
     */
    fun setClientRole(role: Int): Int

    fun playEffect(soundId: Int, filePath: String)

    /**
     * JoinRtcCallback是join的回调监听器
     */
    interface JoinRtcCallback {

        fun onSuccess()

        fun onFailure(errorCode: Int, msg: String)
    }

    /**
     *  OnNetworkQualityListener
     */
    interface OnNetworkQualityListener {
        // 对方上下行网络质量回调
        fun onNetworkQuality(quality: Int, userName: String)

        // 本地网络质量回调，详见NetQualityState
        fun onLocalNetworkQuality(quality: Int)
    }

    /**
     * OnAudioQualityListener音频质量监听器
     */
    interface OnAudioQualityListener {

        /**
         * @param quality 丢包率
         */
        fun onAudioQuality(quality: Int)
    }

    /**
     * OnMediaListener是流监听器
     */
    interface OnMediaListener {

        /**
         * 对方（主播）静音后的回调
         */
        fun onRemoteAudioMuted(uid: Int, muted: Boolean)

        /**
         * 主播关闭/打开摄像头的回调
         */
        fun onRemoteVideoEnabled(enabled: Boolean, uid: Int)

        fun onRemoteVideoMuted(uid: Int, muted: Boolean)

        fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int)

        fun onCameraReady()

        fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int)

        fun onVideoStopped()

        fun onLocalAudioEnabled(enabled: Boolean)

        fun onAudioRouteChanged(routing: Int)

        fun onVideoSizeChanged(uid: Int, width: Int, height: Int)

        fun onFirstLocalAudioFrame()

        fun onFirstRemoteAudioFrame()
    }

    /**
     * OnChannelListener是频道监听器，监听和频道相关的状态和事件
     */
    interface OnChannelListener {

        /**
         * onUserOffline是对方离开频道的回调
         * @param reason 见 RtcOfflineReason
         */
        fun onUserOffline(uid: Int, reason: Int)

        fun onRejoinChannelSuccess(channel: String?)

        fun onConnectionLost()

        /**
         * token 即将过期，需要 renew token
         */
        fun onTokenPrivilegeWillExpire(token: String?)

        fun onClientRoleChanged(oldRole: Int, newRole: Int)

        /**
         * onError是错误事件
         * @param code error code
         */
        fun onError(code: Int)

        fun onUserJoined(uid: Int)

        /**
         * onConnectionStateChanged网络连接状态改变事件
         * @param state 连接状态
         * @param reason 连接原因
         */
        fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionReason)

        fun onConnectionInterrupted()

        /**
         * onJoinChannelSuccess是加入频道时的事件
         */
        fun onJoinChannelSuccess(channel: String?)
    }

    interface Test

    interface OnAudioTestListener {

        fun onStarted()
        fun onVolumeChanged(volume: Int)
        fun onConnected()

        fun onProgress(progress: Int)
        fun onError()
        fun onStopped()
    }


    interface OnNetworkTestResultListener {
        fun onQualityState(state: NetQualityState)
        fun onResult(result: NetworkTestResult)
    }
    interface Audio {
        fun setMuted(mute: Boolean)
    }

    interface Video {
        fun enable(enabled: Boolean)

        fun close()

        fun setMuted(mute:Boolean)

        fun startRendering()

        fun isOpen():Boolean

        fun createCanvas(context: Context, uid: Int): VideoCanvas

        fun createLocalCanvas(context: Context): VideoCanvas

    }

    /**
     * UNKNOWN and NONE carry the same message, so msg alone does not show which failure happened.
     * The remaining entries run from worst to best.
     */
    enum class NetQualityState(val msg: String) {
        UNKNOWN("检测失败，建议重新检测"),
        NONE("检测失败，建议重新检测"),
        VERY_BAD("很差，建议优化后上课"),
        BAD("较差，建议优化后上课"),
        NORMAL("一般"),
        GOOD("很好");
    }
    /**
     * Only three detail states exist. A new result state needs an entry here before
     * NetworkTestResult can carry it.
     */
    enum class NetQualityDetailState(val msg: String) {
        UNKNOWN("未知"),
        INCOMPLETE_NO_BWE("未检测带宽"),
        COMPLETE("完成"),
    }
    /**
     * Codes start at 1, so 0 has no entry and fromCode(0) returns CONNECTION_STATE_DISCONNECTED.
     */
    enum class ConnectionState(val code: Int) {
        // 断开连接
        CONNECTION_STATE_DISCONNECTED(1),

        // 表示SDK 正在和 Agora边缘服务器 建立连接
        CONNECTION_STATE_CONNECTING(2),

        // 表示SDK 已和 声网边缘服务器 建立连接并加入频道
        CONNECTION_STATE_CONNECTED(3),

        // 该状态表示 SDK 与 Agora边缘服务器 的互动出现了中断或网络质量差。
        // 表示SDK 因网络切换等原因和 Agora边缘服务器 失去连接，正在自动重连中。SDK 无法自动重连时会切换到 CONNECTION_STATE_FAILED 状态
        CONNECTION_STATE_RECONNECTING(4),

        // 表示SDK 登陆 Agora 频道失败，建议调用 leave 方法离开频道
        CONNECTION_STATE_FAILED(5);

        companion object {
            /**
             * Scans the five entries in order and returns the first whose code matches, so codes
             * must stay unique. For example, fromCode(3) gives CONNECTION_STATE_CONNECTED.
             */
            fun fromCode(code: Int): ConnectionState {
                ConnectionState.values().forEach {
                    if (it.code == code) {
                        return it
                    }
                }
                // Any code with no entry, including 0 and negative values, is reported as
                // disconnected rather than raising an error. Callers cannot tell an unknown state
                // from a real disconnect.
                return CONNECTION_STATE_DISCONNECTED
            }
        }
    }
    enum class ConnectionReason(val code: Int) {

        /**
         * 0：SDK 正在建立和 Agora边缘服务器 的连接。
         */
        CONNECTION_CHANGED_CONNECTING(0),


        /**
         * 1：SDK 已和 Agora边缘服务器 建立连接，并登录服务器成功。
         */
        CONNECTION_CHANGED_JOIN_SUCCESS(1),


        /**
         * 2：SDK 与 Agora边缘服务器 的互动出现了中断。
         * 该状态表示 SDK 失去了和 Agora边缘服务器 的连接，在超过一定时长（10 秒，20 秒如果尝试切换房间服务器），
         * 还没有收到服务器的回应后，会切换到 CONNECTION_CHANGED_RECONNECTING 状态，开始超时重连。
         */
        CONNECTION_CHANGED_INTERRUPTED(2),


        /**
         * 3：SDK 和 Agora边缘服务器 的连接被服务器禁止
         * 一般是由于用户被踢出频道，踢出原因是多端登录，后台管理强制踢出频道，
         * 服务器分配的用户 ID 冲突。
         */
        CONNECTION_CHANGED_BANNED_BY_SERVER(3),


        /**
         * 4：SDK 加入频道时失败
         * SDK 在尝试加入频道 20 分钟后无法成功加入频道时，切换到该状态，此时 SDK 停止尝试，不再重连后续有可能大地概率加入频道失败。
         */
        CONNECTION_CHANGED_JOIN_FAILED(4),


        /**
         * 5：SDK 已离开频道。
         * 离开频道、开/关静音等操作触发
         */
        CONNECTION_CHANGED_LEAVE_CHANNEL(5),


        /**
         * 6：APP ID 无效。
         * 通知用户联系技术支持。
         */
        CONNECTION_CHANGED_INVALID_APP_ID(6),


        /**
         * 7：频道名无效。
         */
        CONNECTION_CHANGED_INVALID_CHANNEL_NAME(7),


        /**
         * 8：生成的 token 无效。
         * 可能的原因：
         * - 在 Agora 控制台启用了 App Certificate，但是加入频道时没有传入生成的 token。
         * - 在 Agora 控制台启用了 App Certificate，但是生成 token 后的 20 分钟内没有用该 token 加入频道。
         * - Agora 服务器的 App Certificate 和使用的 token 不一致。
         * - Agora 服务器的 App Certificate 可用，但是生成的 token 中的 userAccount（加入频道时指定的用户名）和加入频道时传入的 userAccount 不一致。
         */
        CONNECTION_CHANGED_INVALID_TOKEN(8),


        /**
         * 9：该 token 已过期，原因可能为：
         * - 授权时间已用完
         */
        CONNECTION_CHANGED_TOKEN_EXPIRED(9),


        /**
         * 10：SDK 遭服务器拒绝，用于容灾方案。
         */
        CONNECTION_CHANGED_REJECTED_BY_SERVER(10),

        /**
         * 11：正在使用其他代理服务器。
         */
        CONNECTION_CHANGED_SETTING_PROXY_SERVER(11),


        /**
         * 12：正在刷新 token。
         */
        CONNECTION_CHANGED_RENEW_TOKEN(12),


        /// <summary>
        /// 13：客户端 IP 地址改变，可能原因是网络类型发生了改变。
        /// </summary>
        CONNECTION_CHANGED_CLIENT_IP_ADDRESS_CHANGED(13),


        /// <summary>
        /// 14：SDK 和服务器的连接因为超时断开。
        /// </summary>
        CONNECTION_CHANGED_KEEP_ALIVE_TIMEOUT(14),

        /**
         * This semicolon ends the entry list after the trailing comma. The companion object below
         * needs it to compile.
         */
        ;

        companion object {
            /**
             * Codes 0 to 14 map one-to-one onto the entries above, so fromCode(9) gives
             * CONNECTION_CHANGED_TOKEN_EXPIRED.
             */
            fun fromCode(code: Int): ConnectionReason {
                ConnectionReason.values().forEach {
                    if (it.code == code) {
                        return it
                    }
                }
                // Any code outside 0 to 14, such as 15, falls back to LEAVE_CHANNEL. An
                // unrecognised reason therefore reads like a normal leave, so new reasons need an
                // entry here to be seen.
                return CONNECTION_CHANGED_LEAVE_CHANNEL
            }
        }
    }

    // REASON_QUIT=0 ： 用户主动离开
    // REASON_DROPPED=1 ： 用户因过长时间没有数据包而掉线。0-20s未收到数据包，服务器认为用户掉线
    // REASON_BECOME_AUDIENCE=2 ： （仅主播）客户端切换身份至观众
    enum class RtcOfflineReason(val code: Int, val reason: String) {
        /**
         * These codes match the REASON_QUIT, REASON_DROPPED and REASON_BECOME_AUDIENCE values
         * listed above. Unlike the other enums, there is no fromCode here.
         */
        USER_OFFLINE_QUIT(0, "用户主动离开"),
        USER_OFFLINE_DROPPED(1, "用户掉线"),
        USER_OFFLINE_BECOME_AUDIENCE(2, "直播场景下，用户身份从主播切换为观众"),
    }

    /**
     * Every field has a default, so NetworkTestResult() is a valid empty result with state
     * UNKNOWN. The packet loss rates default to -1 while the other numbers default to 0. Because
     * the class is Serializable, any field added here must also be serializable.
     */
    data class NetworkTestResult(
        val state:NetQualityDetailState= NetQualityDetailState.UNKNOWN,
        val rtt: Int = 0,
        val upPacketLossRate: Int = -1,
        val upJitter: Int = 0,
        val upAvailableBandwidth: Int = 0,
        val downPacketLossRate: Int = -1,
        val downJitter: Int = 0,
        val downAvailableBandwidth: Int = 0
    ): Serializable

}
