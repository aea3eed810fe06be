/*
 * Turns a raw Retrofit response for the plan list into a plain result for an RxJava map step. On
 * success it copies the server time from the response's timestamp header into the list result.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanResult
import io.reactivex.functions.Function
import retrofit2.Response

internal class PackagePlanListMapper : Function<Response<HfsResult<PackagePlanResult>>, HfsResult<PackagePlanResult>> {

    companion object {
        val instance = PackagePlanListMapper()
    }

    override fun apply(it: Response<HfsResult<PackagePlanResult>>): HfsResult<PackagePlanResult> {
        if (it.isSuccessful) {
            // A missing header gives 0L, and a non-numeric one makes toLong throw, which fails the
            // stream.
            it.body()
                    ?.data
                    ?.also { result ->
                        result.serviceTime = it.headers()
                                .get("timestamp")
                                ?.toLong() ?: 0L
                    }
        }
        // Without a body, which is the case for a failed response, this yields code -1, an empty
        // msg and null data.
        val code = it.body()?.code ?: -1
        val msg = it.body()?.msg ?: ""
        val data = it.body()?.data
        return HfsResult(code, msg, data)
    }
}
