package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One part of an answer being written: an option key, or an answer picture ([isUpload]: a URL
 * already uploaded, else a file path on the device).
 */
data class TempAnswer(val answer: String = "", val isUpload: Boolean = false) : Serializable
