/*
 * Serializable appointment request with a name and phone; flag has a fixed default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class Appointment(val name: String,
                       val phone: String,
                       val flag: String = "app-one-2-one") : Serializable
