/*
 * Fetches the practice info for an id from PracticesService and passes it through processResult.
 * The service defaults to the one bound in DataSourceKodeinHolder.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.PracticesService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeShowQuestionDataSource
import com.allalix.hfs.fudao.datasource.processResult
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PracticeShowQuestionDataSourceImpl(private val practicesService: PracticesService = DataSourceKodeinHolder.module.direct.instance()) : PracticeShowQuestionDataSource {

    override fun getShowQuestion(id: String) = practicesService.getPracticeInfo(id).processResult()
}
