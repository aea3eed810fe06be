package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

/**
 * Pairs a subject id, held as a String here, with its name.
 */
data class SubjectInfo(
        val sid: String,
        val name: String
) : Serializable
