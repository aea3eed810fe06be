/*
 * Holds one Gson, built lazily on first access, with the StudentInfo serializer, the adapters from
 * GsonAdapters.register, unescaped HTML characters and a fixed date-time pattern.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.allalix.hfs.fudao.datasource.channel.api.entities.StudentInfo

object DefaultGson {
    val instance: Gson by lazy {
        val builder = GsonBuilder().registerTypeAdapter(
                StudentInfo::class.java, StudentInfoSerializable()
        )

        GsonAdapters.register(builder)
                .disableHtmlEscaping()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()
    }
}
