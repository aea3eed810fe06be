package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A case from a teacher's teaching shown on their page.
 */
data class TeachingCase(val title: String = "", val content: String = "") : Serializable
