/*
 * Serves exam paper data by handing each call straight to ExamPaperService and returning its
 * Flowable. The list call also goes through applySchedulers and the detail call does not, so the
 * two can run on different threads.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.ExamPaperService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamListReq
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamPaperDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaperInfo
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.ExamPaperDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The default argument resolves the service from the data-source Kodein container each time the
 * class is built without one, which lets tests pass in their own service.
 */
class ExamRepository(private val examPaperService: ExamPaperService = dataSourceKodein().direct.instance<ExamPaperService>()
) : ExamPaperDataSource {

    /**
     * The request object is passed through unchanged and the server's HfsResult is not unwrapped,
     * so callers check success and code themselves.
     */
    override fun loadExamPapers(params: ExamListReq): Flowable<HfsResult<List<PaperInfo>>> =
            examPaperService.listExams(params).applySchedulers()

    /**
     * Every filter except paperId is nullable and goes to the service exactly as given, so any
     * null filter is left to the service.
     */
    override fun loadExamPaperDetail(paperId: Long,
                                     clazzId: String?,
                                     startTime: String?,
                                     endTime: String?): Flowable<HfsResult<ExamPaperDetail>> =
            examPaperService.getExamPaperDetail(paperId, clazzId, startTime, endTime)
}
