package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.allalix.network.YxHttpResult
import java.io.Serializable

/**
 * Any one of these keys fills the code; with none present it stays Int.MAX_VALUE, so a missing
 * code is never read as 0. A "data" key fills the base class's data itself.
 */
@JsonAdapter(AFDResult.Filler::class)
class AFDResult<T>(@SerializedName(value = "tempCode", alternate = ["res", "loginres", "appointmentres",
    "accountres", "tinfores", "teachersearchres", "sinfores", "commentres", "listsres"]) private val tempCode: Int = Int.MAX_VALUE,
                   @SerializedName("hint") private val tempMsg: String = "",
                   @SerializedName(value = "list", alternate = ["teachers", "teacher", "groups",
                       "courses"]) private val tempData: T? = null,
                   var count: Int = 0, var total: Int = 0, var offset: Int = 0) : YxHttpResult<T>(), Serializable {


    /**
     * Copies the private fields into the base class's code, msg and data. Gson sets the parsed
     * fields only after the constructor has run, so [Filler] copies them again once a reply is read.
     */
    init {
        code = tempCode
        msg = tempMsg
        data = tempData
    }

    class Filler : TypeAdapterFactory {
        override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R> {
            val parsed = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<R>() {
                override fun write(out: JsonWriter, value: R) = parsed.write(out, value)

                override fun read(reader: JsonReader): R = parsed.read(reader).also {
                    (it as AFDResult<Any?>?)?.apply { code = tempCode; msg = tempMsg; data = tempData ?: data }
                }
            }
        }
    }

}
