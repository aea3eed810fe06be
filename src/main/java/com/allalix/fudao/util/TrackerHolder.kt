package com.allalix.fudao.util

import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterClassTask

/**
 * The statistics trackers of the after-class pages.
 */
object TrackerHolder {
    object AfterClassTracker {
        /** Logs that the answering screen was opened for a homework or a stage evaluation. */
        fun track(task: AfterClassTask) {
            BossLogCollector.logEvent(if (task == AfterClassTask.STAGE) "kh_jdcp_show" else "kh_zy_show")
        }
    }
}
