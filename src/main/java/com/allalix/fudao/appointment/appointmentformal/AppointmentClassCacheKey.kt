package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache
import org.kodein.di.w

/**
 * Kodein type token for [AppointmentClassCache]
 */
class AppointmentClassCacheKey : w<AppointmentClassCache>()
