/*
 * Lists one user's practice records for a capsule through CapsuleEvaluationService, as a pager
 * that asks the service for each page and unwraps the reply after processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.CapsuleEvaluationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.CapsuleEvaluationDataSource
import io.reactivex.Flowable

/**
 * The practice records of one capsule, 20 a page; a page without data is empty.
 */
class CapsuleEvaluationRepository(private val capsuleEvaluationService: CapsuleEvaluationService) : CapsuleEvaluationDataSource {

    override fun loadCapsulePracticeRecord(capsuleId: String, userId: Long): Pagination<CapsulePracticeRecord> =
        object : Pagination<CapsulePracticeRecord>(20) {
            // capsuleId and userId are captured by the pager and sent unchanged with every page;
            // only start and limit change from one request to the next.
            override fun loadPage(start: Int, limit: Int): Flowable<List<CapsulePracticeRecord>> =
                capsuleEvaluationService.getPracticeRecords(capsuleId, userId, start, limit)
                    .processResult()
                    .map { it.data ?: emptyList() }
        }
}
