/*
 * A city's id and name; defaults let it build without arguments.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class City(val id: Int = 0, val name: String = "") : Serializable
