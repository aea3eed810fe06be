/*
 * Serves evaluation data from EvaluationService: homework and subject lists come back as Flowables
 * passed through processResult. Stage evaluations are served through a Pagination whose loadPage
 * fetches one page per call. Each page is unwrapped to a plain list, a missing list becomes empty,
 * and every item is tagged with the requested subject.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.EvaluationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomePageHomework
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.EvaluationDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class EvaluationRepository(private val evaluationService: EvaluationService = DataSourceKodeinHolder.module.direct.instance()) : EvaluationDataSource {


    override fun loadHomePageHomework(subject: Int): Flowable<HfsResult<HomePageHomework>> {
        return evaluationService.getExercisesDetail(subject).processResult { }
    }


    override fun loadStageEvaluation(subject: Int): Pagination<StageEvaluation> {
        return object : Pagination<StageEvaluation>(20) {
            override fun loadPage(page: Int, size: Int): Flowable<List<StageEvaluation>> {
                return evaluationService.getList(subject, page, size).processResult().map {
                    // A null data or a null list yields an empty list, so an empty page flows
                    // downstream.
                    val lsit = it.data?.list ?: listOf()
                    // Items from the server carry no subject; tag them with the requested one
                    lsit.forEach { item ->
                        item.subject = subject
                    }
                    // The items are changed in place, so the list returned is the same instance
                    // the service produced.
                    lsit
                }
            }

        }
    }

    override fun getSubject(): Flowable<HfsResult<List<Int>>> {
        // A null subject list is replaced with an empty one, as updateMistakeStatus does with its
        // payload.
        return evaluationService.getSubject().processResult(false) { it.data = it.data ?: listOf() }
    }
}
