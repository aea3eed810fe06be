package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The appointment settings; no caller reads its fields.
 */
class AppointmentConfig : Serializable
