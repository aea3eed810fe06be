/*
 * Gson adapter that reads a JSON null as false, so values read through it never come back null. It
 * still writes a Kotlin null as JSON null.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object BooleanNullSafeAdapter : TypeAdapter<Boolean?>() {

    override fun read(reader: JsonReader): Boolean? {
        if (reader.peek() == JsonToken.NULL) {
            // Consumes the null token before returning.
            reader.nextNull()
            return false
        }
        return reader.nextBoolean()
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        if (value == null)
            writer.nullValue()
        else
            writer.value(value)
    }
}
