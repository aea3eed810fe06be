/*
 * Sorts AppointmentClassInfo items by begin, from lowest to highest.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

/**
 * 根据开始时间排序
 */
class BeginOrderComparator : Comparator<AppointmentClassInfo> {
    override fun compare(o1: AppointmentClassInfo, o2: AppointmentClassInfo): Int {
        // compareValues returns the sign given by begin's natural compareTo ordering.
        return compareValues(o1.begin, o2.begin)
    }
}
