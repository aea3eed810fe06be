/*
 * Serves self-evaluation work from two sources. Recommend answers are read, stored and counted
 * through a DoPractiseAnswerCache, while practice submission and recommend question lookups go
 * over PracticesService and MistakesService. Cache calls and the submission use subscribeOn with
 * the RxJava IO scheduler, so subscribing from the main thread does not run that work there. The
 * question lookup sets no scheduler here. Each dependency defaults to an instance taken from the
 * DataSourceKodeinHolder container when the constructor runs.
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
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.SelfEvaluationDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Defaults are resolved once, at construction. The answer cache comes from a binding that takes a
 * String argument, fed with the realName read from UserInfoCache at that moment, so this
 * repository keeps using the cache for that name.
 */
internal class SelfEvaluationRepository(private val mistakesService: MistakesService = DataSourceKodeinHolder.module.direct.instance(),
        private val practicesService: PracticesService = DataSourceKodeinHolder.module.direct.instance(),
                                        private val doPractiseAnswerCache: DoPractiseAnswerCache = DataSourceKodeinHolder.module.direct.Instance(TT(String::class), TT(DoPractiseAnswerCache::class), arg = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().realName)) : SelfEvaluationDataSource {
    override fun loadRecommendAnswers(practiseId: String): Flowable<List<RecommendAnswerInfo>> {
        return doPractiseAnswerCache.getRecommendAnswers(practiseId).subscribeOn(Schedulers.io())
    }

    override fun commitPractise(commit: CommitEntity): Flowable<HfsResult<Any>> {
        return practicesService
                .submitPractice(commit)
                .subscribeOn(Schedulers.io())
                .processResult(false) {
                    // When this block runs, a null data field is replaced with a plain Any object,
                    // so the result carries a non-null payload.
                    it.data = it.data ?: Any()
                }
    }

    override fun insertRecommendAnswer(info: RecommendAnswerInfo): Flowable<Any> {
        return doPractiseAnswerCache.submitRecommendAnswer(info).subscribeOn(Schedulers.io())
    }

    override fun deleteRecommendAnswer(info: RecommendAnswerInfo): Flowable<Any> {
        // The count is mapped to Any only to fit the Flowable<Any> return type.
        return doPractiseAnswerCache.getRecommendAnswerCount(info.practiseId).map<Any> { it }.subscribeOn(Schedulers.io())
    }

    override fun countRecommendAnswers(practiseId: String): Flowable<Int> {
        return doPractiseAnswerCache.getRecommendAnswerCount(practiseId).subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the other methods, no subscribeOn is applied here, so the thread depends on the
     * caller and the service.
     */
    override fun loadRecommendQuestions(mistabkeId: String): Flowable<HfsResult<List<RecommendQuestionEntity>>> {
        return mistakesService
                .getRecommendQuestions(mistabkeId)
                .processResult()
    }
}
