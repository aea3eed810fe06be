/*
 * Gson adapter that turns a JSON null into 0.0 on reading, after consuming the null token, while
 * writing a Kotlin null out as JSON null.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object DoubleNullSafeAdapter : TypeAdapter<Double?>() {
    override fun write(writer: JsonWriter, value: Double?) {
        if (value == null) writer.nullValue() else writer.value(value)
    }

    override fun read(reader: JsonReader): Double? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0.0
        }
        return reader.nextDouble()
    }
}
