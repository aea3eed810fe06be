/*
 * Holds a name and a phone number; flag falls back to a fixed string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Appointment(
        val name: String,
        val phone: String,
        val flag: String = "app-one-2-one"//one-to-one
) : Serializable
