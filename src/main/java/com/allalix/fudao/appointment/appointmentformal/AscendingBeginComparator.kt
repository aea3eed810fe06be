/*
 * Orders appointment classes by begin value, earliest first. Equal begins compare as 0, so a
 * stable sort keeps their existing relative order.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

/**
 * 根据开始时间排序 升序
 */
internal object AscendingBeginComparator : Comparator<AppointmentClassInfo> {
    override fun compare(o1: AppointmentClassInfo, o2: AppointmentClassInfo): Int {
        val begin1 = o1.begin
        val begin2 = o2.begin

        return when {
            begin1 < begin2 -> -1
            begin1 == begin2 -> 0
            else -> 1
        }
    }
}
