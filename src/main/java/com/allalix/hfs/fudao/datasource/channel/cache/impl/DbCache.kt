/*
 * Keeps each user's unfinished homework answers as JSON rows in the key-value cache table, and the
 * last-viewed times in the shared store. Every key starts with [dbName], which keeps users apart.
 * Answers live under "<dbName>/homework/<homeworkId>/answer/<page>/<questionId>" and question
 * details under "<dbName>/question/<id>". When no row exists, reads build an answer from the
 * server's question data. The Rx methods do their database work on the io scheduler.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TempAnswer
import com.allalix.hfs.fudao.datasource.channel.cache.HomeworkAnswerCache
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.CacheEntity
import com.allalix.yxsp.YxSP
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * The homework answers of one user ([dbName]) kept in the local database until they are handed in,
 * and the times homework was last looked at, kept in the shared store.
 */
class DbCache(private val dbName: String, private val yxSp: YxSP, private val cacheDao: CacheDao) : HomeworkAnswerCache {

    /**
     * One Gson for all rows; content holds HomeworkAnswer or HomeworkQuestionDetail as JSON.
     */
    private val gson = Gson()

    /**
     * Example: dbName "u1" and homework "h9" give "u1/homework/h9/answer/".
     */
    private fun answersOf(homeworkId: String) = "$dbName/homework/$homeworkId/answer/"

    /**
     * Example: page 3, question "q5" gives "u1/homework/h9/answer/3/q5".
     */
    private fun answerKey(homeworkId: String, page: Int, questionId: String) = "${answersOf(homeworkId)}$page/$questionId"

    /**
     * Null when there is no row for the key or its content is null.
     */
    private fun cachedAnswer(key: String): HomeworkAnswer? =
            cacheDao.query(key)?.content?.let { gson.fromJson(it, HomeworkAnswer::class.java) }

    /**
     * Sorted by the page number cut from the key. "…/answer/10/q2" gives 10, so page 10 comes
     * after page 2 rather than before it as text order would put it. A page that is not a number
     * counts as 0. Rows with null content are dropped.
     */
    override fun getHomeworkAnswers(homeworkId: String): Flowable<List<HomeworkAnswer>> = Flowable.fromCallable {
        cacheDao.queryByPrefix(answersOf(homeworkId))
                .sortedBy { it.key.removePrefix(answersOf(homeworkId)).substringBefore('/').toIntOrNull() ?: 0 }
                .mapNotNull { entity -> entity.content?.let { gson.fromJson(it, HomeworkAnswer::class.java) } }
    }.subscribeOn(Schedulers.io())

    override fun submitHomeworkAnswer(homeworkId: String, page: Int, content: String, answer: HomeworkAnswer): Completable =
            Completable.fromAction {
                // The key is built from [page] and [content], and the row is stamped with the
                // current time.
                cacheDao.insert(CacheEntity(answerKey(homeworkId, page, content), gson.toJson(answer), System.currentTimeMillis()))
            }.subscribeOn(Schedulers.io())

    override fun cacheQuestionDetails(detailList: List<HomeworkQuestionDetail>) {
        detailList.forEach {
            // Runs on the calling thread. These keys fall outside the answer prefix, so
            // clearHomework(homeworkId) keeps them and only clearHomework() removes them.
            cacheDao.insert(CacheEntity("$dbName/question/${it.id}", gson.toJson(it), System.currentTimeMillis()))
        }
    }

    /**
     * Returns 0 when nothing was saved for [key].
     */
    override fun getAnswerTimestamp(key: String): Long = yxSp.getLong("${dbName}_answer_time_$key", 0L)

    override fun saveAnswerTimestamp(key: String, time: Long) {
        yxSp.putLong("${dbName}_answer_time_$key", time)
    }

    override fun getHomeworkTimestamp(): Long = yxSp.getLong("${dbName}_homework_time", 0L)

    override fun saveHomeworkTimestamp(cacheTime: Long) {
        yxSp.putLong("${dbName}_homework_time", cacheTime)
    }

    /**
     * The answer kept for the question at [index], or, when none is kept, one started from what
     * the server has of it.
     */
    override fun getQuestionAnswer(homeworkId: String, index: Int, questionDetail: HomeworkQuestionDetail): Flowable<HomeworkAnswer> =
            Flowable.fromCallable {
                // The fallback marks each server answer as uploaded (isUpload true) and carries
                // over the check result; nothing is written back to the table.
                cachedAnswer(answerKey(homeworkId, index, questionDetail.id))
                        ?: HomeworkAnswer(questionDetail.id, questionDetail.questionStyle, questionDetail.rightAnswer,
                                ArrayList(questionDetail.studentAnswer.map { TempAnswer(it, true) }),
                                questionDetail.studentAnswer, questionDetail.checkResult)
            }.subscribeOn(Schedulers.io())

    override fun getPdfHomeworkAnswer(homeworkId: String, pdfDetail: HomeworkPdfDetail): Flowable<HomeworkAnswer> =
            Flowable.fromCallable {
                // PDF homework keeps its single answer under page 0, with style 0 and no right
                // answer.
                cachedAnswer(answerKey(homeworkId, 0, pdfDetail.id))
                        ?: HomeworkAnswer(pdfDetail.id, 0, emptyList(), ArrayList(pdfDetail.studentAnswer.map { TempAnswer(it, true) }),
                                pdfDetail.studentAnswer, pdfDetail.checkResult)
            }.subscribeOn(Schedulers.io())

    override fun clearHomework() {
        // Removes this user's answers and cached question details for every homework; the
        // timestamps in the shared store stay.
        cacheDao.deleteByPrefix("$dbName/")
    }

    override fun clearHomework(homeworkId: String) {
        // Removes only this homework's answers.
        cacheDao.deleteByPrefix(answersOf(homeworkId))
    }
}
