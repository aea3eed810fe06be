/*
 * Pairs an operation string with its TaskData payload, and both are required.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class TaskParams(val operation: String, val data: TaskData) : Serializable
