/*
 * Declares the contract for a real-time messaging client. The client logs in with a token, joins
 * and leaves one channel, sends channel and peer messages, and queries channel members. It also
 * exposes a call sub-API for invite-and-reply exchanges. One-off results come back through the
 * callback object passed to each call. Connection, message, member and token-expiry events go to
 * listeners registered with the add methods and dropped with the matching remove methods.
 * Connection states and change reasons travel as plain ints, wrapped here in enums whose fromCode
 * never throws.
 */
package com.allalix.fudao.v4.rtm

import io.agora.rtm.ErrorInfo

interface YxRTM {

    /**
     * RTM 连接状态监听
     */
    interface OnConnectionStateChangeListener {
        /**
         * 客户端连接状态改变
         *
         * @param state 请阅读 ConnectionState，枚举类型
         * @param reason 连接状态改变的原因, 请阅读 ConnectionChangeReason，枚举类型
         */
        fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionChangeReason)
    }

    /**
     * RTM 连接状态
     *
     * CONNECTION_STATE_CONNECTING = 2;     // 连接中
     * CONNECTION_STATE_CONNECTED = 3;      // 已连接
     * CONNECTION_STATE_RECONNECTING = 4; // 重连中
     * CONNECTION_STATE_ABORTED = 5;      // RTM 客户端终止连接
     */
    enum class ConnectionState(val code:Int) {
        /**
         * Each constant carries the int that fromCode matches on, so a state can be rebuilt from a
         * raw SDK-style code.
         */
        CONNECTION_STATE_DISCONNECTED(1), CONNECTION_STATE_CONNECTING(2), CONNECTION_STATE_CONNECTED(3), CONNECTION_STATE_RECONNECTING(
            4
        ),
        CONNECTION_STATE_ABORTED(5);

        companion object {
            /**
             * Scans every constant linearly. An unmapped code such as 0 or 9 returns
             * CONNECTION_STATE_DISCONNECTED, so an unknown code reads the same as a real
             * disconnect.
             */
            fun fromCode(code:Int):ConnectionState{
                for (value in values()){
                    if (value.code == code){
                        return value
                    }
                }
                return CONNECTION_STATE_DISCONNECTED
            }
        }
    }

    /**
     *  RTM 状态改变的原因
     *  CONNECTION_CHANGE_REASON_LOGIN = 1      // 用户登录
     *  CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2      // 登录成功
     *  CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3     // 登入失败
     *  CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4     // 登入超时
     *  CONNECTION_CHANGE_REASON_INTERRUPTED = 5   // 连接中断
     *  CONNECTION_CHANGE_REASON_LOGOUT = 6    // 用户登出
     *  CONNECTION_CHANGE_REASON_BANNED_BY_SERVER = 7  //调用服务器接口强制登出
     *  CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8      // 其他地方登录
     */
    enum class ConnectionChangeReason(val code:Int) {
        CONNECTION_CHANGE_REASON_LOGIN(1), CONNECTION_CHANGE_REASON_LOGIN_SUCCESS(2), CONNECTION_CHANGE_REASON_LOGIN_FAILURE(
            3
        ),
        CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT(4), CONNECTION_CHANGE_REASON_INTERRUPTED(5), CONNECTION_CHANGE_REASON_LOGOUT(
            6
        ),
        CONNECTION_CHANGE_REASON_BANNED_BY_SERVER(7), CONNECTION_CHANGE_REASON_REMOTE_LOGIN(8);

        companion object {
            /**
             * Unknown codes fall back instead of throwing. For example, fromCode(0) or fromCode(9)
             * yields CONNECTION_CHANGE_REASON_LOGOUT, which is indistinguishable from a real
             * logout.
             */
            fun fromCode(code:Int):ConnectionChangeReason{
                for (value in values()){
                    if (value.code == code){
                        return value
                    }
                }
                return CONNECTION_CHANGE_REASON_LOGOUT
            }
        }
    }

    /**
     * Registered through addClientListener. It carries only the token-expiry event, which is
     * separate from connection state changes.
     */
    interface OnRTMClientListener {

        /**
         *  RTM Token 过期时回调
         */
        fun onTokenExpired()
    }

    /**
     *  对方返回消息回调
     */
    interface OnReceiveMessageListener {
        /**
         * Both arguments are nullable, so implementations must handle a missing sender or body.
         */
        fun onMessageReceived(userId: String?, message: String?)
    }

    interface OnChannelMemberChangeListener {
        fun onMemberJoined(userId: String?)
        fun onMemberLeft(userId: String?)
        /**
         * Reports the member count as a plain int, apart from the per-user join and leave events
         * above.
         */
        fun onMemberCountUpdated(count: Int)
    }

    /**
     * Has no members, so implementing it adds no callbacks.
     */
    interface OnUpMicListener

    /**
     * 功能描述 登录频道回调接口
     */
    interface JoinRtmChannelCallBack {
        fun onSuccess()
        /**
         * Unlike LoginRtmCallBack, failures here carry a message as well as a code.
         */
        fun onFailure(errorCode: Int, errorMsg: String)
    }

    /**
     * 功能描述  登录Rtm系统回调接口
     */
    interface LoginRtmCallBack {
        fun onSuccess()
        /**
         * Only an int code is given. RtmRoomHelper adds this code to its RTM login base code to
         * build its error.
         */
        fun onFailure(errorCode: Int)

    }

    /**
     * Shared by cancelCall, rejectCall and replyCall. RtmRoomHelper.sendQaResponse reads errorCode
     * 20 and 3 from onFailure as distinct cases.
     */
    interface CallResultCallBack {
        fun onSuccess()
        fun onFailure(errorCode: Int, errorMsg: String)
    }

    /**
     * 功能描述  消息发送回调接口
     */
    interface SendMessageCallback {
        fun onSuccess()
        /**
         * ErrorInfo comes from the Agora RTM SDK and may be null, so callers must not dereference
         * it blindly.
         */
        fun onFailure(error: ErrorInfo?)
    }

    /**
     * 主叫方回调
     */
    interface CallerListener {
        /**
         * RtmRoomHelper.callUserQa implements this as a no-op. Its flow only emits once onResponse
         * arrives.
         */
        fun onCallAccepted()

        /**
         * Carries the callee's reply as text. RtmRoomHelper.callUserQa parses it as JSON into
         * CreateQAResp.
         */
        fun onResponse(response: String)

        /**
         * RtmRoomHelper.callUserQa maps errorCode 3, 1 or 2, and 20 to distinct caller error
         * kinds. Any other code becomes a generic caller error.
         */
        fun onError(errorCode: Int, errorMsg: String)
    }

    /**
     * 被叫方回调
     */
    interface CalledListener {
        /**
         * Fired on the callee side with the inviter's id and the content string passed to
         * makeCall.
         */
        fun onCallInvited(userId: String, content: String)

        fun onCallFailed(errorCode: Int, errorMsg: String)
    }

    /**
     * 邀请命令
     */
    interface Call {
        /**
         * 邀请发起问答
         * @param userId 被邀请人uid
         * @param content 邀请内容
         * @param listener 呼叫结果回调
         */
        fun makeCall(userId: String, content: String, listener: CallerListener)

        /**
         * Neither this nor rejectCall nor replyCall takes a user id, so the interface leaves it to
         * the implementation which call they act on.
         */
        fun cancelCall(callback: CallResultCallBack)

        fun rejectCall(callback: CallResultCallBack)
        /**
         * RtmRoomHelper.sendQaResponse passes a JSON-serialized CreateQAResp as response.
         */
        fun replyCall(response: String, callback: CallResultCallBack)

        /**
         * Registers the callee-side listener. Unlike the top-level listeners, the Call interface
         * declares no matching remove method.
         */
        fun addCalledListener(listener: CalledListener)
    }

    /**
     * 是否登录rtm
     */
    fun isLoggedIn():Boolean

    /**
     * 是否已连接
     */
    fun isConnected():Boolean

    /**
     * 获取调用命令
     */
    fun getCall():Call

    /**
     * 登录rtm
     */
    fun login(token:String, username:String,callback:LoginRtmCallBack)

    /**
     * 登出
     */
    fun logout()

    /**
     * 加入指定频道
     */
    fun joinChannel(channel:String,callback:JoinRtmChannelCallBack)

    /**
     * 离开频道
     */
    fun leaveChannel()

    /**
     * 发送消息
     */
    fun send(message:String)
    /**
     * log defaults to false, so callers may omit it. The trailing comma is allowed by Kotlin.
     */
    fun sendPeerMessage(peer:String, callback:SendMessageCallback,log:Boolean = false,)

    /**
     * 查询频道成员列表
     */
    fun getChannelMembers(onSuccess:(List<String>?)->Unit,onError:(ErrorInfo?)->Unit)

    /**
     * 释放资源
     */
    fun release()

    /**
     * 注册监听
     */
    fun addConnectionStateListener(listener:OnConnectionStateChangeListener)
    /**
     * Adds a listener for inbound messages, the counterpart of removeReceiveMessageListener.
     */
    fun addReceiveMessageListener(listener:OnReceiveMessageListener)
    fun addChannelMemberListener(listener:OnChannelMemberChangeListener)
    /**
     * Adds a listener for token expiry. A new token would then need another login call.
     */
    fun addClientListener(listener:OnRTMClientListener)

    /**
     * 取消监听
     */
    fun removeConnectionStateListener(listener:OnConnectionStateChangeListener)
    fun removeReceiveMessageListener(listener:OnReceiveMessageListener)
    fun removeChannelMemberListener(listener:OnChannelMemberChangeListener)
    /**
     * Each remove method pairs with the add method of the same listener type.
     */
    fun removeClientListener(listener:OnRTMClientListener)


    /**
     * The empty companion gives YxRTM a receiver for companion extension functions. It declares
     * nothing itself.
     */
    companion object
}
