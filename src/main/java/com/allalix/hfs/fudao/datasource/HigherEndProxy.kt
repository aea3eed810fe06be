package com.allalix.hfs.fudao.datasource

/**
 * How the app shows its secondary pages: full screen, each in an activity of its own, or as
 * half-screen pages that the main page's page container takes (the app's activity mode).
 */
class HigherEndProxy(private val appInfo: AppInfo) {

    fun isFullScreenMode(): Boolean = appInfo.isActivityMode()
}
