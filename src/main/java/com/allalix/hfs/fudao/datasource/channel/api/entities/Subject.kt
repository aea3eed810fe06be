/*
 * Holds a subject's code and name, which Gson reads from the JSON keys subject and subjectText.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Subject constructor(

        /**
         * 学科代码
         */
        @SerializedName("subject")
        val sid: Int = 0,

        /**
         * 学科名称
         */
        @SerializedName("subjectText")
        val name: String = ""
) : Serializable
