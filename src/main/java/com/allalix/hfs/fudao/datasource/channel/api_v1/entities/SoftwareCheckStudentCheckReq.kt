/*
 * Pairs a staff id with a Long start time, and both must be given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class SoftwareCheckStudentCheckReq(
    val staffId: String,
    val startTime: Long
) : Serializable
