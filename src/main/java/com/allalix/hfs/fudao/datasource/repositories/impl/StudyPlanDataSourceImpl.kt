/*
 * Returns the learning goal detail for a set of study plan ids straight from StudyPlanService. It
 * applies no processResult, so callers receive the raw HfsResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.StudyPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningGoalDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.StudyPlanIds
import com.allalix.hfs.fudao.datasource.repositories.StudyPlanDataSource
import io.reactivex.Flowable
import java.text.DecimalFormat

class StudyPlanDataSourceImpl(
        private val studyPlanService: StudyPlanService
) : StudyPlanDataSource {
    /**
     * The pattern "#.#" keeps at most one fractional digit and drops a trailing zero, so 3.0
     * formats as "3" and 2.5 as "2.5".
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("#.#")

    override fun learningGoalDetail(ids: StudyPlanIds): Flowable<HfsResult<LearningGoalDetail>> =
            studyPlanService.getLearningGoalDetail(ids)
}
