package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName
import com.allalix.network.YxHttpResult
import java.io.Serializable

/**
 * Any one of these keys fills the code; with none present it stays Int.MAX_VALUE, so a missing
 * code is never read as 0.
 */
class AFDResult<T>(@SerializedName(value = "tempCode", alternate = ["res", "loginres", "appointmentres",
    "accountres", "tinfores", "teachersearchres", "sinfores", "commentres", "listsres"]) private val tempCode: Int = Int.MAX_VALUE,
                   @SerializedName("hint") private val tempMsg: String = "",
                   @SerializedName(value = "data", alternate = ["list", "teachers", "teacher", "groups",
                       "courses"]) private val tempData: T? = null,
                   var count: Int = 0, var total: Int = 0, var offset: Int = 0) : YxHttpResult<T>(), Serializable {


    /**
     * Copies the private parsed fields into the base class's code, msg and data.
     */
    init {
        code = tempCode
        msg = tempMsg
        data = tempData
    }

}
