/*
 * Turns a raw Retrofit response for a plan detail into a plain result for an RxJava map step.
 * Along the way it stamps the detail with the server time taken from the response's timestamp
 * header.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail
import io.reactivex.functions.Function
import retrofit2.Response

internal class PackagePlanDetailMapper : Function<Response<HfsResult<PackagePlanDetail>>, HfsResult<PackagePlanDetail>> {

    companion object {
        val instance = PackagePlanDetailMapper()
    }

    override fun apply(it: Response<HfsResult<PackagePlanDetail>>): HfsResult<PackagePlanDetail> {
        if (it.isSuccessful) {
            // The header is read only on success. A missing header gives 0L, and a non-numeric one
            // makes toLong throw, which fails the stream.
            it.body()
                    ?.data
                    ?.also { detail ->
                        detail.serviceMills = it.headers()
                                .get("timestamp")
                                ?.toLong() ?: 0L
                    }
        }
        // body() returns the same object that was stamped above. An unsuccessful response has no
        // body, so it comes out as code -1, an empty msg and null data.
        val code = it.body()?.code ?: -1
        val msg = it.body()?.msg ?: ""
        val data = it.body()?.data
        return HfsResult(code, msg, data)
    }
}
