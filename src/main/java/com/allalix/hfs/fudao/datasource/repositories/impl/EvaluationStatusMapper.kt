/*
 * Converts a wrapped evaluation-status response into its payload as an RxJava map function,
 * substituting EvaluationStatus(false) when the response carries no data.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EvaluationStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult

import io.reactivex.functions.Function

internal object EvaluationStatusMapper : Function<HfsResult<EvaluationStatus>, EvaluationStatus> {
    override fun apply(it: HfsResult<EvaluationStatus>): EvaluationStatus {
        return it.data ?: EvaluationStatus(false)
    }
}
