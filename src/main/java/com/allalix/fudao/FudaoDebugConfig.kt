package com.allalix.fudao

/**
 * Debug switches of the test settings screen: whether analytics (Umeng) events and boss-log events
 * are shown as toasts while they are collected.
 */
object FudaoDebugConfig {
    @Volatile
    private var umToastEnabled = false

    @Volatile
    private var bossToastEnabled = false

    @JvmStatic
    fun isUmToastEnabled() = umToastEnabled

    @JvmStatic
    fun setUmToastEnabled(enabled: Boolean) {
        umToastEnabled = enabled
    }

    @JvmStatic
    fun isBossToastEnabled() = bossToastEnabled

    @JvmStatic
    fun setBossToastEnabled(enabled: Boolean) {
        bossToastEnabled = enabled
    }
}
