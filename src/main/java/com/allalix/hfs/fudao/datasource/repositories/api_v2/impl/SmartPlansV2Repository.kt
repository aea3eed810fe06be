/*
 * Adapts the smart plan v2 service to the SmartPlansV2DataSource contract. Each method forwards
 * its arguments unchanged to one SmartPlanV2Service call and shapes the returned Flowable with the
 * shared mapResult or processResult helpers. The two practice fetches turn a SmartPractice payload
 * into a PractiseInfo, converting subject and grade and copying the other fields. The two commit
 * methods and getDatum hand their results on without reshaping. The class keeps no state besides
 * the injected service, so it imposes no order on calls.
 */
package com.allalix.hfs.fudao.datasource.repositories.api_v2.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SmartPractice
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.SmartPlanV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import io.reactivex.Flowable

/**
 * The service is the only dependency, and every request goes through it.
 */
class SmartPlansV2Repository(
    private val smartPlanV2Service: SmartPlanV2Service
) : SmartPlansV2DataSource {

    /**
     * A blank PractiseInfo() is handed to mapResult, and the same blank value is also returned
     * when the payload is null, rather than an error.
     */
    override fun fetchSmartPlan(data: SmartPlanReq): Flowable<HfsResult<PractiseInfo>> {
        return smartPlanV2Service.fetchPracticeDetail(data).mapResult(
            PractiseInfo()
        ){ result ->
            if (result.data != null) {
                // The elvis repeats the null check because a property read twice cannot always be
                // smart-cast; after the check above, the SmartPractice() fallback is reached only
                // if the value changed between the two reads.
                val data = result.data ?: SmartPractice()
                // Only subject and grade are converted, through parseReverse and parseRevert;
                // every other field is copied as is. fetchPractiseInfo repeats this mapping, so a
                // field added here must be added there too.
                PractiseInfo(
                    id = data.id,
                    subject = SubjectTypeDef.parseReverse(data.subject),
                    grade = GradeDef.parseRevert(data.grade),
                    difficulty = data.difficulty,
                    totalScore = data.totalScore,
                    userScore = data.userScore,
                    respondenceTime = data.respondenceTime,
                    duration = data.duration,
                    myAccuracy = data.myAccuracy,
                    averageAccuracy = data.averageAccuracy,
                    examType = data.examType,
                    name = data.name,
                    knowledge = data.knowledge,
                    questionType = data.questionType,
                    difficultyAccuracy = data.difficultyAccuracy,
                    lastAnswerQuestion = data.lastAnswerQuestion,
                    questions = data.questions
                )
            } else {
                PractiseInfo()
            }
        }
    }

    override fun commitSelfValuation(
        id: String,
        data: CommitSelfValuation
    ): Flowable<HfsResult<Any>> {
        // The empty lambda adds no handling of its own, so the caller gets back whatever HfsResult
        // processResult produces.
        return smartPlanV2Service.submitPracticeCorrection(id, data).processResult { }
    }

    override fun commitUserAnswer(
        id: String,
        data: CommitUserAnswer
    ): Flowable<HfsResult<Any>> {
        // Same shape as commitSelfValuation, but it sends to the answer-submission call.
        return smartPlanV2Service.submitPracticeAnswer(id, data).processResult { }
    }

    /**
     * Same conversion as fetchSmartPlan, but the practice is looked up by its id instead of by a
     * SmartPlanReq.
     */
    override fun fetchPractiseInfo(id: String): Flowable<HfsResult<PractiseInfo>> {
        return smartPlanV2Service.getPractice(id).mapResult(
            PractiseInfo()) { result ->
            if (result.data != null) {
                val data = result.data ?: SmartPractice()
                PractiseInfo(
                    id = data.id,
                    subject = SubjectTypeDef.parseReverse(data.subject),
                    grade = GradeDef.parseRevert(data.grade),
                    difficulty = data.difficulty,
                    totalScore = data.totalScore,
                    userScore = data.userScore,
                    respondenceTime = data.respondenceTime,
                    duration = data.duration,
                    myAccuracy = data.myAccuracy,
                    averageAccuracy = data.averageAccuracy,
                    examType = data.examType,
                    name = data.name,
                    knowledge = data.knowledge,
                    questionType = data.questionType,
                    difficultyAccuracy = data.difficultyAccuracy,
                    lastAnswerQuestion = data.lastAnswerQuestion,
                    questions = data.questions
                )
            } else {
                PractiseInfo()
            }
        }
    }

    /**
     * A failed answer is passed on as it came, for the caller to tell apart from a lesson with no
     * data.
     */
    override fun getDatum(planId: String, moduleId: Long, chapterId: Long, type: String): Flowable<HfsResult<StudyDatumV2>> =
        smartPlanV2Service.getDatum(planId, moduleId, chapterId, type).processResult(false, SmartPlansV2GetDatumHandler)
}
