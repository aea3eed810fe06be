/*
 * Sends feedback to the server through a FeedbackService that is made on first use and shared
 * afterwards; submitFeedback passes the body to reportFeedback and returns its result.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.api.FeedbackService
import com.allalix.fudao.api.createService
import com.allalix.fudao.v4.api.entity.FeedbackParam
import com.allalix.network.YxHttpResult
import io.reactivex.b

object FeedbackHelper {

    private val service: FeedbackService by lazy {
        createService(service = FeedbackService::class.java)
    }

    fun submitFeedback(body: FeedbackParam): b<YxHttpResult<Any>> {
        return service.reportFeedback(body)
    }
}
