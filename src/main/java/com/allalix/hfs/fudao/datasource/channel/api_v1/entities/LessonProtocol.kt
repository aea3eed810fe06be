package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One service contract: [type] "upgrade6040" for a period upgrade, [time] when it was made (ms),
 * [needSign] while it waits to be signed. The list names it after its type and date.
 */
data class LessonProtocol(
        val id: String = "",
        val type: String = "",
        val time: Long = 0,
        val url: String = "",
        val needSign: Boolean = false
) : Serializable {
    var name: String = ""
}
