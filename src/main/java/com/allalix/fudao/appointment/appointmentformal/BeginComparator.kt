/*
 * Sorts AppointmentClassInfo items by begin, from lowest to highest. A shared instance sits in the
 * companion object.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

class BeginComparator : Comparator<AppointmentClassInfo> {
    override fun compare(o1: AppointmentClassInfo, o2: AppointmentClassInfo): Int {
        return if (o1.begin < o2.begin) {
            -1
        } else if (o1.begin == o2.begin) {
            0
        } else {
            1
        }
    }

    companion object {
        /**
         * The comparator holds no state, so this one instance can serve every sort.
         */
        val BY_BEGIN = BeginComparator()
    }
}
