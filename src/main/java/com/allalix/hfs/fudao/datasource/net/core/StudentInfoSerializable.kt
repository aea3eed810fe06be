/*
 * Builds a StudentInfo's JSON by hand, writing only the seven properties below.
 */
package com.allalix.hfs.fudao.datasource.net.core

import com.allalix.hfs.fudao.datasource.channel.api.entities.StudentInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a StudentInfo with its public fields only.
 */
class StudentInfoSerializable : JsonSerializer<StudentInfo> {
    /**
     * typeOfSrc and context are never read, and each value goes straight into addProperty.
     */
    override fun serialize(src: StudentInfo, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonObject().apply {
            // These keys form the written JSON, so renaming one changes what readers receive.
            addProperty("username", src.username)
            addProperty("realname", src.realname)
            addProperty("school", src.school)
            addProperty("info", src.info)
            addProperty("gradename", src.gradename)
            addProperty("face", src.face)
            addProperty("hfs", src.hfs)
        }
}
