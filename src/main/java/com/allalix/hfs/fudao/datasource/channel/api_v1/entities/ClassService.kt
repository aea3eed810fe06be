package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A service a package includes.
 */
data class ClassService(val id: String = "", val intro: String = "", val name: String = "") : Serializable
