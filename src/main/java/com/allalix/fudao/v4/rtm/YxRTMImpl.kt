/*
 * Wraps one shared Agora RTM client, taken from AgoraRTMClientHolder, to handle login, one message
 * channel at a time, and one-to-one call invitations. Channel events reach channelListener, and
 * client-level events reach ClientListener. Both forward to the listener queues and to
 * YxFudao.clientLogApi when it is set. Call signalling lives in the inner RtmCall, which is built
 * on the first getCall. It keeps the pending local and remote invitations and exchanges invitation
 * content and responses as Base64 text. A join must finish before send, sendPeerMessage or
 * getChannelMembers can do anything, because each is a no-op while channel is null.
 */
package com.allalix.fudao.v4.rtm

import android.content.Context
import android.util.Base64
import android.util.Log
import com.allalix.fudao.agoraclient.AgoraRTMClientHolder
import com.allalix.fudao.v4.HeartBeatManager
import com.allalix.fudao.v4.YxFudao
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
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Creating an instance asks AgoraRTMClientHolder for a client and hands it a fresh ClientListener,
 * so connection and token events start flowing from construction on.
 */
class YxRTMImpl(context: Context, appId: String) : YxRTM {

    /**
     * The first call builds RtmCall, and its init registers the call event listener. Call events
     * that arrive before any getCall therefore have no handler from this class.
     */
    override fun getCall(): YxRTM.Call = callLazy.value

    /**
     * Holds the one current channel. joinChannel replaces it, logout clears it, and leaveChannel
     * clears it only if it still points at the channel being left.
     */
    private var channel: RtmChannel? = null

    /**
     * The queues are concurrent, so add and remove can run on any thread. Every dispatch uses
     * firstOrNull, so only the oldest listener still registered is told of an event. If A then B
     * are added, only A hears events until A is removed, and then B does.
     */
    private val memberChangeListeners = ConcurrentLinkedQueue<YxRTM.OnChannelMemberChangeListener>()
    private val connectionStateListeners = ConcurrentLinkedQueue<YxRTM.OnConnectionStateChangeListener>()
    private val receiveMessageListener = ConcurrentLinkedQueue<YxRTM.OnReceiveMessageListener>()
    private val rtmClient = AgoraRTMClientHolder.getOrCreateClient(context, appId, ClientListener())
    private val rtmClientListener = ConcurrentLinkedQueue<YxRTM.OnRTMClientListener>()

    /**
     * Lazy, so the call manager is only touched, and its event listener only set, when a call
     * feature is first used.
     */
    private val callLazy = lazy { RtmCall(rtmClient.rtmCallManager) }

    /**
     * One listener object is passed to every channel that joinChannel creates, so all channels
     * report through the same queues.
     */
    private val channelListener = object : RtmChannelListener {

        override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {
        }

        override fun onMessageReceived(msg: RtmMessage, member: RtmChannelMember) {
            // Only the text body and the sender's userId are passed on.
            receiveMessageListener.firstOrNull()
                    ?.onMessageReceived(member.userId, msg.text)
        }

        override fun onFileMessageReceived(message: RtmFileMessage?, fromMember: RtmChannelMember?) {
        }

        override fun onMemberCountUpdated(memberCount: Int) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "rtmChannelListener onMemberCountUpdated $memberCount")
            }
            YxFudao.clientLogApi?.logGrade(memberCount)
            memberChangeListeners.firstOrNull()
                    ?.onMemberCountUpdated(memberCount)
        }

        override fun onImageMessageReceived(message: RtmImageMessage?, fromMember: RtmChannelMember?) {
        }

        override fun onMemberJoined(member: RtmChannelMember?) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "rtmChannelListener onMemberJoined ${member?.userId}")
            }
            YxFudao.clientLogApi?.logOperation(member?.userId)
            memberChangeListeners.firstOrNull()
                    ?.onMemberJoined(member?.userId ?: "")
        }

        override fun onMemberLeft(member: RtmChannelMember?) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "rtmChannelListener onMemberLeft ${member?.userId}")
            }
            YxFudao.clientLogApi?.logDetail(member?.userId)
            memberChangeListeners.firstOrNull()
                    ?.onMemberLeft(member?.userId ?: "")
        }
    }

    override fun removeReceiveMessageListener(listener: YxRTM.OnReceiveMessageListener) {
        receiveMessageListener.remove(listener)
    }

    override fun removeConnectionStateListener(listener: YxRTM.OnConnectionStateChangeListener) {
        connectionStateListeners.remove(listener)
    }

    /**
     * The channel is released and cleared before the client logout is sent, so channel calls
     * become no-ops at once, whatever the logout result. The logout result is only logged.
     */
    override fun logout() {
        channel?.release()
        channel = null
        AgoraRTMClientHolder.logout(object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                YxFudao.clientLogApi?.logKeyAll()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                YxFudao.clientLogApi?.logPageIndex(errorInfo?.errorCode ?: 0)
            }
        })
    }

    /**
     * Fire-and-forget: the send result is ignored, and nothing is sent while no channel is joined.
     */
    override fun send(msg: String) {
        val message: RtmMessage = rtmClient.createMessage()
        message.text = msg
        channel?.sendMessage(
            message,
            object :
                ResultCallback<Void> {
                override fun onSuccess(result: Void?) {
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                }
            })
    }

    override fun leaveChannel() {
        YxFudao.clientLogApi?.logAck()
        // Captures the channel now, so the async callback acts on the channel that was being left,
        // not on whatever channel holds by then.
        val leaving = channel
        leaving?.leave(object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "rtm  leave success ${Thread.currentThread()}")
                }
                YxFudao.clientLogApi?.logWarn()
                leaving?.release()
                // The identity check keeps a channel from a joinChannel made while this leave was
                // pending. Without it, that newer channel would be cleared.
                if (channel === leaving) channel = null
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "rtm  leave fail")
                }
                errorInfo?.run {
                    YxFudao.clientLogApi?.logAudioStatus(errorCode)
                }
                leaving?.release()
                if (channel === leaving) channel = null
            }
        })
    }

    override fun isLoggedIn(): Boolean {
        return AgoraRTMClientHolder.isLoggedIn()
    }

    override fun isConnected(): Boolean {
        return rtmClientListener.size > 0
    }

    /**
     * With no current channel neither callback runs, so a caller waiting on one of them would wait
     * forever.
     */
    override fun getChannelMembers(successCallback: (List<String>?) -> Unit, errorCallback: (ErrorInfo?) -> Unit) {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "rtm getMembers ${Thread.currentThread()}")
        }
        YxFudao.clientLogApi?.logGetChannelMembers()
        channel?.getMembers(object : ResultCallback<List<RtmChannelMember>> {

            override fun onFailure(errorInfo: ErrorInfo?) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "getMembers  onFailure")
                }
                errorCallback(errorInfo)
                errorInfo?.run {
                    YxFudao.clientLogApi?.logExit(errorCode)
                }
            }

            override fun onSuccess(members: List<RtmChannelMember>?) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "getMembers  onSuccess ${members?.size} ${Thread.currentThread()}")
                }
                // A null member list is passed on as null, not as an empty list.
                val result = members?.map { it.userId }
                successCallback(result)
                YxFudao.clientLogApi?.logChannelMembers(result)
            }
        })
    }

    override fun release() {
        connectionStateListeners.clear()
    }

    override fun addChannelMemberListener(listener: YxRTM.OnChannelMemberChangeListener) {
        memberChangeListeners.add(listener)
    }

    /**
     * The channel field is replaced before the join result is known. A failed join therefore
     * leaves the unjoined channel in place until leaveChannel or logout.
     */
    override fun joinChannel(roomId: String, callback: YxRTM.JoinRtmChannelCallBack) {
        if (YxFudao.debugMode) {
            // Logs the channel that is about to be replaced, not the new one.
            Log.i("fudao-sdk", "rtm join $channel")
        }
        YxFudao.clientLogApi?.logErrorMessage(roomId)
        channel = rtmClient.createChannel(roomId, channelListener)
        channel?.let {
            it.join(object : ResultCallback<Void> {

                override fun onFailure(errorInfo: ErrorInfo) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "rtm join onFailure ${errorInfo.errorCode}")
                    }
                    callback.onFailure(errorInfo.errorCode, errorInfo.errorDescription)
                    YxFudao.clientLogApi?.logVolume(errorInfo.errorCode)
                }

                override fun onSuccess(result: Void?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "rtm join success ${Thread.currentThread()}")
                    }
                    callback.onSuccess()
                    YxFudao.clientLogApi?.logRetry()
                }
            })
        }
    }

    override fun addReceiveMessageListener(listener: YxRTM.OnReceiveMessageListener) {
        receiveMessageListener.add(listener)
    }

    override fun addClientListener(listener: YxRTM.OnRTMClientListener) {
        rtmClientListener.add(listener)
    }

    override fun removeClientListener(listener: YxRTM.OnRTMClientListener) {
        rtmClientListener.remove(listener)
    }

    override fun login(rtmToken: String, userId: String, callBack: YxRTM.LoginRtmCallBack) {
        AgoraRTMClientHolder.login(rtmToken, userId, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                YxFudao.clientLogApi?.logLeave()
                callBack.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                YxFudao.clientLogApi?.logOnline(errorInfo.errorCode)
                callBack.onFailure(errorInfo.errorCode)
            }
        })
    }

    /**
     * Despite the peer name, this sends to the current channel. With no channel joined, the
     * callback is never invoked.
     */
    override fun sendPeerMessage(msg: String, callback: YxRTM.SendMessageCallback, enableHistoricalMessaging: Boolean) {
        val message: RtmMessage = rtmClient.createMessage()
        message.text = msg
        var options = SendMessageOptions()
        // Passes the caller's flag through to the SDK send options. The plain send above uses no
        // options.
        options.enableHistoricalMessaging = enableHistoricalMessaging
        channel?.sendMessage(message, options, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                callback.onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                callback.onFailure(errorInfo)
            }
        })
    }

    override fun addConnectionStateListener(listener: YxRTM.OnConnectionStateChangeListener) {
        connectionStateListeners.add(listener)
    }

    override fun removeChannelMemberListener(listener: YxRTM.OnChannelMemberChangeListener) {
        memberChangeListeners.remove(listener)
    }

    /**
     * Tracks at most one outgoing and one incoming invitation at a time. Each newer invitation
     * overwrites the stored one, and the SDK event callbacks clear the stored invitation when it
     * ends.
     */
    inner class RtmCall(private val callManager: RtmCallManager) : YxRTM.Call {

        /**
         * Set when the send succeeds or when the peer receives the invitation. cancelCall reads
         * it.
         */
        private var localInvitation: LocalInvitation? = null
        private var callerListener: YxRTM.CallerListener? = null
        /**
         * Set on an incoming invitation. replyCall and rejectCall act on it.
         */
        private var remoteInvitation: RemoteInvitation? = null
        private var calledListener: YxRTM.CalledListener? = null
        /**
         * Set only by replyCall. It stays pending until the accept finishes with an accepted,
         * canceled or failure event, or the accept request itself fails.
         */
        private var callResultCallBack: YxRTM.CallResultCallBack? = null

        init {
            // Sets this object as the call manager's single event listener.
            callManager.setEventListener(object : RtmCallEventListener {
                override fun onLocalInvitationAccepted(invitation: LocalInvitation?, response: String?) {
                    localInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onLocalInvitationAccepted $response")
                    }
                    response?.run {
                        // Reverses the Base64 step from replyCall on the other side. Kotlin's
                        // String(ByteArray) reads the bytes as UTF-8, matching toByteArray in
                        // replyCall.
                        val data = Base64.decode(response, Base64.NO_WRAP)
                        callerListener?.onResponse(String(data))
                    }
                }

                override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onLocalInvitationCanceled")
                    }
                    this@RtmCall.localInvitation = null
                }

                override fun onLocalInvitationFailure(invitation: LocalInvitation?, errorCode: Int) {
                    localInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onLocalInvitationFailure $errorCode")
                    }
                    // Event-level failures pass the SDK code unchanged. Only request failures in
                    // the methods below add 10.
                    callerListener?.onError(errorCode, "")
                }

                override fun onLocalInvitationReceivedByPeer(invitation: LocalInvitation?) {
                    this@RtmCall.localInvitation = invitation
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onLocalInvitationReceivedByPeer")
                    }
                    callerListener?.onCallAccepted()
                }

                override fun onLocalInvitationRefused(invitation: LocalInvitation?, response: String?) {
                    localInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onLocalInvitationRefused")
                    }
                    // A refusal is reported with code 20, the same code used for a remote cancel.
                    // The refusal text in response is dropped.
                    callerListener?.onError(20, "")
                }

                // The accept is confirmed here, not in acceptRemoteInvitation's onSuccess, so the
                // pending replyCall callback is resolved at this point.
                override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {
                    this@RtmCall.remoteInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onRemoteInvitationAccepted")
                    }
                    callResultCallBack?.onSuccess()
                    callResultCallBack = null
                }

                override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {
                    this@RtmCall.remoteInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onRemoteInvitationCanceled")
                    }
                    // If a reply is pending, the failure goes to its callback. Otherwise the
                    // caller cancelled before any reply, and the called listener is told with code
                    // 20.
                    callResultCallBack?.apply {
                        onFailure(20, "")
                        callResultCallBack = null
                    } ?: kotlin.run { calledListener?.onCallFailed(20, "") }
                }

                override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errorCode: Int) {
                    this@RtmCall.remoteInvitation = null
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onRemoteInvitationFailure $errorCode")
                    }
                    // Same routing as the cancel case, but with the SDK's error code.
                    callResultCallBack?.apply {
                        onFailure(errorCode, "")
                        callResultCallBack = null
                    } ?: kotlin.run { calledListener?.onCallFailed(errorCode, "") }
                }

                override fun onRemoteInvitationReceived(invitation: RemoteInvitation) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onRemoteInvitationReceived")
                    }
                    invitation.run {
                        // Stored so a later replyCall or rejectCall knows which invitation to
                        // answer.
                        remoteInvitation = this
                        // Content is sent as Base64 by makeCall on the other side, so it is
                        // decoded back to text here.
                        val data = Base64.decode(invitation.content, Base64.NO_WRAP)
                        calledListener?.onCallInvited(invitation.callerId, String(data))
                    }
                }

                override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "onRemoteInvitationRefused")
                    }
                    remoteInvitation = null
                }
            })
        }

        /**
         * If no invitation has been stored yet, localInvitation is null. It is still passed to the
         * SDK as is.
         */
        override fun cancelCall(callBack: YxRTM.CallResultCallBack) {
            callManager.cancelLocalInvitation(localInvitation, object : ResultCallback<Void> {
                override fun onSuccess(result: Void?) {
                    callBack.onSuccess()
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "cancel onFailure $errorInfo")
                    }
                    errorInfo?.run {
                        // Request failures are shifted by 10, so SDK code 1 reaches the callback
                        // as 11. A null errorInfo means no callback at all.
                        callBack.onFailure(errorCode + 10, errorDescription)
                    }
                }
            })
        }

        /**
         * Success is not reported through callBack. onRemoteInvitationRefused clears the stored
         * invitation.
         */
        override fun rejectCall(callBack: YxRTM.CallResultCallBack) {
            callManager.refuseRemoteInvitation(remoteInvitation, object : ResultCallback<Void> {
                override fun onSuccess(result: Void?) {
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "refuse onFailure $errorInfo")
                    }
                    errorInfo?.run {
                        callBack.onFailure(errorCode, errorDescription)
                    }
                }
            })
        }

        override fun addCalledListener(listener: YxRTM.CalledListener) {
            calledListener = listener
        }

        override fun replyCall(response: String, callBack: YxRTM.CallResultCallBack) {
            // With no pending invitation this returns at once, and callBack is never called.
            val invitation = remoteInvitation ?: return
            val data = response.toByteArray()
            // The local response shadows the parameter. From here on it holds the Base64 form that
            // is sent.
            val response = Base64.encodeToString(data, Base64.NO_WRAP)
            invitation.response = response
            // Stored before accepting, so that the accept or cancel events can complete it later.
            callResultCallBack = callBack
            callManager.acceptRemoteInvitation(invitation, object : ResultCallback<Void> {
                override fun onSuccess(result: Void?) {

                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "accept onFailure $errorInfo")
                    }
                    errorInfo?.run {
                        // Cleared after a failed accept, so a later failure event does not report
                        // to this callback a second time.
                        callBack.onFailure(errorCode + 10, errorDescription)
                        callResultCallBack = null
                    }
                }
            })
        }

        /**
         * Replaces any previous caller listener, so events for an older invitation now go to this
         * listener.
         */
        override fun makeCall(uid: String, content: String, listener: YxRTM.CallerListener) {
            callerListener = listener
            val call = callManager.createLocalInvitation(uid).apply {
                // Base64 with NO_WRAP keeps the content on one line. The receiver decodes it in
                // onRemoteInvitationReceived.
                this.content = Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP)
            }
            callManager.sendLocalInvitation(call, object : ResultCallback<Void> {
                override fun onSuccess(result: Void?) {
                    // localInvitation is stored only after the send succeeds. A cancelCall made
                    // before this point finds no invitation.
                    localInvitation = call
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    if (YxFudao.debugMode) {
                        Log.i("fudao-sdk", "call onFailure $errorInfo")
                    }
                    localInvitation = null
                    errorInfo?.run {
                        listener.onError(errorCode + 10, errorDescription)
                    }
                }
            })
        }
    }

    /**
     * Inner, so it can reach the outer listener queues and logout.
     */
    private inner class ClientListener : RtmClientListener {

        /**
         * Tracks only the latest state: true just for CONNECTED.
         */
        private var connected = false

        override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
        }

        override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {
        }

        override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
        }

        override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {
        }

        override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
        }

        override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {
        }

        override fun onTokenExpired() {
            rtmClientListener.firstOrNull()?.onTokenExpired()
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // Raw SDK ints become the YxRTM enums before they are passed to listeners or logged.
            val agoraState = YxRTM.ConnectionState.fromCode(state)
            val agoraReason = YxRTM.ConnectionChangeReason.fromCode(reason)
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "FudaoActivity state == $agoraState, reason == $agoraReason")
            }
            connectionStateListeners.firstOrNull()?.onConnectionStateChanged(agoraState, agoraReason)
            YxFudao.clientLogApi?.logRtmConnection(agoraState, agoraReason)
            when (agoraState) {
                YxRTM.ConnectionState.CONNECTION_STATE_ABORTED -> {
                    // An aborted connection also runs the full outer logout, so the channel is
                    // released and cleared.
                    logout()
                    connected = false
                }
                YxRTM.ConnectionState.CONNECTION_STATE_CONNECTED -> {
                    connected = true
                }
                else -> {
                    connected = false
                }
            }
            // Reports on every state change, so the heartbeat sees false for any state but
            // CONNECTED.
            HeartBeatManager.setRtmConnected(connected)
        }
    }

}
