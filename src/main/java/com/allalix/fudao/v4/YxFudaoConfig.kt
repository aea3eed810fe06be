package com.allalix.fudao.v4

import android.content.Context
import com.google.gson.JsonObject

/**
 * What the classroom needs from the app: who is signed in, the device and app, where to keep its
 * files, and its servers.
 */
class YxFudaoConfig(
    val context: Context,
    val userInfo: UserInfo,
    val appInfoProvider: AppInfoProvider,
    var cacheDir: String?,
    val classCacheName: String
) {
    /** Agora app id of the classroom. */
    val appKey: String = "fudao-classroom"

    /** Classroom API (room, user state, whiteboard, QA, feedback, upload policy). */
    val apiHost: String
        get() = if (YxFudao.debugMode) "https://dev-live-control.example/v1/" else "https://live-control.example/v1/"

    /** Classroom IM. */
    val imHost: String
        get() = if (YxFudao.debugMode) "https://dev-live-im.example/" else "https://live-im.example/"

    /** Offset of the server's clock from this device's, in ms; added to the times of op records. */
    var clientLogId: Long = 0

    /** The session of the class in progress ("" outside a class). */
    val currentSession = CurrentSession()

    /**
     * The RT-ClientInfo header of every classroom API call: who calls, from which device and app,
     * in which class session.
     */
    val clientInfo: String
        get() = JsonObject().apply {
            addProperty("userId", userInfo.userId)
            addProperty("userName", userInfo.userName)
            addProperty("token", userInfo.token)
            addProperty("role", userInfo.onlineRole.value)
            addProperty("deviceId", appInfoProvider.deviceId())
            addProperty("appVersion", appInfoProvider.appVersion())
            addProperty("deviceModel", appInfoProvider.deviceModel())
            addProperty("osVersion", appInfoProvider.osVersion())
            addProperty("network", appInfoProvider.networkType())
            addProperty("terminalType", appInfoProvider.terminalType())
            addProperty("clientType", appInfoProvider.clientType())
            addProperty("sessionId", currentSession.getSessionId())
        }.toString()

    class CurrentSession {
        @Volatile
        private var sessionId: String = ""

        fun getSessionId(): String = sessionId

        fun setSessionId(sessionId: String) {
            this.sessionId = sessionId
        }
    }
}
