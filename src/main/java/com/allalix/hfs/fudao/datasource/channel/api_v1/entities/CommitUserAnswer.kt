/*
 * Wraps a list of UserAnswer items in one question field, empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CommitUserAnswer(val question: List<UserAnswer> = listOf()) : Serializable
