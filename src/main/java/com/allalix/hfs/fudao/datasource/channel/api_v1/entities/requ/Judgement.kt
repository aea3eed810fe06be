package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * A rating (0..5) and comment left on a lesson's playback.
 */
data class Judgement(val score: Float = 0f, val textComment: String = "") : Serializable
