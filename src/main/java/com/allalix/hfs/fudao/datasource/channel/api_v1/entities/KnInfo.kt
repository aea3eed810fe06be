package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point a resource covers.
 */
data class KnInfo(val id: String = "", val name: String = "") : Serializable
