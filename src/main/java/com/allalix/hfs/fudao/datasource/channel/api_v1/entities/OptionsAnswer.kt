/*
 * Serializable holder for a student's answer strings, empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class OptionsAnswer(val studentAnswer: List<String> = listOf()) : Serializable
