package com.allalix.fudao.v4

interface AppInfoProvider {

    fun getAppType(): Int

    fun getKey(): String

    /**
     * By default the token is the uid, and setToken writes the key. The two do not round-trip
     * unless overridden.
     */
    fun getToken(): String {
        return getUid()
    }

    fun setToken(key: String) {
        setKey(key)
    }

    fun getEnvironment(): Int

    fun getUid(): String

    fun setKey(key: String)

    fun getDeviceId(): String

    fun getAppName(): String

    fun getVersionCode(): Int

    fun getChannel(): String

    fun getSessionId(): String

    companion object

}
