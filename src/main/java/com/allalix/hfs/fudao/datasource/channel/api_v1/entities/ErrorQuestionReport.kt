package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * How many wrong questions were recorded and how many were corrected.
 */
data class ErrorQuestionReport(val total: Int = 0, val corrected: Int = 0) : Serializable
