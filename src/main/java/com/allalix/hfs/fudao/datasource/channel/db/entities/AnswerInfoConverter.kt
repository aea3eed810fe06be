/*
 * Turns a list of answer strings into JSON text and back through one Gson instance.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a practice's answers in one column as JSON.
 */
class AnswerInfoConverter {
    private val gson = Gson()

    fun toJson(answers: List<String>?): String? = answers?.let { gson.toJson(it) }

    /**
     * A null column reads back as an empty list rather than null.
     */
    fun fromJson(json: String?): List<String> =
            json?.let { gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) } ?: emptyList()
}
