/*
 * Holds a name, type and value as strings, each defaulting to empty text.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class Field(
        val name: String = "",
        val type: String = "",
        val value: String = ""
) : Serializable
