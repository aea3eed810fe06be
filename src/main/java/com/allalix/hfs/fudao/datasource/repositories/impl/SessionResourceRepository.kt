/*
 * Sends per-picture session results to SessionResourceService, keyed by the picture id: option
 * answers, explanation time and ratings. The three methods share one shape. Each calls the
 * service, then hands the stream to processResult(false) with a block that fills in missing data.
 * No scheduler is chosen here, so threading is left to the caller and the service.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.SessionResourceService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ImageExplainTime
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OptionsAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RateResult
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.SessionResourceDataSource
import io.reactivex.Flowable

internal class SessionResourceRepository(private val sessionResourceService: SessionResourceService) : SessionResourceDataSource {
    override fun submitOptionsAnswer(picId: String, optionsAnswer: OptionsAnswer): Flowable<HfsResult<Any?>> {
        return sessionResourceService
                .updatePictureOptions(picId, optionsAnswer)
                .processResult(false) {
                    // A null data field becomes a plain Any object, so callers get a non-null
                    // payload even when the response carries no data. The same block follows the
                    // other two calls.
                    it.data = it.data ?: Any()
                }
    }

    override fun submitImageExplainTime(picId: String, imageTime: ImageExplainTime): Flowable<HfsResult<Any?>> {
        return sessionResourceService
                .updatePictureExplainTime(picId, imageTime)
                .processResult(false) {
                    it.data = it.data ?: Any()
                }
    }

    override fun submitRateResult(picId: String, rateResult: RateResult): Flowable<HfsResult<Any?>> {
        return sessionResourceService
                .updatePictureRating(picId, rateResult)
                .processResult(false) {
                    it.data = it.data ?: Any()
                }
    }
}
