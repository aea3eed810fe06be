package com.allalix.hfs.fudao.datasource

/**
 * The running app, as the Application describes it; bound in DI as AppInfo and as DataSource.
 * [appId] is the id the version check asks with; [channel] is filled in once the package channel is read.
 */
data class AppInfo(
    override val packageName: String,
    val appId: String,
    override val device: Device,
    val version: String,
    val versionCode: Int,
    val type: DeviceType
) : DataSource {
    var channel: String = ""

    override val deviceType: DeviceType
        get() = type
}
