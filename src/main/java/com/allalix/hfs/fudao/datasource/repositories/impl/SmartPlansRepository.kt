package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.SmartPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import io.reactivex.Flowable

class SmartPlansRepository(private val smartPlanService: SmartPlanService) : SmartPlansDataSource {

    /**
     * The capsule practices of a student's plan between the two times, 20 a page; the list's total
     * is kept for the pager.
     */
    override fun getCapsulePracticeRecords(studentId: String, startTime: Long, endTime: Long, planId: String,
                                           subject: String): Pagination<CapsulePracticeRecord> {
        return object : Pagination<CapsulePracticeRecord>(20) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<CapsulePracticeRecord>> {
                return smartPlanService.getReportList(studentId, startTime, endTime, planId, null, subject, page, pageSize)
                        .processResult()
                        .map {
                            updateTotal(it.data?.total ?: 0)
                            it.data?.list ?: emptyList()
                        }
            }
        }
    }
}
