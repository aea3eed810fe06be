/*
 * Maps a picture id to UploadResult(id, url) with a fixed url, used for content whose module is
 * "other".
 */
package com.allalix.fudao.resource.upload

import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class OtherUrlMapper(private val url: String): Function<String, UploadResult> {
    override fun apply(t: String): UploadResult {
        return UploadResult(t, url)
    }
}
