package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One subject of the student's growth plan: the plan's id and its subject's name.
 */
data class GrowthNavigation(val id: String = "", val subject: String = "") : Serializable
