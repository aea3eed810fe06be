/*
 * Serializable value type whose fields all have defaults, so it can be built without arguments.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

data class EquityEntity(
        val id: Int = 0,
        val name: String = "",
        val phoneUrl: String = "",
        val padUrl: String = ""
):Serializable
