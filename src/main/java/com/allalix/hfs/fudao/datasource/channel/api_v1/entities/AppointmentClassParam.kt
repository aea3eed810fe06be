/*
 * Groups the classes to book under one teacher id, with an optional plan id.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AppointmentClassParam(
        val teacherId: String = "",
        val classes: List<AppointmentClassInfo> = emptyList(),
        val planId: String? = null
) : Serializable
