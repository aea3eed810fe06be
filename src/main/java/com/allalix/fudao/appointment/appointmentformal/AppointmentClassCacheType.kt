/*
 * Holds the full generic type of AppointmentClassCache so Kodein can bind and look it up.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache
import org.kodein.di.TypeReference

class AppointmentClassCacheType : TypeReference<AppointmentClassCache>()
