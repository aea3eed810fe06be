/*
 * Groups practice calls over two service versions. Answers, self-valuation and practice info go
 * straight to LessonsV3Service, while report lists come page by page from LessonsV2Service through
 * a pager. Both services default to instances from DataSourceKodeinHolder. Each page response is
 * turned into its report list by one shared stateless mapper.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ReportList
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PracticeDataSourceImpl(
        private val lessonsV2Service: LessonsV2Service = DataSourceKodeinHolder.module.direct.instance(),
        private val lessonsV3Service: LessonsV3Service = DataSourceKodeinHolder.module.direct.instance()
) : PracticeDataSource {


    override fun commitUserAnswer(id: String, question: CommitUserAnswer) =
            lessonsV3Service.submitPractiseAnswer(id, question)

    override fun getPracticeReport(id: String, type: String, level: Int): Pagination<PeacticeReportInfo> =
            PeacticeReportPager(id, type, level)

    /**
     * The id is always sent with the fixed arguments 1 and 1, whatever the caller wants.
     */
    override fun getPractiseInfo(id: String) =
            lessonsV3Service.getPractise(id, 1, 1)

    override fun commitSelfValuation(id: String, question: CommitSelfValuation) =
            lessonsV3Service.submitSelfValuation(id, question)

    /**
     * Passes 10 to the Pagination constructor. The id, type and level stay fixed for the pager's
     * life and are sent with every page request.
     */
    inner class PeacticeReportPager(private val id: String, private val type: String, private val level: Int
    ) : Pagination<PeacticeReportInfo>(10) {
        override fun loadPage(pageIndex: Int, pageSize: Int): Flowable<List<PeacticeReportInfo>> {
            // Unlike the other pagers in this package, the response is mapped directly, without a
            // processResult step first.
            return lessonsV2Service.listReportList(id, type, level,
                    pageIndex, pageSize)
                    .map(ReportListMapper.instance)
        }
    }

    private class ReportListMapper : Function<HfsResult<ReportList>, List<PeacticeReportInfo>?> {
        override fun apply(t: HfsResult<ReportList>): List<PeacticeReportInfo>? {
            return extractReports(t)
        }

        /**
         * An empty server list becomes a new empty list. When data or its list is null, the result
         * is an empty list as well.
         */
        private fun extractReports(result: HfsResult<ReportList>): List<PeacticeReportInfo>? {
            if (result.data?.list?.isEmpty() == true) {
                return listOf()
            }
            return result.data?.list ?: listOf()
        }

        /**
         * One shared instance is enough because this mapper keeps no state, unlike
         * LeaveRecordListMapper, which needs its own pager.
         */
        companion object {
            val instance = ReportListMapper()
        }

    }
}
