/*
 * Serves practice data by combining a local answer cache with two remote services. Recommended
 * answers are read, saved and counted through DoPractiseAnswerCache, with those streams subscribed
 * on the IO scheduler. Practice submissions go to PracticesService and recommended questions to
 * MistakesService, and both remote streams pass through processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.MistakesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PracticesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.cache.DoPractiseAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.DoPractiseDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.TT
import org.kodein.di.generic.instance

class DoPractiseRepository(private val mistakesService: MistakesService = DataSourceKodeinHolder.module.direct.instance(),
                           private val practicesService: PracticesService = DataSourceKodeinHolder.module.direct.instance(),
                           private val doPractiseAnswerCache: DoPractiseAnswerCache = DataSourceKodeinHolder.module.direct.Instance(TT(String::class), TT(DoPractiseAnswerCache::class), arg = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().realName)) : DoPractiseDataSource {

    override fun loadRecommendAnswers(practiseId: String): Flowable<List<RecommendAnswerInfo>> {
        // subscribeOn moves the cache query onto IO scheduler threads instead of the subscribing
        // thread.
        return doPractiseAnswerCache.getRecommendAnswers(practiseId).subscribeOn(Schedulers.io())
    }

    override fun commitPractise(commit: CommitEntity): Flowable<HfsResult<Any>> {
        // The block puts a plain Any() in place of a null data field, so the HfsResult<Any> it
        // handles carries a value.
        return practicesService.submitPractice(commit).processResult(false) { it.data = it.data ?: Any() }
    }

    override fun insertRecommendAnswer(info: RecommendAnswerInfo): Flowable<Any> {
        return doPractiseAnswerCache.submitRecommendAnswer(info).subscribeOn(Schedulers.io())
    }

    override fun deleteRecommendAnswer(info: RecommendAnswerInfo): Flowable<Any> {
        return doPractiseAnswerCache.getRecommendAnswerCount(info.practiseId).map<Any> { it }.subscribeOn(Schedulers.io())
    }

    override fun countRecommendAnswers(practiseId: String): Flowable<Int> {
        // The count comes from the same cache query, also scheduled on IO threads.
        return doPractiseAnswerCache.getRecommendAnswerCount(practiseId).subscribeOn(Schedulers.io())
    }

    override fun loadRecommendQuestions(mistabkeId: String): Flowable<HfsResult<List<RecommendQuestionEntity>>> {
        // The id is forwarded unchanged as the request parameter.
        return mistakesService.getRecommendQuestions(mistabkeId).processResult()
    }

}
