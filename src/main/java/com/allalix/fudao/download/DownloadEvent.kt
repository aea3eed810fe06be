/*
 * Carries one lesson's download progress and state as an event value.
 */
package com.allalix.fudao.download

data class DownloadEvent(val lessonId: String, val progress: Int, val state: Int)
