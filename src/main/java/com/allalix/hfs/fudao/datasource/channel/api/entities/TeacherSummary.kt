/*
 * Holds a teacher's average rating, rating count and session count, read by Gson from rating_avg,
 * rating_count and session_count.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TeacherSummary(
        @SerializedName("rating_avg")
        val ratingAvg: Float,
        @SerializedName("rating_count")
        val ratingCount: Long,
        @SerializedName("session_count")
        val sessionSount: Long
) : Serializable
