package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One small class.
 */
data class ClassInfo(val id: String = "", val name: String = "") : Serializable
