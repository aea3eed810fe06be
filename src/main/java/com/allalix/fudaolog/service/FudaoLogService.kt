package com.allalix.fudaolog.service

import com.allalix.network.YxHttpResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The real-time log server; the LogTag header picks its host (FudaoUrlConfig).
 */
interface FudaoLogService {

    @POST("/rtlog")
    fun upload(@Header("LogTag") logTag: String, @Body logs: FudaoLogs): Call<YxHttpResult<Any>>
}
