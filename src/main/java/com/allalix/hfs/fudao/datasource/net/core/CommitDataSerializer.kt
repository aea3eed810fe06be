/*
 * Serializes CommitData with DefaultGson's configuration instead of the passed context, then
 * parses that JSON text back into a tree for the outer Gson.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CommitData
import java.lang.reflect.Type

class CommitDataSerializer : JsonSerializer<CommitData> {

    override fun serialize(
            src: CommitData?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
    ): JsonElement {
        val parser = JsonParser()
        return src?.run {
            // Using context here would route the same type back into this serializer.
            val withNull = DefaultGson.instance.toJson(this)
            parser.parse(withNull)
        } ?: parser.parse("")
    }
}
