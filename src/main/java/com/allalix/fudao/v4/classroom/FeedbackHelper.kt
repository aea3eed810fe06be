/*
 * Submits user feedback through a FeedbackService that ApiServiceFactory builds lazily on first
 * use, attaches the configured client info to each request and returns the service's Flowable to
 * the caller.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.FeedbackService
import com.allalix.fudao.v4.api.entity.FeedbackParam
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable

object FeedbackHelper {
    private val service: FeedbackService by lazy { ApiServiceFactory.create(clazz = FeedbackService::class.java) }

    fun submitFeedback(body: FeedbackParam): Flowable<YxHttpResult<Any>> {
        return service.reportFeedback(body, YxFudao.config.clientInfo)
    }
}
