package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Whether the user may show video in a lesson.
 */
data class VideoAuth(val auth: Boolean = false) : Serializable
