/*
 * Declares the contract of a real-time messaging client that uses the Agora RTM ErrorInfo type. It
 * covers login, joining a channel, channel and peer sends, a nested Call sub-interface, and
 * listener registration through add/remove pairs. Results come back through the nested callback
 * interfaces, not through return values. Connection states and change reasons travel as Int codes,
 * which the enums turn back into values through fromCode. RtmLoginHelper drives login, checking
 * isLoggedIn first, and reaches the Call sub-interface through the call property.
 */
package com.allalix.fudao.v3.rtm

import io.agora.rtm.ErrorInfo

interface YxRTM {

    /**
     * 添加 Channel 成员变动监听器
     */
    fun addChannelMemberListener(listener: OnChannelMemberChangeListener)

    /**
     * 添加通信连接状态变更监听器
     */
    fun addConnectionStateListener(listener: OnConnectionStateChangeListener)

    /**
     * 添加客户端监听器
     */
    fun addClientListener(listener: OnRTMClientListener)

    /**
     * 添加收到点对点消息监听器
     */
    fun addMessageListener(listener: OnReceiveMessageListener)

    /**
     * 初始化RTM
     */
    fun initialize()

    /**
     * 获取频道成员列表
     */
    fun getChannelMembers(onSuccess: (List<String>) -> Unit, onError: (ErrorInfo) -> Unit)

    /**
     * Entry point for the call flow; RtmLoginHelper.callCreateQa invokes call.call on this
     * property.
     */
    val call: Call

    /**
     * 是否已经登录RTM
     */
    fun isLoggedIn(): Boolean

    /**
     * 是否处于连接状态
     */
    fun isConnected(): Boolean

    /**
     * 加入频道
     */
    fun joinChannel(channel: String, callback: JoinRtmChannelCallBack)

    /**
     * 登录 RTM服务器
     */
    fun login(token: String, username: String, callback: LoginRtmCallBack)

    /**
     * 注销监听器
     */
    fun removeChannelMemberListener(listener: OnChannelMemberChangeListener)

    /**
     * 移除通信连接状态变更监听器
     */
    fun removeConnectionStateListener(listener: OnConnectionStateChangeListener)

    /**
     * 移除客户端监听器
     */
    fun removeClientListener(listener: OnRTMClientListener)

    /**
     * 移除收到点对点消息监听器
     */
    fun removeMessageListener(listener: OnReceiveMessageListener)

    /**
     * 向频道发送消息
     */
    fun send(message: String)

    /**
     * 发送消息
     */
    fun send(peerMessage: String, callback: SendMessageCallback, attachJson: Boolean = false)

    /**
     * 终止释放RTM持有的资源
     */
    fun release()

    /**
     * 注销 RTM服务器，频道
     */
    fun logout()

    /**
     * 呼叫通话接口
     */
    interface Call {

        // The outcome is reported only through the listener: onAccepted, onResponse with a string
        // payload, or onError with a code and description.
        fun call(
            userId: String,
            content: String,
            listener: CallerListener
        )

        // Registers a CallResultCallBack, which reports failure as an Int code plus a reason
        // string.
        fun setResultCallback(listener: CallResultCallBack)
    }

    /**
     * 频道成员监听
     */
    interface OnChannelMemberChangeListener {

        /**
         * 新人加入
         */
        fun onMemberJoined(userId: String)

        /**
         * 有人离开
         */
        fun onMemberLeft(userId: String)

        /**
         * Receives a member count as a plain Int, separate from the per-user join and leave
         * events.
         */
        fun onMemberCountUpdated(count: Int)

    }

    /**
     * 通信连接状态变更监听器
     */
    interface OnConnectionStateChangeListener {

        /**
         * 当通信连接状态发生变更时,回调此方法
         */
        fun onConnectionStateChanged(status: ConnectionState, reason: ConnectionChangeReason)

    }

    /**
     * 客户端监听
     */
    interface OnRTMClientListener {
        /**
         * The only client-level event in this contract.
         */
        fun onTokenExpired()
    }

    companion object

    /**
     * 收到点对点消息监听器
     */
    interface OnReceiveMessageListener {

        /**
         * 当收到点对点消息时,回调此方法
         */
        fun onMessageReceived(userId: String, message: String)
    }

    /**
     * 发送消息回调
     */
    interface SendMessageCallback {

        fun onFailure(reason: ErrorInfo)

        /**
         * Success carries no data; failure carries an ErrorInfo instead of an Int code.
         */
        fun onSuccess()

    }

    /**
     * Failure here is reported as onFailure2, with an Int code and a description.
     */
    interface JoinRtmChannelCallBack {

        fun onFailure2(errorCode: Int, description: String)

        fun onSuccess()

    }

    /**
     * RtmLoginHelper's LoginAfterTokenMapper turns onFailure3's code into an exception and turns
     * onSuccess into a single emitted 0.
     */
    interface LoginRtmCallBack {

        fun onFailure3(errorCode: Int)

        fun onSuccess()

    }

    /**
     * Each state is tied to a fixed Int code from 1 to 5, which fromCode reverses.
     */
    enum class ConnectionState constructor(val code: Int) {
        CONNECTION_STATE_DISCONNECTED(1),
        CONNECTION_STATE_CONNECTING(2),
        CONNECTION_STATE_CONNECTED(3),
        CONNECTION_STATE_RECONNECTING(4),
        CONNECTION_STATE_ABORTED(5);

        companion object {

            /**
             * Linear scan over values(). An unknown code, such as 0 or 6, falls back to
             * CONNECTION_STATE_DISCONNECTED rather than throwing.
             */
            fun fromCode(code: Int): ConnectionState {
                for (value in values()) {
                    if (value.code == code) {
                        return value
                    }
                }
                return CONNECTION_STATE_DISCONNECTED
            }
        }
    }

    enum class ConnectionChangeReason constructor(val code: Int) {

        CONNECTION_CHANGE_REASON_LOGIN(1),
        CONNECTION_CHANGE_REASON_LOGIN_SUCCESS(2),
        CONNECTION_CHANGE_REASON_LOGIN_FAILURE(3),
        CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT(4),
        CONNECTION_CHANGE_REASON_INTERRUPTED(5),
        CONNECTION_CHANGE_REASON_LOGOUT(6),
        CONNECTION_CHANGE_REASON_BANNED_BY_SERVER(7),
        CONNECTION_CHANGE_REASON_REMOTE_LOGIN(8);

        companion object {
            /**
             * Same scan as ConnectionState.fromCode, but an unknown code, such as 9, maps to
             * CONNECTION_CHANGE_REASON_LOGOUT.
             */
            fun fromCode(code: Int): ConnectionChangeReason {
                for (value in values()) {
                    if (value.code == code) {
                        return value
                    }
                }
                return CONNECTION_CHANGE_REASON_LOGOUT
            }

        }
    }

    /**
     * RtmLoginHelper's CreateQaCallerListener ignores onAccepted, parses onResponse as JSON, and
     * maps the onError codes 1, 2, 3 and 20 to distinct error categories.
     */
    interface CallerListener {
        fun onAccepted()
        fun onResponse(response: String)
        fun onError(code: Int, description: String)
    }

    interface CallResultCallBack {

        fun onFailure2(errorCode: Int, reason: String)
        fun onSuccess()

    }

    interface CalledListener {

        /**
         * Reports who called (fromId) along with a callId, or reports an error code and
         * description.
         */
        fun onCalled(fromId: String, callId: String)
        fun onCallError(code: Int, description: String)
    }

    interface OnUpMicListener {}

}
