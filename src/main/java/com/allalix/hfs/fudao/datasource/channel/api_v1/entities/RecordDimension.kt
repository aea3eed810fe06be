package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One dimension of a literacy record and its score.
 */
data class RecordDimension(val name: String = "", val score: Float = 0f) : Serializable
