package com.allalix.hfs.fudao.datasource.channel.db.entities

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a downloaded lesson's playbacks in one column as JSON.
 */
class PlaybackRecordsConverter {
    private val gson = Gson()

    fun toJson(records: List<PlaybackRecord>?): String? = records?.let { gson.toJson(it) }

    fun fromJson(json: String?): List<PlaybackRecord> =
            json?.let { gson.fromJson<List<PlaybackRecord>>(it, object : TypeToken<List<PlaybackRecord>>() {}.type) } ?: emptyList()
}
