/*
 * Exposes the mistake operations as Flowables by delegating each one to MistakesService and
 * passing the service's result through processResult. Only the status update adds a
 * post-processing block.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.MistakesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MistakeStatus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionAnalaySisDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The service defaults to the MistakesService bound in DataSourceKodeinHolder's module and is
 * resolved directly when the repository is constructed; a caller may supply another instance.
 */
class ErrorQuestionAnalaySisRepository(private val mistakesService: MistakesService = DataSourceKodeinHolder.module.direct.instance()) : ErrorQuestionAnalaySisDataSource {

    /**
     * The block replaces null data with a bare Any object and keeps non-null data as returned;
     * false is forwarded to processResult unchanged.
     */
    override fun updateMistakeStatus(mistakeId: String, status: MistakeStatus): Flowable<HfsResult<Any?>> {
        // Fill in an empty payload when the server returns no data
        return mistakesService.updateMistakeStatus(mistakeId, status).processResult(false) { it.data = it.data ?: Any() }
    }


    override fun loadErrorQuestionAnalysis(mistakeId: String): Flowable<HfsResult<ErrorQuestionAnalaySisEntity>> {
        // Unlike the status update, no block is given, so null data is not filled in here.
        return mistakesService.getMistakeDetail(mistakeId).processResult()
    }
}
