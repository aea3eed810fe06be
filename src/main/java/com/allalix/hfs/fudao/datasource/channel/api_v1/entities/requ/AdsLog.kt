/*
 * Serializable ad log record where every field has a default, so callers can set any subset by
 * name.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class AdsLog(val project_id: String = "",
                  val ads_id: String = "",
                  val materia_id: String = "",
                  val type: Int = 0,
                  val userid: String = "",
                  val uuid: String = "",
                  val ctime: Long = 0L,
                  val msg_id: String = "",
                  val equip: Int = 5) : Serializable {
    companion object {
        /**
         * These are values for the type field; a record built without type keeps 0.
         */
        const val CLICK_TYPE = 1
        const val SHOW_TYPE = 2
    }
}
