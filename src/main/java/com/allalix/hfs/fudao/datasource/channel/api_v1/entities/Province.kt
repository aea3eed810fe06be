/*
 * Carries one province as a numeric id and a name.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Every field has a default, so it can be built without arguments.
 */
data class Province(val id: Int = 0, val name: String = "") : Serializable
