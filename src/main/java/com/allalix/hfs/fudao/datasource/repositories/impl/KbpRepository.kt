/*
 * Fetches the weak knowledge points of one exam from KbpService, wrapping the exam id in a
 * WeakKnowledgeParam. The reply passes through processResult with a lambda that turns null data
 * into an empty list.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.KbpService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeakKnowledgePoint
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.WeakKnowledgeParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.KbpDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * KbpService comes from the data-source Kodein container unless one is passed in.
 */
class KbpRepository(
        private val kbpService: KbpService = DataSourceKodeinHolder.module.direct.instance()
) : KbpDataSource {

    /**
     * The weak knowledge points of the exam shared as [selectedExamId]; a reply without data gives
     * an empty list.
     */
    override fun loadWeakKnowledgePoints(selectedExamId: String): Flowable<HfsResult<List<WeakKnowledgePoint>>> =
            kbpService.listWeakKnowledgePoints(WeakKnowledgeParam(selectedExamId))
                    .processResult(false) { it.data = it.data ?: emptyList() }
}
