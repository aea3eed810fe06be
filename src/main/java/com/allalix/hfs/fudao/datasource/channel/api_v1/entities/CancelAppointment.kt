package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The bookings to cancel at once.
 */
data class CancelAppointment(val ids: List<String> = emptyList()) : Serializable
