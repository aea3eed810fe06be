/*
 * Pairs a numeric id with a name as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class ConfigIdName(
        val id: Int,
        val name: String
) : Serializable
