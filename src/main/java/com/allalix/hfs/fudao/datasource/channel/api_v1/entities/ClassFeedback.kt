/*
 * Wraps one integer feedback value with no default in a Serializable payload.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ClassFeedback(
        val feedback: Int
) : Serializable
