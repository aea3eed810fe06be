/*
 * Orders appointment classes by begin, earliest first, handing the comparison to Kotlin's
 * compareValues.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

class BeginCompareValuesComparator : Comparator<AppointmentClassInfo> {
    override fun compare(o1: AppointmentClassInfo, o2: AppointmentClassInfo): Int =
            compareValues(o1.begin, o2.begin)
}
