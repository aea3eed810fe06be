/*
 * Keeps one shared RTM client for the whole process, fans its callbacks out to every registered
 * listener, and tracks login status in a volatile flag. getOrCreateClient must run first: login,
 * logout and renewToken call through a nullable client and do nothing until it exists. The
 * connection flag is written from three places (the connection listener and both result
 * callbacks), and login reads it to collapse repeated or overlapping requests into a single SDK
 * call.
 */
package com.allalix.fudao.agoraclient

import android.content.Context
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import java.util.concurrent.ConcurrentLinkedQueue

object AgoraRTMClientHolder {

    @Volatile
    private var rtnClient: RtmClient? = null

    // 1: logged in, 2: logging in, 3: logged out
    @Volatile
    private var connectionState = 3

    /**
     * Counts creation retries for the whole process and is never reset, so at most three retries
     * happen in total, not three per call.
     */
    private var retryCount = 0

    /**
     * A concurrent queue lets SDK callbacks iterate while other threads add listeners; adding the
     * same listener twice makes it receive every event twice.
     */
    private val listeners = ConcurrentLinkedQueue<RtmClientListener>()

    /**
     * Holds only the most recent caller of login; LoginCallback reads this field when the result
     * arrives, not when the request was made.
     */
    private var loginCallback: ResultCallback<Void>? = null

    private var tokenListener: AgoraRTMClientListener? = null

    private val clientListener = ClientListener()

    private class ClientListener : RtmClientListener {

        override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {
        }

        override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {
        }

        override fun onMessageReceived(message: RtmMessage?, peerId: String?) {
            // Listeners are called in the order they were registered.
            listeners.forEach {
                it.onMessageReceived(message, peerId)
            }
        }

        override fun onTokenExpired() {
            listeners.forEach {
                it.onTokenExpired()
            }
            // The token listener is told only after every registered client listener has been
            // notified.
            tokenListener?.onTokenExpired()
        }

        override fun onPeersOnlineStatusChanged(statusMap: MutableMap<String, Int>?) {

        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // reason 2: login succeeded, reason 6: logged out
            if (reason == 2) {
                connectionState = 1
            } else if (reason == 6) {
                connectionState = 3
            }
            listeners.forEach {
                it.onConnectionStateChanged(state, reason)
            }
        }

        override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
        }

        override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {
        }
    }

    private class LoginCallback : ResultCallback<Void> {
        override fun onSuccess(result: Void?) {
            connectionState = 1
            loginCallback?.onSuccess(result)
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            connectionState = 3
            loginCallback?.onFailure(errorInfo)
        }
    }

    private class LogoutCallback(private val callback: ResultCallback<Void>?) : ResultCallback<Void> {
        override fun onSuccess(result: Void?) {
            connectionState = 3
            callback?.onSuccess(result)
        }

        override fun onFailure(errorInfo: ErrorInfo?) {
            // A failed logout leaves the flag as it was.
            callback?.onFailure(errorInfo)
        }
    }

    @Synchronized
    fun getOrCreateClient(context: Context, appId: String, listener: RtmClientListener): RtmClient {
        if (rtnClient == null) {
            createClient(context, appId)
        }
        // The listener is added on every call, even when the client already exists.
        listeners.add(listener)
        return rtnClient!!
    }

    private fun createClient(context: Context, appId: String) {
        try {
            rtnClient = RtmClient.createInstance(context, appId, clientListener)
        } catch (e: Exception) {
            if (e is IllegalArgumentException) {
                if (retryCount < 3) {
                    // Recurses with the same arguments; exceptions other than
                    // IllegalArgumentException are swallowed and leave the client null.
                    retryCount++
                    createClient(context, appId)
                } else {
                    throw IllegalArgumentException(e.message + ",appId == $appId", e.cause)
                }
            }
        }
    }

    fun isLoggedIn() = connectionState == 1

    fun login(rtmToken: String, userId: String, callback: ResultCallback<Void>) {
        if (connectionState == 1) {
            // Already logged in: the caller succeeds at once and no SDK call is made.
            callback.onSuccess(null)
            return
        }
        loginCallback = callback
        if (connectionState == 2) {
            // A login is already running; the newer callback has replaced the older one, so only
            // the newer caller gets the result.
            return
        }
        connectionState = 2
        rtnClient?.login(rtmToken, userId, LoginCallback())
    }

    fun logout(callback: ResultCallback<Void>?) {
        rtnClient?.logout(LogoutCallback(callback))
    }

    fun renewToken(token: String, callback: ResultCallback<Void>) {
        rtnClient?.renewToken(token, callback)
    }

    fun setTokenListener(listener: AgoraRTMClientListener?) {
        tokenListener = listener
    }

    interface AgoraRTMClientListener {
        fun onTokenExpired()
    }
}
