/*
 * Maps a teacher's online status code to the drawable for its dot.
 */
package com.allalix.fudao.common.weight

import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherOnlineStatusDef

/**
 * The dot shown beside a teacher's online status (TeacherOnlineStatusDef).
 */
object StatusIcons {

    /**
     * Codes other than free and busy, unknown ones included, fall back to the offline dot.
     */
    fun iconRes(status: Int): Int = when (status) {
        TeacherOnlineStatusDef.ONLINE_FREE -> R.drawable.fd_lesson_status_online
        TeacherOnlineStatusDef.ONLINE_BUSY -> R.drawable.fd_lesson_status_busy
        else -> R.drawable.fd_lesson_status_offline
    }
}
