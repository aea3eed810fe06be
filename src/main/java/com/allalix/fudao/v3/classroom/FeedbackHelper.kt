/*
 * Exposes feedback reporting through one lazily created FeedbackService; sendFeedback passes the
 * body on and returns the service's result unchanged.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.api.FeedbackService
import com.allalix.fudao.v3.api.ServiceLocator
import com.allalix.fudao.v3.api.entity.FeedbackParam
import com.allalix.network.YxHttpResult

object FeedbackHelper {

    private val service: FeedbackService by lazy {
        ServiceLocator.createService(clazz = FeedbackService::class.java)
    }

    fun sendFeedback(body: FeedbackParam): io.reactivex.b<YxHttpResult<Any>> {
        return service.reportFeedback(body)
    }
}
