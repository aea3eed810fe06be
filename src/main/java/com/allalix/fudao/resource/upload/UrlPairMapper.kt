/*
 * Pairs a picture id with the uploaded file url captured at construction, giving UploadResult(id,
 * url), and is used by uploadBitmap.
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class UrlPairMapper(
        private val url: String): Function<String, UploadResult> {

    override fun apply(t: String): UploadResult {
        return UploadResult(t, url)
    }
}
