package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One teaching target or summary of a courseware, shown as an image.
 */
data class TargetSummaryInfo(val name: String = "", val image: String = "") : Serializable
