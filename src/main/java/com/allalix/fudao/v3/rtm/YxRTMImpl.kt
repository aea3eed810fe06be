/*
 * Wraps an RTM client for one classroom session: login and logout go through a shared client
 * holder, while this object owns at most one current channel that it creates, joins, leaves and
 * releases. Incoming client, channel and call events are turned into YxRTM types, logged through
 * YxFudao.clientLogApi, and passed to the registered listeners. Listeners sit in thread-safe
 * queues, but each event reaches only the first queued listener of its kind. The inner Call object
 * handles call invitations, Base64-encoding outgoing content and decoding incoming content. When
 * the connection state becomes ABORTED, initialize runs, which drops the channel and logs the
 * client out.
 */
package com.allalix.fudao.v3.rtm

import android.content.Context
import android.util.Base64
import android.util.Log
import com.allalix.fudao.agoraclient.AgoraRTMClientHolder
import com.allalix.fudao.v3.HeartBeatManager
import com.allalix.fudao.v3.YxFudao
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmCallManager
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.util.concurrent.ConcurrentLinkedQueue

class YxRTMImpl(context: Context, appId: String) : YxRTM {
    /**
     * Resets the session by releasing the channel without leaving it and then logging out the
     * shared client; logout success or failure is only reported to the log API.
     */
    override fun initialize() {
        channel?.release()
        channel = null
        AgoraRTMClientHolder.logout(LogoutCallback())
    }

    override fun release() {
        YxFudao.clientLogApi?.onRtmLeaveChannel()
        // The channel is captured here because joinChannel may swap in a new one before the
        // asynchronous leave finishes; the callbacks act on this captured instance.
        val leaving = channel
        leaving?.leave(object : ResultCallback<Void> {
            override fun onFailure(errorInfo: ErrorInfo?) {
                if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtm  leave fail")
                errorInfo?.run {
                    YxFudao.clientLogApi?.onRtmLeaveChannelFailure(errorCode)
                }
                // Either way the left channel is released and, unless a new one replaced it,
                // cleared.
                leaving?.release()
                // Comparing by identity keeps a channel created by a later join, so only the
                // channel that was left is cleared.
                if (channel === leaving) channel = null
            }

            // Logs, reports success, and then releases and clears the channel the same way as the
            // failure path.
            override fun onSuccess(p0: Void?) {
                if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtm  leave success ${Thread.currentThread()}")
                YxFudao.clientLogApi?.onRtmLeaveChannelSuccess()
                leaving?.release()
                if (channel === leaving) channel = null
            }
        })
    }

    override fun isLoggedIn(): Boolean {
        return AgoraRTMClientHolder.isLoggedIn()
    }

    override fun isConnected(): Boolean {
        // The answer depends only on whether any client listener is registered, not on the
        // reported connection state.
        return clientListeners.size > 0
    }

    /**
     * With no current channel, neither callback is invoked and the caller hears nothing.
     */
    override fun getChannelMembers(successCallback: (List<String>?) -> Unit, errorCallback: (ErrorInfo?) -> Unit) {
        if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtm getMembers ${Thread.currentThread()}")
        YxFudao.clientLogApi?.onRtmGetMembers()
        channel?.getMembers(MembersCallback(successCallback, errorCallback))
    }

    override fun logout() {
        // Only the connection-state listener queue is emptied; the client session and the other
        // listener queues are left as they are.
        connectionStateListeners.clear()
    }

    /**
     * Sends a text message on the current channel; if no channel exists, the callback is never
     * invoked.
     */
    override fun sendMessage(msg: String, callback: YxRTM.SendMessageCallback, enableHistoricalMessaging: Boolean) {
        val message = rtmClient.createMessage()
        message.text = msg
        val options = SendMessageOptions()
        options.enableHistoricalMessaging = enableHistoricalMessaging
        channel?.sendMessage(message, options, SendMessageCallbackAdapter(callback))
    }

    override fun addConnectionStateListener(listener: YxRTM.OnConnectionStateChangeListener) {
        connectionStateListeners.add(listener)
    }

    override fun addMessageListener(listener: YxRTM.OnReceiveMessageListener) {
        messageListeners.add(listener)
    }

    override fun addClientListener(listener: YxRTM.OnRTMClientListener) {
        clientListeners.add(listener)
    }

    override fun joinChannel(roomId: String, callback: YxRTM.JoinRtmChannelCallBack) {
        if (YxFudao.isDebugMode) {
            // This logs the previous channel, because the log runs before the new channel is
            // assigned.
            Log.i("fudao-sdk", "rtm join $channel")
        }
        YxFudao.clientLogApi?.onRtmJoinChannel(roomId)
        // The created channel uses the shared channelListener, so member and message events for
        // the room go to this object's listener queues.
        channel = rtmClient.createChannel(roomId, channelListener)
        channel?.join(JoinCallback(callback))
    }

    override fun login(rtmToken: String, userId: String, callBack: YxRTM.LoginRtmCallBack) {
        AgoraRTMClientHolder.login(rtmToken, userId, LoginCallback(callBack))
    }

    override fun removeConnectionStateListener(listener: YxRTM.OnConnectionStateChangeListener) {
        connectionStateListeners.remove(listener)
    }

    override fun removeClientListener(listener: YxRTM.OnRTMClientListener) {
        clientListeners.remove(listener)
    }

    override fun removeChannelMemberListener(listener: YxRTM.OnChannelMemberChangeListener) {
        memberChangeListeners.remove(listener)
    }

    override fun addChannelMemberListener(listener: YxRTM.OnChannelMemberChangeListener) {
        memberChangeListeners.add(listener)
    }

    override fun removeMessageListener(listener: YxRTM.OnReceiveMessageListener) {
        messageListeners.remove(listener)
    }

    /**
     * Only one channel is tracked at a time; it is set by joinChannel and cleared by the leave
     * callbacks or by initialize.
     */
    private var channel: RtmChannel? = null

    /**
     * All four queues allow listeners to be added and removed from any thread, but the event
     * handlers read only firstOrNull, so a listener added after another one gets nothing until the
     * earlier one is removed.
     */
    private val memberChangeListeners: ConcurrentLinkedQueue<YxRTM.OnChannelMemberChangeListener>
    private val connectionStateListeners: ConcurrentLinkedQueue<YxRTM.OnConnectionStateChangeListener>
    private val messageListeners: ConcurrentLinkedQueue<YxRTM.OnReceiveMessageListener>
    private val clientListeners: ConcurrentLinkedQueue<YxRTM.OnRTMClientListener>

    private val rtmClient: RtmClient

    /**
     * The call manager's event listener is installed only when this property is first read, so
     * invitation events that arrive before that are not routed here.
     */
    override val call: YxRTM.Call by lazy {
        val manager = rtmClient.rtmCallManager
        Call(manager)
    }

    /**
     * This runs before the channelListener initializer below, because Kotlin runs property
     * initializers and init blocks in declaration order; channelListener is only used later, from
     * joinChannel.
     */
    init {
        memberChangeListeners = ConcurrentLinkedQueue()
        connectionStateListeners = ConcurrentLinkedQueue()
        messageListeners = ConcurrentLinkedQueue()
        clientListeners = ConcurrentLinkedQueue()
        // The holder may return an existing client; the ClientListener passed here reads this
        // instance's queues.
        rtmClient = AgoraRTMClientHolder.getOrCreateClient(context, appId, ClientListener())
    }

    private class SendMessageCallbackAdapter(private val callback: YxRTM.SendMessageCallback) : ResultCallback<Void> {
        override fun onSuccess(p0: Void?) {
            callback.onSuccess()
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            callback.onFailure(errorInfo)
        }
    }

    /**
     * Login success and failure are reported to the log API first, and the caller gets only the
     * error code, without the description.
     */
    private class LoginCallback(private val callback: YxRTM.LoginRtmCallBack) : ResultCallback<Void> {
        override fun onSuccess(p0: Void?) {
            YxFudao.clientLogApi?.onRtmLoginSuccess()
            callback.onSuccess()
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            YxFudao.clientLogApi?.onRtmLoginFailure(errorInfo.errorCode)
            callback.onFailure(errorInfo.errorCode)
        }
    }

    /**
     * Unlike LoginCallback, this notifies the caller before reporting to the log API, and it
     * passes the error description along too.
     */
    private class JoinCallback(private val callback: YxRTM.JoinRtmChannelCallBack) : ResultCallback<Void> {
        override fun onSuccess(p0: Void?) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtm join success ${Thread.currentThread()}")
            callback.onSuccess()
            YxFudao.clientLogApi?.onRtmJoinChannelSuccess()
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtm join onFailure ${errorInfo.errorCode}")
            callback.onFailure(errorInfo.errorCode, errorInfo.errorDescription)
            YxFudao.clientLogApi?.onRtmJoinChannelFailure(errorInfo.errorCode)
        }
    }

    /**
     * Turns the channel member list into user ids, keeping the SDK's order.
     */
    private class MembersCallback(private val successCallback: (List<String>?) -> Unit, private val errorCallback: (ErrorInfo?) -> Unit) : ResultCallback<List<RtmChannelMember>> {
        override fun onSuccess(p0: List<RtmChannelMember>?) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "getMembers  onSuccess ${p0?.size} ${Thread.currentThread()}")
            // A null member list is passed on as null, not as an empty list; for example, a result
            // with members A and B gives the list [A, B].
            var members: MutableList<String>? = null
            p0?.let {
                members = ArrayList(it.size)
                it.forEach { member ->
                    members?.add(member.userId)
                }
            }
            successCallback.invoke(members)
            YxFudao.clientLogApi?.reportMembers(members)
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "getMembers  onFailure")
            errorCallback.invoke(errorInfo)
            errorInfo?.run {
                YxFudao.clientLogApi?.onRtmGetMembersFailure(errorCode)
            }
        }
    }

    private inner class ClientListener : RtmClientListener {
        override fun onTokenExpired() {
            // Only the first registered client listener is told about token expiry.
            clientListeners.firstOrNull()?.onTokenExpired()
        }

        /**
         * Holds the flag from the latest state change; HeartBeatManager receives it after every
         * state event.
         */
        private var connected: Boolean = false

        override fun onConnectionStateChanged(stateCode: Int, resultCode: Int) {
            // Raw state and reason codes are mapped to enums before the listeners and the log API
            // see them.
            val state = YxRTM.ConnectionState.fromValue(stateCode)
            val reason = YxRTM.ConnectionChangeReason.fromValue(resultCode)

            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "FudaoActivity state == $state, reason == $reason")
            connectionStateListeners.firstOrNull()?.onConnectionStateChanged(state, reason)
            YxFudao.clientLogApi?.onRtmConnectionStateChanged(state, reason)
            // Only CONNECTED sets the flag to true; every other state, including ABORTED, sets it
            // to false before it goes to HeartBeatManager.
            when (state) {
                YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> {
                    connected = true
                }
                YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> {
                    connected = false
                    // An aborted connection drops the current channel and logs out, so the app
                    // must log in and join again to restore messaging.
                    initialize()
                }
                else -> {
                    connected = false
                }
            }
            HeartBeatManager.setConnected(connected)
        }

        override fun onFileMessageReceivedFromPeer(p0: RtmFileMessage?, p1: String?) {

        }

        override fun onImageMessageReceivedFromPeer(p0: RtmImageMessage?, p1: String?) {

        }

        override fun onMediaDownloadingProgress(p0: RtmMediaOperationProgress?, p1: Long) {

        }

        override fun onMediaUploadingProgress(p0: RtmMediaOperationProgress?, p1: Long) {

        }

        override fun onMessageReceived(p0: RtmMessage?, p1: String?) {

        }

        override fun onPeersOnlineStatusChanged(p0: MutableMap<String, Int>?) {

        }

    }

    /**
     * Forwards member-count, join, leave and text-message events from the current channel to the
     * first listener of each queue.
     */
    private val channelListener = object : RtmChannelListener {
        override fun onMemberCountUpdated(p0: Int) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtmChannelListener onMemberCountUpdated $p0")
            YxFudao.clientLogApi?.onRtmMemberCountUpdated(p0)
            memberChangeListeners.firstOrNull()?.onMemberCountUpdated(p0)
        }

        override fun onAttributesUpdated(p0: MutableList<RtmChannelAttribute>?) {

        }

        override fun onMessageReceived(msg: RtmMessage, member: RtmChannelMember) {
            // Only the text and the sender's user id are passed on.
            messageListeners.firstOrNull()?.onMessageReceived(msg.text, member.userId)
        }

        override fun onImageMessageReceived(p0: RtmImageMessage?, p1: RtmChannelMember?) {

        }

        override fun onFileMessageReceived(p0: RtmFileMessage?, p1: RtmChannelMember?) {

        }

        override fun onMemberJoined(member: RtmChannelMember?) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtmChannelListener onMemberJoined ${member?.userId}")
            YxFudao.clientLogApi?.onRtmMemberJoined(member?.userId)
            // A null member is passed to the listener as an empty user id, while the log API still
            // receives null.
            memberChangeListeners.firstOrNull()?.onMemberJoined(member?.userId ?: "")
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
            if (YxFudao.isDebugMode) Log.i("fudao-sdk", "rtmChannelListener onMemberLeft ${member?.userId}")
            YxFudao.clientLogApi?.onRtmMemberLeft(member?.userId)
            memberChangeListeners.firstOrNull()?.onMemberLeft(member?.userId ?: "")
        }
    }

    /**
     * Ignores both outcomes, for sends whose result is not needed.
     */
    private class NoopSendCallback : ResultCallback<Void> {
        override fun onSuccess(p0: Void?) {

        }

        override fun onFailure(errorInfo: ErrorInfo?) {

        }

    }

    /**
     * Fire-and-forget send without SendMessageOptions; nothing happens when no channel exists.
     */
    override fun send(msg: String) {
        val message = rtmClient.createMessage()
        message.text = msg
        channel?.sendMessage(message, NoopSendCallback())
    }

    private class LogoutCallback : ResultCallback<Void> {
        override fun onSuccess(p0: Void?) {
            YxFudao.clientLogApi?.onRtmLogoutSuccess()
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            // A failure without ErrorInfo is reported with the code 0.
            YxFudao.clientLogApi?.onRtmLogoutFailure(errorInfo?.errorCode ?: 0)
        }
    }

    /**
     * Tracks one outgoing invitation (localInvitation) and one incoming invitation
     * (remoteInvitation); each terminal event clears the matching field.
     */
    inner class Call(private val callManager: RtmCallManager) : YxRTM.Call {
        private var callerListener: YxRTM.CallerListener? = null
        private var calledListener: YxRTM.CalledListener? = null

        init {
            callManager.setEventListener(object : RtmCallEventListener {
                override fun onLocalInvitationAccepted(invitation: LocalInvitation?, content: String?) {
                    // The accepted reply is Base64 text encoded with NO_WRAP; it is decoded to
                    // bytes and turned into a UTF-8 string for the caller listener, and an accept
                    // with null content produces no callback.
                    localInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onLocalInvitationAccepted $content")
                    content?.let {
                        val decodeContent = Base64.decode(it, Base64.NO_WRAP)
                        callerListener?.onResponse(String(decodeContent))
                    }

                }

                override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onLocalInvitationCanceled")
                    localInvitation = null
                }

                override fun onLocalInvitationFailure(invitation: LocalInvitation?, errCode: Int) {
                    localInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onLocalInvitationFailure $errCode")
                    callerListener?.onError(errCode, "")
                }

                override fun onLocalInvitationReceivedByPeer(invitation: LocalInvitation?) {
                    // Reaching the peer is reported to the caller listener as onAccepted, and the
                    // invitation is stored for a later cancel.
                    localInvitation = invitation
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onLocalInvitationReceivedByPeer")
                    callerListener?.onAccepted()
                }

                override fun onLocalInvitationRefused(invitation: LocalInvitation?, response: String?) {
                    localInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onLocalInvitationRefused")
                    // A refusal reaches the caller listener as the fixed code 20 with an empty
                    // message; the peer's response text is dropped.
                    callerListener?.onError(20, "")
                }

                override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {
                    remoteInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onRemoteInvitationAccepted")
                    // The result callback is one-shot: it is cleared after it fires once.
                    callResultCallBack?.run {
                        onSuccess()
                        callResultCallBack = null
                    }
                }

                override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {
                    remoteInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onRemoteInvitationCanceled")
                    // Cancellation goes to the pending result callback if one exists, and
                    // otherwise to the called listener, both with code 20.
                    callResultCallBack?.run {
                        onFailure(20, "")
                        callResultCallBack = null
                    } ?: run {
                        calledListener?.onCallError(20, "")
                    }
                }

                override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errCode: Int) {
                    remoteInvitation = null
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onRemoteInvitationFailure $errCode")
                    callResultCallBack?.run {
                        onFailure(errCode, "")
                        callResultCallBack = null
                    } ?: run {
                        calledListener?.onCallError(errCode, "")
                    }
                }

                override fun onRemoteInvitationReceived(invitation: RemoteInvitation) {
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onRemoteInvitationReceived")
                    remoteInvitation = invitation
                    invitation.let {
                        // The caller's content is decoded with Base64 NO_WRAP; content that is not
                        // valid Base64 makes Base64.decode throw IllegalArgumentException here.
                        val b = Base64.decode(it.content, Base64.NO_WRAP)
                        calledListener?.onCalled(it.callerId, String(b))
                    }
                }

                override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "onRemoteInvitationRefused")
                    remoteInvitation = null
                }

            })
        }

        /**
         * Each call replaces the previous caller listener, so events from an earlier invitation
         * are reported to the newest listener.
         */
        override fun call(uid: String, content: String, listener: YxRTM.CallerListener) {
            callerListener = listener
            val lInvitation = callManager.createLocalInvitation(uid)
            // The content is sent as UTF-8 bytes in Base64 with NO_WRAP, matching the decoding
            // done on the receiving side.
            val e = Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)

            lInvitation.content = e

            callManager.sendLocalInvitation(lInvitation, object : ResultCallback<Void> {
                override fun onSuccess(p0: Void?) {
                    localInvitation = lInvitation
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    if (YxFudao.isDebugMode) Log.i("fudao-sdk", "call onFailure $errorInfo")
                    localInvitation = null
                    errorInfo?.run {
                        // Send-failure codes are shifted by 10 to keep them apart from the event
                        // codes; for example, SDK code 2 reaches the listener as 12.
                        listener.onError(errorCode + 10, errorDescription)
                    }
                }

            })
        }

        private var remoteInvitation: RemoteInvitation? = null

        private var localInvitation: LocalInvitation? = null
        private var callResultCallBack: YxRTM.CallResultCallBack? = null

        override fun setResultCallback(callBack: YxRTM.CallResultCallBack) {
            // Cancels whatever local invitation is currently stored, which may be null, and
            // reports the cancel result through the given callback.
            callManager.cancelLocalInvitation(localInvitation, CancelCallback(callBack))
        }

        class CancelCallback(private val callBack: YxRTM.CallResultCallBack) : ResultCallback<Void> {
            override fun onSuccess(p0: Void?) {
                callBack.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                if (YxFudao.isDebugMode) Log.i("fudao-sdk", "cancel onFailure $errorInfo")
                errorInfo?.run {
                    // As in call, failure codes are shifted by 10, and a failure without ErrorInfo
                    // is not reported at all.
                    callBack.onFailure(errorCode + 10, errorDescription)
                }
            }

        }

    }


}
