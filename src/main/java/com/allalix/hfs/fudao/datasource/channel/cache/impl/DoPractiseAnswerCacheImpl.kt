/*
 * Wraps RecommendAnswerInfoDao calls in Flowable.fromCallable, so each database call runs only
 * when the Flowable is subscribed, on the subscriber's scheduler, and emits its result once. Every
 * new subscription repeats the call.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.DoPractiseAnswerCache
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.yxsp.YxSP
import io.reactivex.Flowable
import java.util.concurrent.Callable

class DoPractiseAnswerCacheImpl(
    dbName: String,
    private val yxSp: YxSP,
    private val recommendAnswerDao: RecommendAnswerInfoDao
) : DoPractiseAnswerCache {
    override fun getRecommendAnswers(practiseId: String): Flowable<List<RecommendAnswerInfo>> {
        return Flowable.fromCallable(Callable {
            // A found answer becomes a one-element list; when nothing is found, the result is an
            // empty list.
            recommendAnswerDao.queryByPractiseId(practiseId)?.let {
                arrayListOf(it)
            } ?: ArrayList()
        })
    }

    override fun submitRecommendAnswer(recommendAnswerInfo: RecommendAnswerInfo): Flowable<Any> {
        return Flowable.fromCallable(Callable {
            // Emits whatever insert returns; insert and update run again on each subscription.
            recommendAnswerDao.insert(recommendAnswerInfo)
        })
    }

    override fun updateRecommendAnswer(recommendAnswerInfo: RecommendAnswerInfo): Flowable<Any> {
        return Flowable.fromCallable(Callable {
            recommendAnswerDao.update(recommendAnswerInfo)
        })
    }

    override fun getRecommendAnswerCount(practiseId: String): Flowable<Int> {
        return Flowable.fromCallable(Callable {
            // Runs deleteByPractiseId for practiseId on subscription and emits the Int it returns.
            recommendAnswerDao.deleteByPractiseId(practiseId)
        })
    }
}
