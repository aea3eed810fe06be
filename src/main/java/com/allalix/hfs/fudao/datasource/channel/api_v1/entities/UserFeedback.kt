package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What a student who took a package said of it: who, how long they were tutored and why they
 * chose it, with screenshots.
 */
data class UserFeedback(
        val name: String = "",
        val avater: String = "",
        val fdTime: String = "",
        val fdPeriod: String = "",
        val reason: String = "",
        val screenshots: List<String> = emptyList()
) : Serializable
