/*
 * Joins the homework server with a per-user answer cache. Lists, basis info, question details, PDF
 * info, reports and hand-ins go to HomeworkService through processResult. Answers, timestamps and
 * question details are read and written through HomeworkAnswerCache. Each listed item is stamped
 * with the cache's answer timestamp for its id as its page arrives. Deleting, refreshing and
 * status updates touch only the cache and send nothing to the server.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.HomeworkService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkBasisInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkReport
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeworkAnswerRequest
import com.allalix.hfs.fudao.datasource.channel.cache.HomeworkAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import io.reactivex.Completable
import io.reactivex.Flowable
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Homework from the homework server; the answers being written and the times homework was looked
 * at are kept in the current user's answer cache until they are handed in.
 */
class HomeworkRepository(
        private val homeworkService: HomeworkService = DataSourceKodeinHolder.module.direct.instance(),
        private val answerCache: HomeworkAnswerCache = DataSourceKodeinHolder.module.direct.Instance(TT(String::class), TT(HomeworkAnswerCache::class), arg = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().realName)
) : HomeworkDataSource {

    /**
     * 20 a page of [homeworkType] (all when null), each with the time its checked answers were
     * last opened here.
     */
    private fun homeworkPages(homeworkType: Int?) = object : Pagination<HomeworkItem>(20) {
        // Each page call first updates the pager's total from the reply, 0 when data is missing,
        // then returns the page's items, each one stamped.
        override fun loadPage(start: Int, limit: Int): Flowable<List<HomeworkItem>> =
                homeworkService.getHomeworkList(homeworkType, start, limit).processResult().map { result ->
                    updateTotal(result.data?.total ?: 0)
                    (result.data?.list ?: emptyList()).onEach {
                        // The stamp is read by item id on every page load. updateHomeworkStatus
                        // writes through the cache's answer timestamp and getCheckedClickTime
                        // reads it by id.
                        it.checkedHomeworkClickTime = answerCache.getAnswerTimestamp(it.id)
                    }
                }
    }

    /**
     * A null type asks the server for homework of all types.
     */
    override fun loadHomeworkItems(): Pagination<HomeworkItem> = homeworkPages(null)

    /**
     * Only the to-do type is requested; paging and stamping work the same as for the full list.
     */
    override fun loadPendingHomeworkItems(): Pagination<HomeworkItem> = homeworkPages(HomeworkTypeDef.TO_DO_HOMEWORK)

    /**
     * Only the cached entry for this id is cleared; no request goes to the server.
     */
    override fun deleteHomeworkById(homeworkId: Long) {
        answerCache.clearHomework(homeworkId.toString())
    }

    /**
     * Stores the current time in milliseconds as the cache's homework timestamp.
     */
    override fun refreshHomework() {
        answerCache.saveHomeworkTimestamp(System.currentTimeMillis())
    }

    /**
     * The value comes straight from the cache's homeworkTimestamp; nothing is counted here.
     */
    override fun countPendingHomework(): Long = answerCache.homeworkTimestamp

    override fun getCheckedClickTime(homeworkId: String): Long = answerCache.getAnswerTimestamp(homeworkId)

    /**
     * status is handed to the cache's answer timestamp for this id.
     */
    override fun updateHomeworkStatus(homeworkId: String, status: Long) {
        answerCache.saveAnswerTimestamp(homeworkId, status)
    }

    override fun loadHomeworkBasis(homeworkId: String): Flowable<HfsResult<HomeworkBasisInfo>> =
            homeworkService.getHomeworkInfo(homeworkId).processResult()

    /**
     * Both question loaders ask for the "mobile" variant; this one sends a null token, while the
     * next sends the caller's token.
     */
    override fun loadHomeworkQuestionsById(homeworkId: String): Flowable<HfsResult<List<HomeworkQuestionDetail>>> =
            homeworkService.getHomeworkQuestionDetailv2(homeworkId, "mobile", null).processResult()

    override fun loadHomeworkQuestionDetails(homeworkId: String, token: String): Flowable<HfsResult<List<HomeworkQuestionDetail>>> =
            homeworkService.getHomeworkQuestionDetailv2(homeworkId, "mobile", token).processResult()

    override fun loadHomeworkPdf(homeworkId: String): Flowable<HfsResult<HomeworkPdfDetail>> =
            homeworkService.getFileHomeworkInfo(homeworkId).processResult()

    override fun saveHomeworkQuestions(questions: List<HomeworkQuestionDetail>) {
        answerCache.cacheQuestionDetails(questions)
    }

    /**
     * The cache produces the answer from the id and PDF detail; no request goes to the server
     * here.
     */
    override fun createHomeworkAnswer(homeworkId: String, pdfDetail: HomeworkPdfDetail): Flowable<HomeworkAnswer> =
            answerCache.getPdfHomeworkAnswer(homeworkId, pdfDetail)

    override fun saveHomeworkAnswer(homeworkId: String, index: Int, questionId: String, homework: HomeworkAnswer): Completable =
            answerCache.submitHomeworkAnswer(homeworkId, index, questionId, homework)

    override fun submitQuestionAnswer(homeworkId: String, index: Int, question: HomeworkQuestionDetail): Flowable<HomeworkAnswer> =
            answerCache.getQuestionAnswer(homeworkId, index, question)

    override fun loadHomeworkAnswers(homeworkId: String): Flowable<List<HomeworkAnswer>> =
            answerCache.getHomeworkAnswers(homeworkId)

    /**
     * Sends the task items with the timeout in a HomeworkAnswerRequest and passes the server's
     * task results on after processResult.
     */
    override fun loadTaskResults(homeworkId: String, timeout: Long, errorCode: Int, taskItems: List<*>): Flowable<HfsResult<List<TaskResult>>> =
            homeworkService.submitHomeworkAnswer(homeworkId, HomeworkAnswerRequest(timeout, taskItems)).processResult()

    /**
     * The reply is rewrapped as HfsResult<Any> with the same code, message and data, so it can go
     * on as a plain result. Null data then becomes a new Any.
     */
    override fun submitHomeworkAnswers(homeworkId: String, timeout: Long, questions: List<*>): Flowable<HfsResult<Any>> =
            homeworkService.submitHomeworkAnswer(homeworkId, HomeworkAnswerRequest(timeout, questions))
                    .map { HfsResult<Any>(it.code, it.msg, it.data) }
                    .processResult(false) { it.data = it.data ?: Any() }

    override fun loadHomeworkReport(homeworkId: String): Flowable<HfsResult<HomeworkReport>> =
            homeworkService.getHomeworkReport(homeworkId).processResult()
}
