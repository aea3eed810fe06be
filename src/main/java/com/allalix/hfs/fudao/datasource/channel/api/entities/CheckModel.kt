package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

/**
 * good is true only when model_result equals "good" exactly, case included.
 */
data class CheckModel(
        private val model_result: String = ""
) : Serializable {
    // The stored value is kept, but reads always derive from model_result
    var good: Boolean = false
        get() = model_result == "good"
        set(v) {
            field = v
        }
}
