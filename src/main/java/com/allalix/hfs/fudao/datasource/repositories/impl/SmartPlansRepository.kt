/*
 * Serves the growth plan screens from SmartPlanService. The capsule practice report list is the
 * only call wrapped in a pager and the only one run through processResult; every other method
 * returns the service's stream unchanged. Two pairs of methods share one service call each: one
 * pair for the navigation list and one for a plan's growing detail.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.SmartPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import io.reactivex.Flowable

/**
 * The growth pages tell a failed answer from an empty one themselves, so their results are passed
 * on as they came.
 */
class SmartPlansRepository(private val smartPlanService: SmartPlanService) : SmartPlansDataSource {

    /**
     * The capsule practices of a student's plan between the two times, 20 a page; the list's total
     * is kept for the pager.
     */
    override fun getCapsulePracticeRecords(studentId: String, startTime: Long, endTime: Long, planId: String,
                                           subject: String): Pagination<CapsulePracticeRecord> {
        // Every page sends the same student, time range, plan and subject; the argument after
        // planId is always null here.
        return object : Pagination<CapsulePracticeRecord>(20) {
            /**
             * The pager's two numbers arrive here as page and pageSize and go to getReportList
             * unchanged.
             */
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<CapsulePracticeRecord>> {
                return smartPlanService.getReportList(studentId, startTime, endTime, planId, null, subject, page, pageSize)
                        .processResult()
                        .map {
                            // The total is taken from each reply, 0 when data is missing, and the
                            // page is then an empty list.
                            updateTotal(it.data?.total ?: 0)
                            it.data?.list ?: emptyList()
                        }
            }
        }
    }

    /**
     * subjectInfo makes this same getNavigations call.
     */
    override fun getGrowthNavigations(): Flowable<HfsResult<List<GrowthNavigation>>> = smartPlanService.getNavigations()

    override fun subjectInfo(): Flowable<HfsResult<List<GrowthNavigation>>> = smartPlanService.getNavigations()

    /**
     * growthEvolution makes this same getGrowingDetail call for the plan.
     */
    override fun getGrowingDetail(planId: String): Flowable<HfsResult<GrowingDetail>> = smartPlanService.getGrowingDetail(planId)

    override fun growthEvolution(planId: String): Flowable<HfsResult<GrowingDetail>> = smartPlanService.getGrowingDetail(planId)

    /**
     * An empty status asks for every capsule.
     */
    override fun getCapsuleLearns(planId: String, status: String): Flowable<HfsResult<List<GrowthCapsuleLearn>>> =
            smartPlanService.getCapsuleLearns(planId, status.ifEmpty { null })

    override fun getCapsuleRedDot(planId: String, capsuleId: String): Flowable<HfsResult<CapsuleRedDot>> =
            smartPlanService.getCapsuleRedDot(planId, capsuleId)

    override fun getCapsuleLesson(planId: String, capsuleId: String): Flowable<HfsResult<List<CapsuleLesson>>> =
            smartPlanService.getCapsuleLessons(planId, capsuleId)
}
