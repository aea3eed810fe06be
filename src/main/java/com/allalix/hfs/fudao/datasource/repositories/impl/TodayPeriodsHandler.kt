package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TodayPeriodInfo

// Puts an empty TodayPeriodInfo into a result that came back without data.
internal object TodayPeriodsHandler : Function1<HfsResult<TodayPeriodInfo>, Unit> {
    override fun invoke(it: HfsResult<TodayPeriodInfo>) {
        // Data already present is left as is; only null gets replaced.
        if (it.data == null) {
            it.data = TodayPeriodInfo()
        }
    }
}
