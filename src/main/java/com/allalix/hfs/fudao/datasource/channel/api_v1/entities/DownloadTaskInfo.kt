/*
 * Links a lesson id to its session list and a download status that defaults to IDLE.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class DownloadTaskInfo (
    val lessonId: String = "",
    val sessionsinfos: List<LessonSessionsInfo> = emptyList(),
    val status: DownloadStatus = DownloadStatus.IDLE
): Serializable
