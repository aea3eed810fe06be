/*
 * Holds three required string identifiers whose field names keep their underscores as written.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class MsgRequest(
        val project_id: String,
        val userid: String,
        val uuid: String
) : Serializable
