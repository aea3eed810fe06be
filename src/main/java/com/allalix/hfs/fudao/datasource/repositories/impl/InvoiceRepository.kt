/*
 * Builds a paged list of mistake questions and passes follower, report and subject-navigation
 * requests through to MistakesService and PracticesService. The pagination's loadPage fetches one
 * page and records the server total. It then unwraps the list, keeps only question sources 1, 2
 * and 3, and hands the result to groupByDate. groupByDate sorts the page newest first and marks
 * date headings on the entities themselves. An optional header entity carries the heading state
 * over from the previous page.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.MistakesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PracticesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionReport
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Follower
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectNavigation
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionListDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class InvoiceRepository(
        private val mistakesService: MistakesService = dataSourceKodein().direct.instance<MistakesService>(),
        private val practicesService: PracticesService = dataSourceKodein().direct.instance<PracticesService>()) : ErrorQuestionListDataSource {

    override fun createErrorListPagination(questionSource: Int?,
                                           gradeId: String?,
                                           subjectId: String?,
                                           range: String?,
                                           header: ErrorQuestionListEntity?): Pagination<ErrorQuestionListEntity> {
        // Every page reuses the same filters and header, so the header shapes the numbering of
        // each page this pagination loads.
        return object : Pagination<ErrorQuestionListEntity>() {
            override fun loadPage(pageIndex: Int, pageSize: Int): Flowable<List<ErrorQuestionListEntity>> {
                return mistakesService.getMistakeList(questionSource, gradeId, subjectId, range, pageIndex, pageSize)
                        .map {
                            // updateTotal runs on every page, and a missing data body counts as a
                            // total of 0.
                            updateTotal(it.data?.total ?: 0)
                            // The result is rebuilt so that data holds just the list, while code
                            // and msg are kept.
                            HfsResult(
                                    it.code, it.msg, it.data?.list
                            )
                        }
                        .applySchedulers()
                        .map {
                            groupByDate(header, it.data?.filter {
                                // Entities with any other questionSource, including null, are
                                // dropped. A missing list becomes an empty page.
                                it.questionSource == 1 || it.questionSource == 3 || it.questionSource == 2
                            } ?: listOf())
                        }
            }
        }
    }

    /**
     * These loaders return the raw service Flowable without applySchedulers.
     */
    override fun loadFollowers(): Flowable<HfsResult<Follower>> = mistakesService.getFollowers()

    override fun loadErrorQuestionReport(): Flowable<HfsResult<ErrorQuestionReport>> {
        return practicesService.getErrorQuestionReport()
    }

    override fun loadSubjectNavigations(status: String): Flowable<HfsResult<List<SubjectNavigation>>> {
        return mistakesService.getSubjectNavigation(status)
    }

    /*
    * 通过date分组
    * */
    private fun groupByDate(header: ErrorQuestionListEntity?, data: List<ErrorQuestionListEntity>): List<ErrorQuestionListEntity> {
        // The map only records which dates have been seen. Its lists are never read back.
        var positionFlags = mutableMapOf<String?, MutableList<ErrorQuestionListEntity>>()
        var headerLocaPos = 1

        if (header != null) {
            positionFlags[header.date] = mutableListOf(header)
            // A header makes its date count as already seen and continues numbering from its
            // titlePos, so the first rows of that date on this page carry on under the earlier
            // heading.
            headerLocaPos = header.titlePos
        }
        // The sort is newest createTime first. compareValues treats null as smallest, so entities
        // without createTime go last.
        return data.sortedWith(Comparator { o1, o2 ->
            compareValues(o2.createTime, o1.createTime)
        }).apply {
            this.forEach { entity ->
                if (!positionFlags.containsKey(entity.date)) {
                    // A new date gets the heading (showTime) and restarts numbering at 1.
                    entity.showTime = true
                    entity.titlePos = 1
                    headerLocaPos = 1
                    positionFlags[entity.date] = mutableListOf(entity)
                } else {
                    headerLocaPos++
                    entity.showTime = false
                    // Example: the header has date D and titlePos 3, and the sorted rows are D, D,
                    // E. The two D rows get titlePos 4 and 5 without a heading, and E gets the
                    // heading with titlePos 1.
                    entity.titlePos = headerLocaPos
                    positionFlags[entity.date]!!.add(entity)
                }
            }
        }
    }
}
