package com.allalix.hfs.fudao.datasource

/**
 * Build-wide settings of the app.
 */
object AppConfig {
    /**
     * Address of a stand-in server that answers for every host of the app (e.g.
     * "http://127.0.0.1:8080"), read from the system property "fudao.localServer"; unset in a real
     * build. When set, each request to https://host/path goes to "<localServer>/host/path".
     */
    @JvmStatic
    val localServer: String?
        get() = System.getProperty("fudao.localServer")?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    @JvmStatic
    var debugMode: Boolean = false

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode

    @JvmStatic
    fun isLogEnabled(): Boolean = debugMode

    /**
     * Web pages of the app (agreements, guides, contracts).
     */
    @JvmStatic
    val baseUrl: String
        get() = hostUrl("https://h5.tutoring.example")

    /**
     * Web pages of the marketing site (user agreement, privacy policies).
     */
    @JvmStatic
    val marketingBaseUrl: String
        get() = hostUrl("https://www.tutoring.example")

    @JvmStatic
    val h5Host: String
        get() = baseUrl

    /**
     * Ids of the customer-service (7moor) account; filled in for a real build.
     */
    @JvmStatic
    val appId: String = "YOUR_KEFU_APP_ID"

    @JvmStatic
    val channelId: String = "YOUR_KEFU_CHANNEL_ID"

    @JvmStatic
    fun kefuKey(): String = "YOUR_KEFU_SECRET_KEY"

    /**
     * [url] as the app reaches it: the stand-in server's address for it when [localServer] is set.
     */
    @JvmStatic
    fun hostUrl(url: String): String {
        val server = localServer ?: return url
        return server + "/" + url.substringAfter("://")
    }
}
