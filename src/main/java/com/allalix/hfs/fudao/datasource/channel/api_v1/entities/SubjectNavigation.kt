/*
 * Serializable pairing of a subject code with a default flag.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class SubjectNavigation(
        val subject: Int,
        val isDefault: Boolean
) : Serializable
