/*
 * Holds a list of answer strings, empty by default, as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class OptionsAnswer(
        val studentAnswer: List<String> = emptyList()
) : Serializable
