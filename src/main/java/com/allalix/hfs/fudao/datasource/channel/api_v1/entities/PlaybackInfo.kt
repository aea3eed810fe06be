/*
 * Serializable lesson playback summary: lesson, student and teacher details plus a list of
 * playback items.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlaybackInfo(val lessonName: String = "", val studentName: String = "", val teacherFamilyName: String = "", val teacherId: String = "", val playbacks: List<PlaybackItem> = listOf()) : Serializable
